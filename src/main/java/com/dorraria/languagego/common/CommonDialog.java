/*
 * Shows a dialog with the middleDialog style built from dialog_common, whose four text views are
 * looked up once in the constructor. Callers fill it with setContent and attach a listener; the
 * dialog itself handles clicks on both buttons.
 */
package com.dorraria.languagego.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorraria.languagego.R;

/**
 * Title, message and up to two buttons. A tap on a button closes the dialog, then tells the
 * listener; an empty left text hides the left button.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;
    private DialogClickListener mListener;

    public CommonDialog(Context context) {
        super(context, R.style.middleDialog);
        setContentView(R.layout.dialog_common);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvLeft = findViewById(R.id.tv_dialog_left);
        tvRight = findViewById(R.id.tv_dialog_right);
        // Both buttons share onClick below, which tells them apart by identity.
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setContent(String title, String content, String left, String right) {
        tvTitle.setText(title);
        tvContent.setText(content);
        tvLeft.setText(left);
        // TextUtils.isEmpty is true for null or "", so either hides the left button; the right
        // button stays visible whatever its text.
        tvLeft.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        tvRight.setText(right);
    }

    public void setClickRightEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    public void setDialogClickListener(DialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check means a tap closes the dialog even when no listener
        // is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v == tvLeft) {
            mListener.clickLeft(this);
        } else {
            mListener.clickRight(this);
        }
    }

    public interface DialogClickListener {
        void clickLeft(Dialog dialog);

        void clickRight(Dialog dialog);
    }
}
