/*
 * Presenter-backed screen whose clicks are all dispatched in onClick. The presenter requests the
 * SMS code, and showImgCheckCode, when called, collects an image code and repeats that request. A
 * direct API call checks the entered code, then checkSuc forwards the three values. The country
 * prefix comes back from ChooseCountryActivity through onActivityResult.
 */
package com.dorraria.languagego.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * First step of a password reset: sends the SMS code (type 1), checks it with the server, then
 * opens ResetPaswdActivity with the phone, country code and code. Opened with "reset_password"
 * (from a logged-in screen) it also offers the change with the old password.
 */
public class CheckPhoneNumActivity extends LoginRegisterPresenter.LoginRegisterView implements View.OnClickListener {
    private TextView tvPhoneCode;
    private EditText etAccount;
    private EditText etPaw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone_num);
        findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
        tvPhoneCode = findViewById(R.id.tv_phone_code);
        etAccount = findViewById(R.id.et_account);
        etPaw = findViewById(R.id.et_paw);
        // tvGetCheckCode is inherited from LoginRegisterView rather than declared in this class.
        tvGetCheckCode = findViewById(R.id.tv_get_check_code);
        tvPhoneCode.setOnClickListener(this);
        tvGetCheckCode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        createTitleBar();
        titleViews.title_divider.setVisibility(View.GONE);
        titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
        titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next);
        titleViews.center_container_left_image.setVisibility(View.VISIBLE);
        Bundle bundle = getBundle();
        // The right title action only becomes visible and clickable in reset_password mode, so
        // otherwise the first branch of onClick never matches.
        if (bundle != null && bundle.getBoolean("reset_password")) {
            titleViews.right_container_title_text.setText("原密码修改");
            titleViews.right_container_title_text.setVisibility(View.VISIBLE);
            titleViews.right_container_title_text.setOnClickListener(this);
        }
    }

    @Override
    protected void createPresenter() {
        mPresenter = new LoginRegisterPresenter();
    }

    @Override
    public void onClick(View v) {
        String phone = etAccount.getText().toString().trim();
        String areaCode = tvPhoneCode.getText().toString().trim();
        // Branch order matters. The title action and the country picker work even with an empty
        // phone. After that, an empty phone blocks both sending a code and verifying. The code
        // field is checked only for the remaining click, btn_next.
        if (v == titleViews.right_container_title_text) {
            goActivity(ModifyPswActivity.class, true);
        } else if (v.getId() == R.id.tv_phone_code) {
            // 10011 is the request code that onActivityResult matches.
            goActivity(ChooseCountryActivity.class, false, 10011);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(R.string.login_input_phone);
        } else if (v.getId() == R.id.tv_get_check_code) {
            // Sends an empty image code and type 1 for this flow; showImgCheckCode repeats the
            // call with a filled code.
            mPresenter.getCheckCode(phone, areaCode, "", 1);
        } else if (TextUtils.isEmpty(etPaw.getText().toString().trim())) {
            ToastUtil.showMessage(R.string.login_input_identify);
        } else {
            showLoadingView();
            // The request runs on the io scheduler and its callbacks on the main thread, because
            // checkSuc and hideLoadingView touch views.
            RetrofitUtils.getInstance().getLanguageGoApi().checkCodeEnable(phone, etPaw.getText().toString().trim(), areaCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<String>() {
                        @Override
                        public void onSuccess(String s) {
                            checkSuc();
                        }

                        @Override
                        public void onEnd() {
                            hideLoadingView();
                        }
                    });
        }
    }

    @Override
    public void checkSuc() {
        // Values are re-read from the fields, so edits made while the check was in flight reach
        // the next screen in place of the checked ones.
        Bundle bundle = new Bundle();
        bundle.putString("phone", etAccount.getText().toString().trim());
        bundle.putString("internationalCode", tvPhoneCode.getText().toString().trim());
        bundle.putString("verificationCode", etPaw.getText().toString().trim());
        goActivity(ResetPaswdActivity.class, bundle, true);
    }

    @Override
    public void showImgCheckCode() {
        ImageIdentifyDialog dialog = new ImageIdentifyDialog(this);
        dialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
            @Override
            public void onSure(String code) {
                // Uses the current field values, not those from the first request.
                mPresenter.getCheckCode(etAccount.getText().toString().trim(), tvPhoneCode.getText().toString().trim(), code, 1);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data updates the prefix, and a cancel keeps the old one. For
        // example, countryCode "86" becomes "+86".
        if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
            tvPhoneCode.setText("+" + data.getStringExtra("countryCode"));
        }
    }
}
