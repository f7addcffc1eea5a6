/*
 * Binds a phone number to the account when none is stored, or replaces the current one. It reuses
 * LoginRegisterPresenter: the new number is checked with a code of type 2, and the countdown runs
 * on this screen's "get code" view. When modifyCellPhone succeeds, checkSuc shows a result dialog.
 * Confirming the dialog logs the user out and sends them back to login.
 */
package com.dorraria.languagego.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorraria.languagego.R;
import com.dorraria.languagego.manager.ActivityManager;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.ToastUtil;
import com.dorraria.languagego.utils.Utils;

public class ModifyAccountActivity extends LoginRegisterPresenter.LoginRegisterView {

	@BindView(R.id.modify_account_tv_old_account)
	TextView mModifyAccountTvOldAccount;
	@BindView(R.id.modify_account_tv_new_account_tips)
	TextView mModifyAccountTvNewAccountTips;
	@BindView(R.id.modify_account_tv_tips)
	TextView mModifyAccountTvTips;
	@BindView(R.id.modify_account_tv_phone_code)
	TextView mModifyAccountTvPhoneCode;
	@BindView(R.id.modify_account_et_new_account)
	EditText mModifyAccountEtNewAccount;
	@BindView(R.id.modify_account_et_identify)
	EditText mModifyAccountEtIdentify;
	@BindView(R.id.modify_account_tv_get_idendtify)
	TextView mModifyAccountTvGetIdendtify;
	/**
	 * True when the user had no phone number, which picks the bind wording in the title and the
	 * result dialog.
	 */
	private boolean isBindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_account);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		// Points the shared field at this screen's button so the presenter's countdown and
		// getCheckCodeSuc update it.
		tvGetCheckCode = mModifyAccountTvGetIdendtify;
		String cellphone = InfoManager.getInstance().getUserInfo().getUser().getCellphone();
		// An empty stored number means bind mode: the current-account and new-account hint rows
		// are hidden.
		if (TextUtils.isEmpty(cellphone)) {
			setTitle(R.string.modify_account_title_bind);
			mModifyAccountTvOldAccount.setVisibility(View.GONE);
			mModifyAccountTvNewAccountTips.setVisibility(View.GONE);
			isBindPhone = true;
		} else {
			// The current number is shown through Utils.getPswPhone and inserted into an HTML
			// string resource.
			mModifyAccountTvOldAccount.setText(Html.fromHtml(String.format(getString(R.string.modify_account_current_account), Utils.getPswPhone(cellphone))));
			setTitle(R.string.modify_account_title_modify);
		}
	}

	@Override
	protected void createPresenter() {
		mPresenter = new LoginRegisterPresenter();
	}

	@OnClick({R.id.modify_account_bt_sure, R.id.modify_account_tv_phone_code, R.id.modify_account_tv_get_idendtify})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.modify_account_bt_sure:
				// Sends the number, prefix and code with no local checks; empty fields go to the
				// server as they are.
				mPresenter.modifyCellPhone(mModifyAccountEtNewAccount.getText().toString().trim(), mModifyAccountTvPhoneCode.getText().toString().trim(), mModifyAccountEtIdentify.getText().toString().trim());
				break;
			case R.id.modify_account_tv_phone_code:
				goActivity(ChooseCountryActivity.class, false, 10011);
				break;
			case R.id.modify_account_tv_get_idendtify:
				String phone = mModifyAccountEtNewAccount.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showMessage(R.string.login_input_phone);
					return;
				}
				// Type 2 is used for code requests from this screen, while the login screen sends
				// 0.
				mPresenter.getCheckCode(phone, mModifyAccountTvPhoneCode.getText().toString().trim(),"",2);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10011 && resultCode == RESULT_OK && data != null) {
			String countryCode = data.getStringExtra("countryCode");
			// Changing the prefix cancels the running countdown and re-enables the button, so a
			// code can be requested for the new country.
			if (!("+" + countryCode).equals(mModifyAccountTvPhoneCode.getText().toString().trim())) {
				mModifyAccountTvPhoneCode.setText("+" + countryCode);
				mModifyAccountTvGetIdendtify.setEnabled(true);
				mModifyAccountTvGetIdendtify.setText("获取验证码");
				if (mPresenter.disposable != null && !mPresenter.disposable.isDisposed()) {
					mPresenter.disposable.dispose();
				}
			}
		}
	}

	private void showModifySuccessDialog() {
		AccountResultDialog resultDialog = new AccountResultDialog(this);
		if (isBindPhone) {
			resultDialog.setData("手机账号绑定成功", R.drawable.modify_account_success_icon, "现在你可以使用手机号码登录", "确认");
		} else {
			resultDialog.setData("手机账号修改成功", R.drawable.modify_account_success_icon, "原手机账号已失效", "确认");
		}
		resultDialog.setOnClickListener(new AccountResultDialog.OnClickListener() {
			@Override
			public void onClickButton() {
				// The session is ended and the user is sent to the login screen, then this screen
				// and SettingActivity are closed.
				InfoManager.logout();
				InfoManager.goLogin(ModifyAccountActivity.this);
				finish();
				ActivityManager.getInstance().close(SettingActivity.class);
			}
		});
		resultDialog.show();
	}

	@Override
	public void checkSuc() {
		showModifySuccessDialog();
	}

	@Override
	public void showImgCheckCode() {
		ImageIdentifyDialog imageIdentifyDialog = new ImageIdentifyDialog(this);
		imageIdentifyDialog.setOnClickListener(new ImageIdentifyDialog.OnClickListener() {
			@Override
			public void onSure(String identifyCode) {
				String phone = mModifyAccountEtNewAccount.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showMessage(R.string.login_input_phone);
					return;
				}
				// Repeats the code request with the typed image code, still as type 2.
				mPresenter.getCheckCode(phone, mModifyAccountTvPhoneCode.getText().toString().trim(), identifyCode,2);
			}
		});
		imageIdentifyDialog.show();
	}
}
