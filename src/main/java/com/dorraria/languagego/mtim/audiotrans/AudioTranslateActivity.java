/*
 * Hosts the audio translation screen: it keeps the display awake while open, creates no presenter,
 * and places an AudioTransFragment into the frame_layout container through FragmentUtils.replace.
 */
package com.dorraria.languagego.mtim.audiotrans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.utils.FragmentUtils;

public class AudioTranslateActivity extends BaseActivity {
    @Override
    protected void createPresenter() {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pic_trans);
        enter();
    }

    private void enter() {
        AudioTransFragment audioTransFragment = AudioTransFragment.newInstance(AudioTransFragment.class);
        FragmentUtils.replace(getSupportFragmentManager(), audioTransFragment, R.id.frame_layout);
    }
}
