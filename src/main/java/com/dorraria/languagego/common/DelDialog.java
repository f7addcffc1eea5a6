/*
 * Shows dialog_del centred and stretched to the window width, with a cancel view and a confirm
 * view handled by the dialog itself. Confirming calls the callback given to the constructor;
 * either view then dismisses the dialog.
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

import com.dorraria.languagego.R;

/**
 * 删除确认弹窗
 */
public class DelDialog extends Dialog implements View.OnClickListener {

    private OnDelCallback onDelCallback;

    public DelDialog(@NonNull Context context, OnDelCallback onDelCallback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_del);
        findViewById(R.id.tv_del_cancel).setOnClickListener(this);
        findViewById(R.id.tv_del_sure).setOnClickListener(this);
        this.onDelCallback = onDelCallback;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams dp = window.getAttributes();
        // Width fills the window and height wraps the content; the attributes are set back on the
        // window so the change takes effect.
        dp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(dp);
    }

    @Override
    public void onClick(View v) {
        // A null callback is allowed: confirm then just closes the dialog, like cancel.
        if (v.getId() == R.id.tv_del_sure && onDelCallback != null) {
            onDelCallback.onDel();
        }
        dismiss();
    }

    public interface OnDelCallback {
        void onDel();
    }
}
