/*
 * Drives the first step of phone registration: the user picks a country code, enters a phone
 * number, requests an SMS code and submits it, while the inherited presenter does the network work
 * and calls back into checkSuc or showImgCheckCode. The text in tvPhoneCode is read again at every
 * request, so the same code goes to getCheckCode, registerCheckPhoneCode and the next screen.
 * Choosing a different country through request code 10011 resets the check-code button and
 * disposes the presenter's active subscription. A code is first requested with an empty image
 * code, and if the presenter asks for one the dialog repeats the request with it.
 */
package com.dorraria.languagego.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.manager.ActivityManager;
import com.dorraria.languagego.utils.ToastUtil;

/**
 * Extends the view side of LoginRegisterPresenter, so the presenter's results arrive in the
 * checkSuc and showImgCheckCode overrides below.
 */
public class RegisterStartActivity extends LoginRegisterPresenter.LoginRegisterView {


    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_paw)
    EditText etPaw;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_go_login)
    TextView tvGoLogin;
    //电话区号宽度
    private int tvPhoneCodeWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_start);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);
        //执行创建标题栏
        createTitleBar();
        tvGoLogin.setText(Html.fromHtml(getResources().getString(R.string.login_register_has_account_tips)));

        // tvGetCheckCode is declared by the parent view class and looked up by hand here;
        // onActivityResult needs it to re-enable the button after a country change.
        tvGetCheckCode = findViewById(R.id.tv_get_check_code);
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        // The back arrow closes only this screen; the analytics helper records the click before
        // finish runs.
        titleViews.left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
    }

    @Override
    protected void createPresenter() {
        mPresenter = new LoginRegisterPresenter();
    }



    @OnClick({R.id.tv_go_login, R.id.tv_phone_code, R.id.btn_next, R.id.register_service_agreement_1, R.id.register_service_agreement_2,
            R.id.register_service_agreement_3, R.id.tv_get_check_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.tv_get_check_code:{
                String phone = etAccount.getText().toString().trim();
                if(TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                // The empty string is the image-code argument for the first request;
                // showImgCheckCode repeats this call with the code the user types.
                mPresenter.getCheckCode(phone, tvPhoneCode.getText().toString().trim(), "", 3);
            }
            break;

            case R.id.btn_next:
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                if (TextUtils.isEmpty(etPaw.getText().toString().trim())) {
                    ToastUtil.showMessage(R.string.login_input_identify);
                    return;
                }
                // Both fields are checked for text first, so the presenter always receives a phone
                // and a code; on success it calls checkSuc.
                mPresenter.registerCheckPhoneCode(tvPhoneCode.getText().toString().trim(), etAccount.getText().toString().trim(), etPaw.getText().toString().trim());
                break;
            case R.id.tv_phone_code:
                // Request code 10011 must match the check in onActivityResult, which reads the
                // chosen countryCode from the result.
                goActivity(ChooseCountryActivity.class, false, 10011);
                break;
            case R.id.register_service_agreement_1:
                goToWeb(1);
                break;
            case R.id.register_service_agreement_2:
                goToWeb(2);
                break;
            case R.id.register_service_agreement_3:
                goToWeb(3);
                break;
        }
    }

    /**
     * 跳转到用户协议页面
     *
     * @param textType
     */
    private void goToWeb(int textType) {

        Bundle bundle = new Bundle();
        // textType is 1, 2 or 3, one per agreement link, so the second link builds the query
        // textType=2.
        String param = "textType=" + textType;
        bundle.putString("web_url", "https://app.example/static/h5/agreement.html?" + param);
        bundle.putString("about", "用户协议");
        Intent intent = new Intent(RegisterStartActivity.this, CommonWebActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
            String countryCode = data.getStringExtra("countryCode");
            // Only a changed code resets state: for countryCode 44, a label already showing +44 is
            // left as it is, and any other label becomes +44 with the check-code button enabled
            // again and its default text restored.
            if (!("+" + countryCode).equals(tvPhoneCode.getText().toString().trim())) {
                tvPhoneCode.setText("+" + countryCode);
                tvGetCheckCode.setEnabled(true);
                tvGetCheckCode.setText("获取验证码");
                // Disposing the presenter's still-active subscription stops work started for the
                // previously selected country.
                if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
                    mPresenter.disposable.dispose();
                }
            }
            // Posting defers the measurement until tvPhoneCode has been laid out with its new
            // text; with a width of 0 only a 60dp fallback is stored, otherwise the padding is the
            // width plus 5dp, such as a 70px label plus 5dp in pixels.
            etAccount.post(new Runnable() {
                @Override
                public void run() {
                    if (tvPhoneCode.getWidth() == 0) {
                        tvPhoneCodeWidth = DensityUtil.dp2px(60);
                    } else {
                        tvPhoneCodeWidth = tvPhoneCode.getWidth() + DensityUtil.dp2px(5);
                        etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void checkSuc() {
        // RegisterCompleteActivity receives account, countryCode with its leading plus sign, and
        // verificationCode taken from etPaw.
        Bundle bundle = new Bundle();
        bundle.putString("account", etAccount.getText().toString().trim());
        bundle.putString("countryCode", tvPhoneCode.getText().toString().trim());
        bundle.putString("verificationCode", etPaw.getText().toString().trim());
        goActivity(RegisterCompleteActivity.class, bundle, false);
        // Finishing this screen and closing LoginActivity leaves the completion screen on top with
        // no login screen behind it.
        finish();
        ActivityManager.getInstance().close(LoginActivity.class);
    }

    @Override
    public void showImgCheckCode() {
        // Shown when the presenter requires an image code; onSure checks the phone again because
        // the field may have been cleared while the dialog was open.
        ImageIdentifyDialog imageIdentifyDialog = new ImageIdentifyDialog(this);
        imageIdentifyDialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String identifyCode) {
                String phone = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showMessage(R.string.login_input_phone);
                    return;
                }
                mPresenter.getCheckCode(phone, tvPhoneCode.getText().toString().trim(), identifyCode, 3);
            }
        });
        imageIdentifyDialog.show();
    }

}
