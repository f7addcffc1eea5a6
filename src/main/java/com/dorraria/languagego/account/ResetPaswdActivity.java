/*
 * Lets the user set a new password after phone verification: two entries are checked locally, then
 * sent with the phone from the launching bundle to resetPws. On success a result dialog appears
 * and the layout switches in place to a success state, and hasFindSuccess turns the same button
 * into a plain close. The dialog's button logs out, opens login and closes this screen along with
 * the settings and login screens.
 */
package com.dorraria.languagego.account;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.dorraria.languagego.manager.ActivityManager;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.CommonUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPaswdActivity extends BaseActivity {

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.input)
    LinearLayout input;
    @BindView(R.id.tv_reset_suc)
    TextView tv_reset_suc;

    /**
     * Read from the bundle key phone and sent with the new password.
     */
    private String mPhone;
    private String mInternationalCode;
    private String mVerificationCode;
    /**
     * Set only after a successful reset; once true, the next button finishes the screen instead of
     * validating again.
     */
    private boolean hasFindSuccess;
    @BindView(R.id.tv_flag)
    TextView tv_flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pawsd);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);
        Bundle bundle = getBundle();
        mInternationalCode = bundle.getString("internationalCode");
        mPhone = bundle.getString("phone");
        mVerificationCode = bundle.getString("verificationCode");
        createTitleBar();
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next_complete);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
    }

    @Override
    protected void createPresenter() {

    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                if (hasFindSuccess) {
                    finish();
                    return;
                }
                // Despite their names, etPhone holds the new password and etCheckCode its
                // confirmation.
                String firstPsw = etPhone.getText().toString();
                String confirmPsw = etCheckCode.getText().toString();
                // Checks run in order: empty, mismatch, length, character rule, and the first
                // failure shows its toast and stops. Length uses trimmed text, so "  abc12345  "
                // counts as 8 characters and passes.
                if (TextUtils.isEmpty(firstPsw.trim()) || TextUtils.isEmpty(confirmPsw.trim())) {
                    ToastUtil.showMessage("密码不可为空");
                    return;
                }
                if (!firstPsw.trim().equals(confirmPsw.trim())) {
                    ToastUtil.showMessage("两次输入的密码不一致");
                    return;
                }
                if(firstPsw.trim().length() < 8 || firstPsw.trim().length() > 16){
                    ToastUtil.showMessage("请输入长度为8-16位的密码");
                    return;
                }

                // judgePassword gets the untrimmed text, and goResetPassword sends that same
                // untrimmed value.
                if(!CommonUtils.judgePassword(firstPsw)){
                    ToastUtil.showMessage("密码必须为数字和字母");
                    return;
                }
                goResetPassword(firstPsw);
                break;
        }
    }

    private void goResetPassword(String psw) {
        // The request runs on the io scheduler and delivers on the main thread, where onSuccess
        // changes views.
        showLoadingView();
        RetrofitUtils.getInstance().getLanguageGoApi().
                resetPws(psw, mPhone).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        resetPassWordSuc();
                    }
                });
    }

    private void resetPassWordSuc() {
        AccountResultDialog accountResultDialog = new AccountResultDialog(this);
        accountResultDialog.setData("重置成功", R.drawable.icon_reset_suc, "密码重置成功，请登录", "返回登录页");
        accountResultDialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
            @Override
            public void onClickButton() {
                // Logout runs before login opens so the login screen starts without the old
                // session; closing SettingActivity and LoginActivity removes older screens from
                // the back stack.
                InfoManager.logout();
                InfoManager.goLogin(ResetPaswdActivity.this);
                finish();
                ActivityManager.getInstance().close(SettingActivity.class);
                ActivityManager.getInstance().close(LoginActivity.class);
            }
        });
        accountResultDialog.show();
        // Animates the layout changes below inside tv_flag's parent on API 22 and above; lower
        // versions switch without animation.
        if (Build.VERSION.SDK_INT > 21) {
            TransitionManager.beginDelayedTransition((ViewGroup) tv_flag.getParent());
        }
        tv_reset_suc.setVisibility(View.VISIBLE);
        input.setVisibility(View.GONE);
        // With the input block gone, the button is anchored below the success text by editing its
        // existing layout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_reset_suc);
        btnNext.setText("返回登录页");
        tv_flag.setText("重置成功");
        hasFindSuccess = true;
    }
}
