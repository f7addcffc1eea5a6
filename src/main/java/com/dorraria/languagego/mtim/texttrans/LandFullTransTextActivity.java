/*
 * A BaseActivity with no presenter that overrides the orientation hook and fills one TextView from
 * the intent.
 */
package com.dorraria.languagego.mtim.texttrans;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;

/**
 * Shows the text passed under "content" full screen in landscape.
 */
public class LandFullTransTextActivity extends BaseActivity {
    @Override
    protected void createPresenter() {

    }

    @Override
    public void setScreenOrientation() {
        // Landscape is fixed regardless of device rotation, through BaseActivity's
        // setScreenOrientation hook.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that tv_full_content can be found. A "content" extra
        // that is not present gives null, which TextView shows as empty text.
        setContentView(R.layout.activity_land_full_trans_text);
        ((TextView) findViewById(R.id.tv_full_content)).setText(getIntent().getStringExtra("content"));
    }
}
