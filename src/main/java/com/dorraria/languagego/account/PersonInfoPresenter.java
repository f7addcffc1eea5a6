/*
 * Makes the server calls for the profile screen and reports results to PersonInfoFragment through
 * getView(). getUserInfo fetches the profile, stores it in InfoManager and redraws the screen.
 * uploadUserPhoto chains three steps: it fetches a Qiniu upload token, uploads the local file to
 * Qiniu with it, and then sends the resulting URL to the server. The fragment hears back only when
 * the whole chain succeeds. The disposable field holds the chain in flight, so a new upload
 * cancels the one before it.
 */
package com.dorraria.languagego.account;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.utils.QiNiuUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;

public class PersonInfoPresenter extends BasePresenter<PersonInfoFragment> {

	private Disposable disposable;

	public void getUserInfo() {
		RetrofitUtils.getInstance().getLanguageGoApi().getUserInfo()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
					@Override
					public void onSuccess(LoginInfoBean loginInfoBean) {
						// The cache is updated before redrawing, so later reads of InfoManager,
						// such as bindUserInfoToView on resume, see the fresh data.
						InfoManager.getInstance().updateUserInfo(loginInfoBean);
						getView().showPersonInfo(loginInfoBean.getUser());
					}

					// Failures and errors are ignored, and the screen keeps showing the cached
					// user.
					@Override
					public void onFailed(BaseResponse baseResponse) {

					}

					@Override
					public void onError(String msg) {

					}
				});
	}

	public void uploadUserPhoto(String filePath) {

		// Disposes an earlier upload that is still running, so only the latest one can reach
		// updateUserPhotoSuc.
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}

		RetrofitUtils.getInstance().getLanguageGoApi().getQiNiuToken()
				.subscribeOn(Schedulers.io())
				.map(new Function<BaseResponse<QINiuTokenBean>, QINiuTokenBean>() {

					@Override
					public QINiuTokenBean apply(BaseResponse<QINiuTokenBean> qINiuTokenBeanBaseResponse) throws Exception {
						return qINiuTokenBeanBaseResponse.data;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap(new Function<QINiuTokenBean, ObservableSource<String>>() {
					@Override
					public ObservableSource<String> apply(final QINiuTokenBean qINiuTokenBean) throws Exception {
						// Wraps Qiniu's callback-style upload in an Observable that emits the
						// public URL once and then completes.
						return Observable.create(new ObservableOnSubscribe<String>() {
							@Override
							public void subscribe(final ObservableEmitter<String> e) throws Exception {
								String token = qINiuTokenBean.getToken();
								// The key is the millisecond timestamp followed by "user_photo",
								// so uploads made at different moments get different keys.
								String key = System.currentTimeMillis() + "user_photo";
								QiNiuUtil.getInstance().upload(new File(filePath), key, token, new UpCompletionHandler() {
									@Override
									public void complete(String key, ResponseInfo info, JSONObject response) {
										if (info.isOK()) {
											// The public URL is the token's domain with the stored
											// key appended.
											String url = qINiuTokenBean.getDomain() + key;
											e.onNext(url);
											e.onComplete();
										} else {
											// A failed upload ends the chain with an error, so
											// updateUserPhoto is never called and onSuccess never
											// fires.
											e.onError(new Throwable("上传图像失败"));
										}
									}
								}, null);
							}
						}).subscribeOn(AndroidSchedulers.mainThread());
					}
				}).flatMap(new Function<String, ObservableSource<BaseResponse<String>>>() {
			@Override
			public ObservableSource<BaseResponse<String>> apply(String url) throws Exception {
				// The cached user gets the new URL before the server confirms the change.
				InfoManager.getInstance().getUserInfo().getUser().setAvatar(url);
				return RetrofitUtils.getInstance().getLanguageGoApi().updateUserPhoto(url)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		}).subscribe(new HttpResponseSubscriber<String>() {
			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				// Kept so that the next uploadUserPhoto call can cancel this chain.
				disposable = d;
			}

			@Override
			public void onSuccess(String s) {
				getView().updateUserPhotoSuc();
			}
		});
	}
}
