/*
 * Holds the network and timer logic shared by the login and account screens, which extend the
 * nested LoginRegisterView. Each request calls the API through RetrofitUtils and delivers its
 * result on the main thread. On success it stores the returned user info in InfoManager, then
 * calls checkSuc on the attached view. A successful code request reaches startTimer through
 * getCheckCodeSuc. startTimer runs a 60-second countdown on the view's tvGetCheckCode, kept in the
 * public disposable field so that views can also cancel it. onDetachView stops the countdown.
 */
package com.dorraria.languagego.account;

import android.text.TextUtils;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BaseActivity;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.core.ILoadingView;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.CommonUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginRegisterPresenter  extends BasePresenter<LoginRegisterPresenter.LoginRegisterView> {
	/**
	 * Base activity for every screen this presenter serves; subclasses must assign tvGetCheckCode
	 * and implement both callbacks.
	 */
	public static abstract class LoginRegisterView extends BaseActivity<LoginRegisterView, LoginRegisterPresenter>
			implements ILoadingView {

		public TextView tvGetCheckCode;
		/**
		 * Read only by login to choose the login path; defaults to false unless a subclass sets
		 * it.
		 */
		public boolean isPasLogin;

		public void getCheckCodeSuc() {
			mPresenter.startTimer();
			ToastUtil.showMessage("验证码发送成功");
		}

		public abstract void checkSuc();

		public abstract void showImgCheckCode();
	}
	/**
	 * The running countdown; views dispose it when the country prefix changes.
	 */
	public Disposable disposable;
	public void login(String account, String paws, String countryCode) {
		if (getView().isPasLogin) {
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showMessage(R.string.login_input_account);
				return;
			}
			// In password mode the account may be an email address or digits only; anything else
			// is rejected before any request is made.
			if (!CommonUtils.isEmail(account) && !CommonUtils.isNumDigit(account)) {
				ToastUtil.showMessage("请输入正确的手机号");
				return;
			}
			if (TextUtils.isEmpty(paws)) {
				ToastUtil.showMessage(R.string.login_input_password);
				return;
			}
			RetrofitUtils.getInstance().getLanguageGoApi().loginByPsw(account, paws)
					.compose(this.<BaseResponse<LoginInfoBean>>loadViewSchTrans())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
						@Override
						public void onSuccess(LoginInfoBean o) {
							setLoginedData(o);
							getView().checkSuc();
						}
					});
		} else {
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showMessage(R.string.login_input_phone);
				return;
			}
			// The check is a substring test, so any prefix containing "86", such as "+86", must
			// pass isPhoneNum; other prefixes skip the format check.
			if (countryCode.contains("86") && !CommonUtils.isPhoneNum(account)) {
				ToastUtil.showMessage(R.string.login_phone_format_error);
				return;
			}
			if (TextUtils.isEmpty(paws)) {
				ToastUtil.showMessage(R.string.login_input_identify);
				return;
			}
			// The code goes first in the argument list, ahead of account and country code.
			RetrofitUtils.getInstance().getLanguageGoApi().loginByCheckCode(paws, account, countryCode)
					.compose(this.<BaseResponse<LoginInfoBean>>loadViewSchTrans())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
						@Override
						public void onSuccess(LoginInfoBean o) {
							setLoginedData(o);
							getView().checkSuc();
						}
					});
		}
	}

	private void setLoginedData(LoginInfoBean loginInfoBean) {
		InfoManager.getInstance().updateUserInfo(loginInfoBean);
	}


	/**
	 * 获取验证码
	 *
	 * @param account
	 * @param countryCode
	 */
	public void getCheckCode(String account, String countryCode, String imgCode, int type) {

		// Unlike the login calls, this request does not use loadViewSchTrans, so onFailed hides
		// the loading view itself.
		RetrofitUtils.getInstance().getLanguageGoApi().getCheckCode(account, countryCode,imgCode,type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpResponseSubscriber<Boolean>() {
					@Override
					public void onSuccess(Boolean result) {
						getView().getCheckCodeSuc();
					}
					@Override
					public void onFailed(BaseResponse baseResponse) {
						getView().hideLoadingView();
						// 需要图形验证码
						if("20000".equalsIgnoreCase(baseResponse.errorCode)){
							getView().showImgCheckCode();
						}else {
							// Failures other than the image-code case keep the subscriber's
							// default handling.
							super.onFailed(baseResponse);
						}
					}
				});
	}


	public void registerCheckPhoneCode(String countryCode,String account,String checkCode){
		// Uses the same endpoint as check-code login, so a successful check also logs the user in
		// and stores the returned info.
		RetrofitUtils.getInstance().getLanguageGoApi().loginByCheckCode(checkCode, account, countryCode)
				.compose(this.<BaseResponse<LoginInfoBean>>loadViewSchTrans())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
			@Override
			public void onSuccess(LoginInfoBean result) {
				setLoginedData(result);
				getView().checkSuc();
			}

		});
	}

	/**
	 * 手机号注册
	 *
	 * @param account
	 * @param nick
	 * @param paws
	 */
	public void register(String internationalCode, String account, String verificationCode, String nick, String paws) {
		// Only account, password and nickname are sent; internationalCode and verificationCode are
		// not passed to the call.
		RetrofitUtils.getInstance().getLanguageGoApi().register(account, paws, nick)
				.compose(this.<BaseResponse<LoginInfoBean>>loadViewSchTrans())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
			@Override
			public void onSuccess(LoginInfoBean loginInfoBean) {
				setLoginedData(loginInfoBean);
				getView().checkSuc();
			}

		});
	}

	public void startTimer() {
		// Stops any earlier countdown first, so two timers never write to the button at once.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		getView().tvGetCheckCode.setEnabled(false);
		// interval starts at once and take(61) emits 0 through 60: 0 shows "60s", 59 shows "1s",
		// and 60 restores the enabled "获取验证码" button.
		disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
				.take(61)
				.subscribeOn(Schedulers.trampoline())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) throws Exception {
						// Ticks that arrive after the view detaches are skipped, since getView()
						// would have no screen to update.
						if (isAttachView()) {
							if (aLong == 60) {
								getView().tvGetCheckCode.setEnabled(true);
								getView().tvGetCheckCode.setText("获取验证码");
							} else {
								getView().tvGetCheckCode.setText(60 - aLong + "s");
							}

						}
					}
				});
	}

	@Override
	public void onDetachView() {
		super.onDetachView();
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	public void modifyCellPhone(String cellphone, String internationalCode, String identifyCode) {
		// Passes the phone number, then the code, then the prefix, which is a different order from
		// this method's own parameters.
		RetrofitUtils.getInstance().getLanguageGoApi().modifyCellPhone(cellphone, identifyCode, internationalCode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpResponseSubscriber<String>() {
					@Override
					public void onSuccess(String s) {
						getView().checkSuc();
					}
				});
	}

}
