/*
 * Hosts TextTranslateFragment in the frame layout and passes the launch bundle as its arguments.
 * Bundles from later intents go to the fragment through the FunctionsManager function
 * "refreshIntent".
 */
package com.dorraria.languagego.mtim.texttrans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.utils.FragmentUtils;

public class TextTranslateActivity extends BaseActivity {
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_trans);
        // After a rotation or a restore the fragment manager brings back the fragment itself.
        if (savedInstanceState != null) {
            return;
        }
        TextTranslateFragment txtTransFragment = TextTranslateFragment.newInstance(TextTranslateFragment.class);
        Bundle bundle = getBundle();
        txtTransFragment.setArguments(bundle);
        FragmentUtils.add(getSupportFragmentManager(), txtTransFragment, R.id.frame_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras travel under the key "bundle". The fragment registered refreshIntent in its
        // createPresenter; that handler re-reads content and fromType and refills the input.
        Bundle extras = intent.getBundleExtra("bundle");
        FunctionsManager.getInstance().invokeFunction("refreshIntent",extras);
    }
}
