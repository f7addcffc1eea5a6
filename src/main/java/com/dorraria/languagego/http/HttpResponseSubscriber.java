/*
 * Base RxJava observer for API calls that return BaseResponse. onNext sends success data to
 * onSuccess and other responses to onFailed, and both terminal events end in onEnd. Exceptions
 * thrown by these callbacks are caught and logged, so they do not propagate back into the stream.
 */
package com.dorraria.languagego.http;

import android.text.TextUtils;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpResponseSubscriber<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onComplete() {
        try {
            onEnd();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("数据异常 " + e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("onError： [" + Thread.currentThread().getName() + "]  " + e.getMessage());
        try {
            // If onError(msg) throws, onEnd is skipped for this stream; the message passed on may
            // be null.
            onError(e.getMessage());
            onEnd();
        } catch (Exception e1) {
            e1.printStackTrace();
            LogUtils.e("数据异常 " + e1.getMessage());
        }
    }

    @Override
    public final void onNext(BaseResponse<T> t) {
        try {
            if (t.isSuccess()) {
                onSuccess(t.data);
            } else {
                onFailed(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("数据异常 " + e.getMessage());
        }
    }

    public void onEnd() {
    }

    /**
     * Runs inside onNext's try block, so an exception thrown here is only logged.
     */
    public abstract void onSuccess(T t);

    /**
     * 关于网络：
     * 出现错误，网络加载失败
     */
    public void onError(String msg) {
        ToastUtil.showMessage("网络繁忙，稍后再试！");
    }

    /**
     * 关于逻辑：
     * 出现错误，服务端返回的错误
     */
    public void onFailed(BaseResponse baseResponse) {
        // Error code "9999" sends the user to login without a toast. Otherwise errorMsg is shown
        // if non-empty, else errorDetail, else nothing.
        if ("9999".equals(baseResponse.errorCode)) {//重新登陆
            InfoManager.goLogin(AppContext.mApplication);
        } else {
            if (!TextUtils.isEmpty(baseResponse.errorMsg)) {
                ToastUtil.showMessage(baseResponse.errorMsg);
            } else if (!TextUtils.isEmpty(baseResponse.errorDetail)) {
                ToastUtil.showMessage(baseResponse.errorDetail);
            }
        }
    }
}
