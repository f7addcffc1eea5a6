/*
 * Full-screen, portrait, screen-on host for PictureTransFragment. Every onCreate and onNewIntent
 * puts a new fragment into frame_layout, with getBundle() as its arguments. translatePicture()
 * starts it with the picture path stored under key_picture_path inside a Bundle extra named
 * "bundle". finish() is intercepted when there is no picture path: if the "isTranslating" function
 * registered with FunctionsManager returns true, "goCamera" is invoked and the activity stays
 * open. While this screen is in front the screen-translation overlay is hidden.
 */
package com.dorraria.languagego.mtim.pictrans;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.fragmentframe.FunctionsManager;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.utils.FragmentUtils;

/**
 * 图片翻译页
 */
public class PictureTransActivity extends BaseActivity {

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pic_trans);
        enter();
    }

    private void enter() {
        // A new fragment each time, so a new intent starts again with fresh arguments instead of
        // reusing the old fragment.
        PictureTransFragment pictureTransFragment = PictureTransFragment.newInstance(PictureTransFragment.class);
        Bundle bundle = getBundle();
        pictureTransFragment.setArguments(bundle);
        FragmentUtils.replace(getSupportFragmentManager(),pictureTransFragment,R.id.frame_layout);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent first, so later getIntent() calls see the new intent when enter() builds the
        // fragment.
        setIntent(intent);
        enter();
    }

    @Override
    public void finish() {
        // Applies only when no bundle or picture path is present.
        if (getBundle() == null
                || TextUtils.isEmpty(getBundle().getString("key_picture_path"))) {
            if (FunctionsManager.getInstance().invokeFunction("isTranslating",Boolean.class)){
                FunctionsManager.getInstance().invokeFunction("goCamera");
                // Skipping super.finish() keeps the activity open; the invoked function handles
                // the step back instead.
                return;
            }
        }
        super.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden here and reopened in onPause, so the overlay shows only while this page is not in
        // front.
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ScreenTransManager.getInstance().queryScreenStatus()) {
            ScreenTransManager.getInstance().open();
        }
    }


    /**
     * The path is nested in a Bundle under the extra "bundle" rather than put on the intent
     * directly.
     */
    public static void translatePicture(Context context, String picPath) {
        Intent intent = new Intent(context,PictureTransActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_picture_path",picPath);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }
}
