/*
 * Shows a screenshot image from a path in a dialog stretched over the whole window, loading the
 * image through GlideImageLoader.
 */
package com.dorraria.languagego.common;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorraria.languagego.R;

/**
 * 查看截图
 */
public class ScreenDialog extends Dialog {
    ImageView iv_screen;

    public ScreenDialog(@NonNull Context context, String picPath) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_screen);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams dialogParams = window.getAttributes();

        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The edited attributes are applied to the window here, after both dimensions are set to
        // fill the screen.
        window.setAttributes(dialogParams);
        // Looked up after setContentView, which inflates the layout holding this view.
        iv_screen = findViewById(R.id.iv_screen);
        GlideImageLoader.with(context, picPath, iv_screen);
    }
}
