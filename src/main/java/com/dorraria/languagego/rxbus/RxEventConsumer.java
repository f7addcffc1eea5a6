/*
 * Consumer base class that forwards each item to onReceiveEvent and turns any Exception thrown
 * there into an onReceiveFail call with its message, so a failing handler does not reach the
 * stream's error path.
 */
package com.dorraria.languagego.rxbus;

import android.support.annotation.CallSuper;

import io.reactivex.functions.Consumer;

public abstract class RxEventConsumer<T> implements Consumer<T> {

    private static final String TAG = "RxEvent";

    @Override
    public void accept(T t) {
        try {
            onReceiveEvent(t);
        } catch (Exception ex) {

            onReceiveFail(ex.getMessage());

        }
    }

    /**
     * 接受事件成功调用
     **/
    @CallSuper
    public void onReceiveEvent(T object) {

    }

    /**
     * 接受事件失败调用
     **/
    @CallSuper
    public void onReceiveFail(String msg) {

    }
}
