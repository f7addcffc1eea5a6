/*
 * Inflates the result layout and finds its views once in the constructor. Callers then fill the
 * views through setData and hear the button through a single listener.
 */
package com.dorraria.languagego.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.languagego.R;

/**
 * Result of an account action (icon, title, message, one button). It leaves only through its
 * button, which closes it and tells the listener.
 */
public class AccountResultDialog extends Dialog {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvButton;
    private OnClickListener mOnClickListener;

    public AccountResultDialog(Context context) {
        super(context, R.style.middleDialog);
        setContentView(R.layout.dialog_account_result);
        setCancelable(false);
        ivIcon = findViewById(R.id.iv_result_icon);
        tvTitle = findViewById(R.id.tv_result_title);
        tvMsg = findViewById(R.id.tv_result_msg);
        tvButton = findViewById(R.id.tv_result_button);
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can open another dialog or finish the
                // activity without this one still showing.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickButton();
                }
            }
        });
    }

    /**
     * All four values are applied on every call, and a null text leaves that view empty.
     */
    public void setData(String title, int iconRes, String msg, String button) {
        tvTitle.setText(title);
        ivIcon.setImageResource(iconRes);
        tvMsg.setText(msg);
        tvButton.setText(button);
    }

    /**
     * Only one listener is kept; with null, the button just closes the dialog.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickButton();
    }
}
