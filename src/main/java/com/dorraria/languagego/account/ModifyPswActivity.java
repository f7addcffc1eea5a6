/*
 * Runs a two-step password change on a single set of views. In step 1 the old password is sent to
 * checkPassword. When the server accepts it, the password is stored and the layout switches to
 * step 2, where the first field takes the new password and a confirm row appears. Step 2 validates
 * both entries and sends the old and new passwords to modifyPws; success shows a dialog that logs
 * the user out and opens login. The title bar's right text offers a phone-based reset, but only
 * when a cellphone number is bound.
 */
package com.dorraria.languagego.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.CommonUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPswActivity extends BaseActivity {

    @BindView(R.id.modify_psw_tv_modify_tips_1)
    TextView         mModifyPswTvModifyTips1;
    @BindView(R.id.modify_psw_et_psw)
    EditText         mModifyPswEtPsw;
    @BindView(R.id.modify_psw_et_new_psw)
    EditText         mModifyPswEtNewPsw;
    @BindView(R.id.modify_psw_rl_sure_psw)
    RelativeLayout   mModifyPswRlSurePsw;
    @BindView(R.id.btn_login)
    Button           mBtnLogin;
    @BindView(R.id.modify_psw_tv_title)
    TextView         mModifyPswTvTitle;
    /**
     * Set only after the server accepts the old password in step 1, and sent again with the new
     * password in step 2.
     */
    private String   mOldPsw; // 旧密码
    private int      mModifyPswStep = 1;  // 修改密码的步骤：1-修改旧密码检查； 2-设置新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        // Paints the base container white behind this layout.
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);
        createTitleBar();
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
        titleViews.right_container_title_text.setText(R.string.reset_password);
        titleViews.right_container_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The reset path needs a bound phone number. It opens CheckPhoneNumActivity with
                // reset_password set to true.
                if (TextUtils.isEmpty(InfoManager.getInstance().getUserInfo().getUser().getCellphone())) {
                    ToastUtil.showMessage("请先在我的账号中绑定手机号");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("reset_password", true);
                    goActivity(CheckPhoneNumActivity.class, bundle, true);
                }
            }
        });
    }

    @Override
    protected void createPresenter() {

    }

    /**
     * 修改旧密码检查完毕，跳转到下一步设置新密码。
     */
    private void changToSetNewPsw() {
        // Step 2 reuses the first field for the new password, so it is cleared to keep the old
        // password from being submitted as the new one.
        mModifyPswStep = 2;
        mModifyPswEtPsw.setText("");
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next_complete);
        mModifyPswTvTitle.setText(R.string.modify_psw_reset_psw);
        // Reveals the confirm row that step 2's psw2 checks depend on.
        mModifyPswRlSurePsw.setVisibility(View.VISIBLE);
        mModifyPswTvModifyTips1.setText(R.string.modify_psw_input_new_psw_tips);
        mModifyPswEtPsw.setHint("密码8-16位数字与字母组合");
        mBtnLogin.setText(R.string.sure);
    }

    private void showModifySuccess() {
        AccountResultDialog dialog = new AccountResultDialog(ModifyPswActivity.this);
        dialog.setData("重置成功", R.drawable.icon_register_suc, "密码重置成功", "返回");
        dialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                // The old session is dropped after a successful change, so login must be repeated
                // with the new password.
                InfoManager.logout();
                InfoManager.goLogin(ModifyPswActivity.this);
                finish();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked(View view) {
        // Both fields are read on every click. In step 1, psw2 is ignored.
        String psw1 = mModifyPswEtPsw.getText().toString().trim();
        String psw2 = mModifyPswEtNewPsw.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_login:
                // 根据步骤修改对应的事件
                switch (mModifyPswStep) {
                    case 1:
                        // Step 1 checks only that the field is non-empty. Length and format rules
                        // apply only to the new password.
                        if (TextUtils.isEmpty(psw1)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_old_psw);
                            return;
                        }
                        checkOldPassword(psw1);
                        break;
                    case 2:
                        // Checks run in order and the first failure stops with a toast. For
                        // example, "abc1234" and "abc1234" match but fail the length test (7 < 8),
                        // while "abc12345" passes that test and goes on to judgePassword.
                        if (TextUtils.isEmpty(psw1)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_new_psw);
                            return;
                        } else if (TextUtils.isEmpty(psw2)) {
                            ToastUtil.showMessage(R.string.modify_psw_input_psw_again);
                            return;
                        } else if (!psw1.equals(psw2)) {
                            ToastUtil.showMessage("两次输入的密码不一致");
                            return;
                        } else if (psw1.length() < 8 || psw1.length() > 16) {
                            ToastUtil.showMessage("请输入长度为8-16位的密码");
                            return;
                        } else if (!CommonUtils.judgePassword(psw1)) {
                            ToastUtil.showMessage("密码必须为数字和字母");
                            return;
                        }
                        // Sends the old password stored in step 1, not anything read from the
                        // fields now.
                        modifyPassword(mOldPsw, psw1);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码 - 检查原密码是否正确
     *
     * @param oldPassword 旧密码
     */
    private void checkOldPassword(final String oldPassword) {
        RetrofitUtils.getInstance().getLanguageGoApi().checkPassword(oldPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    // With no failure override, a rejected old password leaves the step at 1 and
                    // the field unchanged.
                    @Override
                    public void onSuccess(String bean) {
                        mOldPsw = oldPassword;
                        changToSetNewPsw();
                    }
                });
    }

    /**
     * 修改密码 - 重置密码
     * @param oldPsw 旧密码
     * @param newPsw 新密码
     */
    private void modifyPassword(String oldPsw, String newPsw) {
        RetrofitUtils.getInstance().getLanguageGoApi().modifyPws(oldPsw,newPsw)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new HttpResponseSubscriber<String>() {
                         @Override
                         public void onSuccess(String bean) {
                              // The success dialog, not this callback, handles logout and
                              // finishing.
                              showModifySuccess();
                         }
                     });
    }

}
