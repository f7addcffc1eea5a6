/*
 * Runs the phone login screen, which switches between password login and SMS check-code login
 * through the shared isPasLogin flag. Clicks read the account, the password or code, and the
 * country prefix, and pass them to LoginRegisterPresenter, which validates them and calls the
 * server. The presenter calls back checkSuc after a successful login, which posts a login event
 * and closes the screen. It calls showImgCheckCode when the server asks for an image code, and the
 * code request is then repeated with that code. A country picked in ChooseCountryActivity updates
 * the prefix and resets any running countdown.
 */
package com.dorraria.languagego.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dorraria.languagego.R;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEvent;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.ViewUtils;

/**
 * 登录页面
 */
public class LoginActivity extends LoginRegisterPresenter.LoginRegisterView {
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.input)
	LinearLayout input;
	@BindView(R.id.tv_go_register)
	TextView tvGoRegister;
	@BindView(R.id.tv_flag)
	TextView tvFlag;
	@BindView(R.id.tv_account_name)
	TextView tvAccountName;
	@BindView(R.id.tv_phone_code)
	TextView tvPhoneCode;
	@BindView(R.id.et_account)
	EditText etAccount;
	@BindView(R.id.tv_forget_psw)
	TextView tvForgetPsw;
	@BindView(R.id.tv_paws_name)
	TextView tvPawsName;
	@BindView(R.id.et_paw)
	EditText etPaw;
	@BindView(R.id.btn_login)
	Button btnLogin;
	@BindView(R.id.btn_login_no_psw)
	Button btnLoginNoPsw;
	/**
	 * Left padding applied to etAccount in check-code mode so typed digits start after the country
	 * prefix; starts at 60dp and is re-measured after a country is picked.
	 */
	private int tvPhoneCodeWidth;//tvPhoneCode宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		// Assigned by hand because the field lives in LoginRegisterView, not this class; the
		// presenter's startTimer drives this view, so it must be set before any code request.
		tvGetCheckCode = findViewById(R.id.tv_get_check_code);
		// Html.fromHtml renders the markup inside the string resource, so part of the text can be
		// styled.
		tvGoRegister.setText(Html.fromHtml(getString(R.string.login_regist)));
		// Applies the starting mode, so every label, hint and visibility matches isPasLogin before
		// the first frame.
		switchLoginWay();
	}

	@Override
	protected void createPresenter() {
		// The screen opens in password mode; the mode button flips this flag.
		isPasLogin = true;
		mPresenter = new LoginRegisterPresenter();
		tvPhoneCodeWidth = DensityUtil.dp2px(60);
	}

	@OnClick({R.id.tv_get_check_code, R.id.btn_login, R.id.tv_go_register, R.id.btn_login_no_psw,
			R.id.tv_forget_psw, R.id.iv_close, R.id.tv_phone_code})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_get_check_code:
				String phone = etAccount.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showMessage(R.string.login_input_phone);
					return;
				}
				// Type 0 with an empty image code is the plain request from this screen; if the
				// server answers with error code "20000", showImgCheckCode asks for an image code
				// and repeats this call.
				mPresenter.getCheckCode(etAccount.getText().toString().trim(),
						tvPhoneCode.getText().toString().trim(),"",0);
				break;
			case R.id.btn_login:
				// All validation happens in the presenter, which reads isPasLogin to choose
				// between password and check-code login.
				mPresenter.login(etAccount.getText().toString().trim(), etPaw.getText().toString().trim(),
						tvPhoneCode.getText().toString().trim());
				break;
			case R.id.tv_go_register:
				goActivity(RegisterStartActivity.class, false);
				break;
			case R.id.btn_login_no_psw:
				// Flips the mode and rebuilds the form; the second field is cleared each time, so
				// typed text never carries over between modes.
				isPasLogin = !isPasLogin;
				switchLoginWay();
				break;
			case R.id.tv_forget_psw:
				goActivity(CheckPhoneNumActivity.class, false);
				break;
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_phone_code:
				// Request code 10011 is the value onActivityResult matches to read the chosen
				// country.
				goActivity(ChooseCountryActivity.class, false, 10011);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
			String countryCode = data.getStringExtra("countryCode");
			// Only a real change of prefix stops the countdown and re-enables the button, so a
			// code can be requested again right away for the new country.
			if (!("+" + countryCode).equals(tvPhoneCode.getText().toString().trim())) {
				tvPhoneCode.setText("+" + countryCode);
				tvGetCheckCode.setEnabled(true);
				tvGetCheckCode.setText("获取验证码");
				if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
					mPresenter.disposable.dispose();
				}
			}
			// Posted so the measurement runs after the new prefix text has been laid out.
			etAccount.post(new Runnable() {
				@Override
				public void run() {

					// Width 0 means the prefix has not been laid out, as when it is GONE in
					// password mode; the 60dp default is kept and the padding is left alone.
					// Otherwise, for example, an 80px prefix gives 80 plus 5dp of left padding.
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

	private void switchLoginWay() {
		// On API levels above 21 the visibility and text changes below are animated inside
		// rl_container.
		if (Build.VERSION.SDK_INT > 21) {
			TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.rl_container));
		}
		// Password mode hides the prefix and the code button, shows "forgot password" and removes
		// the padding; check-code mode does the reverse and pads by tvPhoneCodeWidth.
		if (isPasLogin) {
			tvFlag.setText("密码登录");
			btnLoginNoPsw.setText("验证码登录");
			tvAccountName.setText("手机号");
			etAccount.setHint("请输入手机号");
			etPaw.setText("");
			etPaw.setHint("请输入密码");
			tvPawsName.setText("密码");
			Drawable drawable = getResources().getDrawable(R.drawable.icon_login_psw);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tvPawsName.setCompoundDrawables(drawable, null, null, null);
			tvPhoneCode.setVisibility(View.GONE);
			tvForgetPsw.setVisibility(View.VISIBLE);
			etAccount.setPadding(0, 0, 0, 0);
			tvGetCheckCode.setVisibility(View.GONE);
			etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			etPaw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			ViewUtils.EditPwdShow_Switch(etPaw, false);
		} else {
			tvFlag.setText("验证码登录");
			btnLoginNoPsw.setText("密码登录");
			tvAccountName.setText("手机");
			etAccount.setHint("请输入手机号");
			etPaw.setText("");
			etPaw.setHint("请输入收到的验证码");
			tvPawsName.setText("验证码");
			Drawable drawable2 = getResources().getDrawable(R.drawable.icon_check_code);
			drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
			tvPawsName.setCompoundDrawables(drawable2, null, null, null);
			tvPhoneCode.setVisibility(View.VISIBLE);
			tvForgetPsw.setVisibility(View.GONE);
			tvGetCheckCode.setVisibility(View.VISIBLE);
			etAccount.setPadding(tvPhoneCodeWidth, 0, 0, 0);
			etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			etPaw.setInputType(InputType.TYPE_CLASS_NUMBER);
			ViewUtils.EditPwdShow_Switch(etPaw, true);
		}
	}

	@Override
	public void checkSuc() {
		// Other screens subscribed to RxBus learn of the login through EventId_LoginSuc.
		RxBus.getDefault().post(new RxEvent(true, RxEventId.EventId_LoginSuc));
		finish();
	}

	@Override
	public void finish() {
		// Each finish reports RESULT_OK, including closing through iv_close.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	public void showImgCheckCode() {
		ImageIdentifyDialog imageIdentifyDialog = new ImageIdentifyDialog(this);
		imageIdentifyDialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
			@Override
			public void onSure(String identifyCode) {
				String phone = etAccount.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showMessage(R.string.login_input_phone);
					return;
				}
				// Same request as the code button, but it now carries the image code the user
				// typed.
				mPresenter.getCheckCode(phone, tvPhoneCode.getText().toString().trim(), identifyCode,0);
			}
		});
		imageIdentifyDialog.show();
	}
}
