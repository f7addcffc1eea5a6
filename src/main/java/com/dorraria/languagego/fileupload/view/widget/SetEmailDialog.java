/*
 * Modal email-entry dialog: the user types an address and either cancels or commits, and a valid
 * address is passed to the OnEmailSetListener given to the constructor. The constructor inflates
 * the layout, finds the views, stretches the window to full width and registers this class as the
 * click handler for both buttons.
 */
package com.dorraria.languagego.fileupload.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

public class SetEmailDialog extends Dialog implements View.OnClickListener {

    Button btn_commit;
    Button btn_cancel;
    EditText et_email;
    OnEmailSetListener onEmailSetListener;

    public SetEmailDialog(@NonNull Context context, OnEmailSetListener onEmailSetListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_set_email);
        btn_commit = findViewById(R.id.btn_commit);
        btn_cancel = findViewById(R.id.btn_cancel);
        et_email = findViewById(R.id.et_email);
        // Touching outside does not close the dialog, so it ends only through its buttons or the
        // back key.
        setCanceledOnTouchOutside(false);

        //设置属性
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        btn_commit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        this.onEmailSetListener = onEmailSetListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // Checks run in order: the raw text must be non-empty, then its trimmed form must
                // pass Utils.isEmail. Any failure shows a toast and returns, leaving the dialog
                // open.
                if (TextUtils.isEmpty(et_email.getText().toString())) {
                    ToastUtil.showMessage("邮箱地址不可为空");
                    return;
                } else if (!Utils.isEmail(et_email.getText().toString().trim())) {
                    ToastUtil.showMessage("邮箱格式不正确！");
                    return;
                }
                if(onEmailSetListener!=null){
                    onEmailSetListener.onSetEmail(et_email.getText().toString());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnEmailSetListener {
        void onSetEmail(String content);
    }

}
