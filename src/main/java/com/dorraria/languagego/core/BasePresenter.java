/*
 * Holds a presenter's view through a SoftReference and supplies an RxJava transformer that ties a
 * loading indicator to a request. attachView must be called before getView, which throws
 * ViewRecoverException once the view is detached or its reference cleared. detachView clears the
 * reference and then calls the onDetachView hook. The transformer runs the source on the io
 * scheduler, delivers results on the main thread, and shows and hides the view's loading UI around
 * the subscription.
 */
package com.dorraria.languagego.core;

import com.dorraria.languagego.exception.ViewRecoverException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

public class BasePresenter<V extends ILoadingView> {
    /**
     * A soft reference, so the presenter alone does not keep the view alive. get returns null
     * after detachView or after the garbage collector clears it.
     */
    private SoftReference<V> mView;

    public void attachView(V view) {
        this.mView = new SoftReference<>(view);
    }

    public void detachView() {
        if (mView != null) {
            mView.clear();
        }
        onDetachView();

    }

    public void onDetachView() {

    }

    public boolean isAttachView() {
        return mView != null && mView.get() != null;
    }

    public V getView() throws ViewRecoverException {
        if (!isAttachView()) {
            throw new ViewRecoverException(getClass().getName() + "'s view is recycled");
        }
        return mView.get();
    }

    protected ObservableTransformer loadViewSchTrans() {
        return loadViewSchTrans(true);
    }

    protected ObservableTransformer loadViewSchTrans(boolean isShow) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // The first subscribeOn(io) decides where the source runs. The later
                // subscribeOn(main) sits downstream of it, so doOnSubscribe, and with it
                // showLoadingView, runs on the main thread.
                return upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (isAttachView() && isShow) {
                                    getView().showLoadingView();
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally runs once after completion, error or disposal, so the
                                // indicator is hidden on every outcome. Both callbacks re-check
                                // the view because it may be gone by then.
                                if (isAttachView() && isShow) {
                                    getView().hideLoadingView();
                                }
                            }
                        });
            }
        };
    }
}
