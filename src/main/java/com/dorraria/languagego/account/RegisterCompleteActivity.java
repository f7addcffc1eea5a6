/*
 * Handles the last registration step. The account, country code and verification code arrive in
 * the launch bundle, and the user enters a password twice and a nickname. After local checks pass,
 * the presenter's register call is made. On success the presenter calls checkSuc, which shows a
 * result dialog; its button closes the screen with RESULT_OK and posts a login-success event on
 * RxBus. Back presses are ignored while that dialog is showing.
 */
package com.dorraria.languagego.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorraria.languagego.R;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.CommonUtils;
import com.dorraria.languagego.utils.ToastUtil;

public class RegisterCompleteActivity extends LoginRegisterPresenter.LoginRegisterView {

	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_check_code)
	EditText etCheckCode;
	@BindView(R.id.tv_flag)
	TextView tv_flag;
	@BindView(R.id.et_nick)
	EditText etNick;

	@BindView(R.id.btn_next)
	Button btnNext;
	private String mVerificationCode;
	private String account;
	private String countryCode;
	private AccountResultDialog accountResultDialog;

	@Override
	protected void createPresenter() {
		// Reads the values passed by the previous step; the code assumes the bundle is present.
		Bundle bundle = getBundle();
		account = bundle.getString("account");
		countryCode = bundle.getString("countryCode");
		mVerificationCode = bundle.getString("verificationCode");
		mPresenter = new LoginRegisterPresenter();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_complete);
		findViewById(R.id.activity_base_container).setBackgroundColor(Color.WHITE);
		ButterKnife.bind(this);
		createTitleBar();

		titleViews.title_divider.setVisibility(View.GONE);
		titleViews.left_container_left_image.setImageResource(R.drawable.icon_back_black);
		titleViews.left_container.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				// 结束当前Activity
				finish();
			}
		});
		titleViews.center_container_left_image.setImageResource(R.drawable.icon_check_next_complete);
		titleViews.center_container_left_image.setVisibility(View.VISIBLE);
	}

	@OnClick({R.id.btn_next})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_next:
				// The first two fields are read as the password and its confirmation.
				String firstPsw = etPhone.getText().toString();
				String confirmPsw = etCheckCode.getText().toString();
				String nick = etNick.getText().toString();

				// The two password entries are trimmed before the empty check but the nickname is
				// not, so a nickname made only of spaces passes.
				if (TextUtils.isEmpty(firstPsw.trim()) || TextUtils.isEmpty(confirmPsw.trim()) || TextUtils.isEmpty(nick)) {
					ToastUtil.showMessage("昵称密码不可为空");
					return;
				}

				// The checks run in a fixed order: empty fields, match, length, then allowed
				// characters. The first failure shows a toast and stops.
				if (!firstPsw.trim().equals(confirmPsw.trim())) {
					ToastUtil.showMessage("两次输入的密码不一致");
					return;
				}

				// The length is measured after trimming, so "abc12345" (8 characters) passes and a
				// 17-character entry fails.
				if (firstPsw.trim().length() < 8 || firstPsw.trim().length() > 16) {
					ToastUtil.showMessage("请输入长度为8-16位的密码");
					return;
				}

				if (!CommonUtils.judgePassword(firstPsw)) {
					ToastUtil.showMessage("密码必须为数字和字母");
					return;
				}

				// The untrimmed first entry is what gets sent as the password.
				mPresenter.register(countryCode, account, mVerificationCode, nick, firstPsw);
				break;
		}
	}

	@Override
	public void checkSuc() {
		// Called when registration succeeds. The dialog button sets RESULT_OK, finishes, and posts
		// the login-success event.
		accountResultDialog = new AccountResultDialog(this);
		accountResultDialog.setData("注册成功", R.drawable.icon_register_suc, "感谢您的注册，\n点击完成开启您的云译客之旅", "完成");
		accountResultDialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
			@Override
			public void onClickButton() {
				setResult(RESULT_OK);
				finish();
				// The event is posted after finish() has been requested, so listeners still
				// receive it while this screen is closing.
				RxBus.getDefault().post(new RxEvent(true, RxEventId.EventId_LoginSuc));
			}
		});

		accountResultDialog.show();

	}

	@Override
	public void showImgCheckCode() {

	}

	@Override
	public void onBackPressed() {
		// While the success dialog is up, Back does nothing, so the user leaves only through the
		// dialog's button.
		if (accountResultDialog == null || !accountResultDialog.isShowing()) {
			super.onBackPressed();
		}
	}
}
