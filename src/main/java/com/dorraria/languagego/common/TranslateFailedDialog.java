/*
 * Prompts the user after a failed translation. The close icon just dismisses, while the retry
 * button runs the caller's callback, when one was given, and then dismisses. The dialog fills the
 * window width, wraps its height and ignores outside touches.
 */
package com.dorraria.languagego.common;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;

/**
 * 翻译失败提示弹窗
 */
public class TranslateFailedDialog extends Dialog implements View.OnClickListener {

    ImageView iv_close;
    Button btn_re_trans;
    /**
     * Holds the retry callback passed to the constructor; null is allowed and simply skips the
     * callback.
     */
    private OnReTransCallback onDelCallback;

    public TranslateFailedDialog(@NonNull Context context, OnReTransCallback onReTransCallback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_trans_failed);
        iv_close = findViewById(R.id.iv_close);
        btn_re_trans = findViewById(R.id.btn_re_trans);
        // The dialog itself handles both clicks and dispatches on the view id in onClick.
        iv_close.setOnClickListener(this);
        btn_re_trans.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        onDelCallback = onReTransCallback;
        //窗体
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams dp = window.getAttributes();
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        dp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(dp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Clicks from any other view fall through with no effect.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_re_trans:
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                if (onDelCallback != null) {
                    onDelCallback.onReTrans();
                }
                dismiss();
                break;
        }
    }

    public interface OnReTransCallback {
        /**
         * 重新发起翻译请求
         */
        void onReTrans();
    }
}
