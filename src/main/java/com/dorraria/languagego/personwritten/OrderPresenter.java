/*
 * Drives the translation order flow. It creates an order from file parameters read out of a
 * Bundle, then polls the order detail until the server reports a final status. It also loads the
 * detail of, or fetches payment parameters for, an existing order. createOrder hands the new order
 * id to getOrderDetail, whose two timers and in-flight request share three Disposable fields so
 * that any final answer can stop all of them. Results go to the IOrderView given in attachView;
 * the creation and polling callbacks return early once detachView has cleared it. setBundleData
 * must run before createOrder, and attachView before getPayInfo.
 */
package com.dorraria.languagego.personwritten;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.core.ILoadingView;
import com.dorraria.languagego.exception.ViewRecoverException;
import com.dorraria.languagego.fileupload.bean.OrderPriceBean;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Des:翻译订单
 */
public class OrderPresenter extends BasePresenter<OrderPresenter.IOrderView> {
    /**
     * Set by setBundleData and sent by createOrder along with fileType, matchTag and id.
     */
    String transType;
    int id;
    String matchTag;
    String fileType;
    String orderId;

    /**
     * View that receives the order callbacks; it is null after detachView.
     */
    private IOrderView iOrderView;
    /**
     * Subscription of the six-poll detail timer; disposing it on a final status also suppresses
     * its onComplete, so the fallback timer is not started.
     */
    private Disposable disposable;
    /**
     * Fallback timer started when the six polls complete; it is disposed by a final status or
     * after it has reported failure once.
     */
    private Disposable subscribe;
    /**
     * Created in attachView with the same view; getPayInfo delegates to it.
     */
    private PayOrderPresenter payOrderPresenter;
    /**
     * Handle of the detail request currently open; both timers skip ticks while it is non-null and
     * not yet disposed.
     */
    private Disposable infoDisposable;

    /**
     * Stores the view but does not create the payment delegate; only attachView does that.
     */
    public OrderPresenter(IOrderView iOrderView) {
        this.iOrderView = iOrderView;
    }

    public OrderPresenter() {
    }
    /**
     * Replaces the view and builds a new PayOrderPresenter bound to it.
     */
    @Override
    public void attachView(IOrderView iOrderView) {
        this.iOrderView=iOrderView;
        payOrderPresenter = new PayOrderPresenter(iOrderView);
    }

    /**
     * Only clears the view; running timers and requests keep going, and their callbacks return
     * early on the null view.
     */
    @Override
    public void detachView() {
        iOrderView=null;
    }



    /**
     * Creates an order for the given files, then polls its status. A logged-out user is sent to
     * login and nothing is requested.
     */
    public void createOrder(String fileIds, String fileName) {
        if (!InfoManager.getInstance().isLogin()) {
            InfoManager.getInstance().goLogin(AppContext.mApplication);
            return;
        }
        // The loading page shown here is hidden only by results from getOrderDetail, not by a
        // failed create call.
        if (iOrderView!=null){
            iOrderView.showMakeValueLoadingPage(true);
        }
        // id+"" turns the int into its decimal string, so 12 is sent as "12".
        RetrofitUtils.getInstance().getLanguageGoApi().makeOrder(fileIds,"",fileName,transType,fileType,
                matchTag,id+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<OrderPriceBean>() {
                    @Override
                    public void onSuccess(OrderPriceBean orderPriceBean) {
                        if (iOrderView==null){
                            return;
                        }
                        // The order id returned by the server starts the status polling.
                        getOrderDetail(orderPriceBean.getOrderId());
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        if (iOrderView==null){
                            return;
                        }
                        iOrderView.showMakeValueFailed();
                    }
                });
    }

    /**
     * Polls the order detail every five seconds, starting at once. The filter drops a tick while
     * the previous request is still open, and because take(6) sits after the filter, only ticks
     * that issue a request count toward the six. If six polls pass without a final status,
     * onComplete starts a second timer that waits for the last request and then reports failure.
     */
    private void getOrderDetail(final String orderId) {
        Observable.interval(0, 5, TimeUnit.SECONDS).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return (infoDisposable == null || infoDisposable.isDisposed());
            }
        }).take(6).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Issued from doOnNext, so each passing tick fires one request before onNext
                // updates the progress.
                RetrofitUtils.getInstance().getLanguageGoApi().getOrderDetail(orderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpResponseSubscriber<TranslationDetailBean>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Storing the handle here is what makes both timer filters skip
                                // ticks while this request is open.
                                infoDisposable=d;
                            }

                            @Override
                            public void onSuccess(TranslationDetailBean translationDetailBean) {
                                if (iOrderView==null){
                                    return;
                                }
                                // Status "2" ends polling as a failure. Status "1" ends it with
                                // success or failure depending on the word count. Any other status
                                // leaves both timers running for the next poll.
                                if (translationDetailBean.getFileStatus().equals("2")) {
                                    // If polling has not finished yet, disposing the poll timer
                                    // stops its onComplete, so the fallback timer never starts; a
                                    // fallback timer that is already running is stopped through
                                    // subscribe.
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                    }
                                    if (subscribe != null && !subscribe.isDisposed()) {
                                        subscribe.dispose();
                                    }

                                    iOrderView.showMakeValueLoadingPage(false);
                                    iOrderView.showMakeValueFailed();

                                } else if (translationDetailBean.getFileStatus().equals("1")) {
                                    iOrderView.showMakeValueLoadingPage(false);
                                    if (TextUtils.isEmpty(translationDetailBean.getWordcount()) || translationDetailBean.getWordcount().equals("0")) {
                                        // Nothing to count is final too: both timers stop.
                                        if (disposable != null && !disposable.isDisposed()) {
                                            disposable.dispose();
                                        }
                                        if (subscribe != null && !subscribe.isDisposed()) {
                                            subscribe.dispose();
                                        }
                                        iOrderView.showMakeValueFailed();

                                    } else {

                                        if (disposable != null && !disposable.isDisposed()) {
                                            disposable.dispose();
                                        }
                                        if (subscribe != null && !subscribe.isDisposed()) {
                                            subscribe.dispose();
                                        }
                                        // Only this path reports success, and the view receives
                                        // the full detail including the word count.
                                        iOrderView.showMakeValueSuc(translationDetailBean);
                                    }

                                }
                            }

                            @Override
                            public void onFailed(BaseResponse baseResponse) {
                                super.onFailed(baseResponse);
                                if (iOrderView==null){
                                    return;
                                }
                                // A failed request is final: polling stops instead of retrying on
                                // the next tick.
                                if (disposable != null && !disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                                if (subscribe != null && !subscribe.isDisposed()) {
                                    subscribe.dispose();
                                }
                                iOrderView.showMakeValueLoadingPage(false);

                                iOrderView.showMakeValueFailed();
                            }

                            @Override
                            public void onEnd() {
                                super.onEnd();
                                // Disposing the stored handle marks the request as finished for
                                // the filters, which lets the next tick through.
                                if (infoDisposable!=null&&!infoDisposable.isDisposed()){
                                    infoDisposable.dispose();
                                }
                            }
                        });

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {

                // aLong counts interval ticks from 0, including ticks the filter dropped, so
                // progress starts at 1 and can jump: if tick 1 is dropped, the view sees 1 and
                // then 3.
                if (iOrderView==null){
                    return;
                }
                try {
                    iOrderView.updateLoadProgress(Integer.parseInt((aLong + 1) + ""));
                } catch (ViewRecoverException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the loading page is left as it was.
                LogUtils.i(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Runs only when six polls finished without a final status. It checks once a
                // second for up to 20 ticks, and the first tick with no request open reports
                // failure. This gives the last request time to finish and dispose this timer with
                // a real result.
                subscribe = Observable.interval(1, TimeUnit.SECONDS).take(20).filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {

                        return (infoDisposable == null || infoDisposable.isDisposed());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {


                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (iOrderView==null){
                            return;
                        }
                        try {

                            iOrderView.showMakeValueFailed();

                            // Disposing after the first report keeps the failure from being shown
                            // again on every later idle tick.
                            if (!subscribe.isDisposed()) {
                                subscribe.dispose();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });

    }
    //获取支付参数
    public void getPayInfo(String orderId, String orderType) {
        // The payment parameters reach the view passed to attachView through its toPay method.
        payOrderPresenter.getPayInfo(orderId, orderType);
    }
    //订单详情
    public void loadOrderDetail(String orderId){
        // A single detail fetch for an existing order, unlike the repeated polling in
        // getOrderDetail; failures get only the subscriber's default handling.
        RetrofitUtils.getInstance().getLanguageGoApi().getOrderDetail(orderId).compose(this.<TranslationDetailBean>loadViewSchTrans())
                .subscribe(new HttpResponseSubscriber<TranslationDetailBean>() {
                    @Override
                    public void onSuccess(TranslationDetailBean translationDetailBean) {
                        iOrderView.showOrderDetailSuc(translationDetailBean);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                    }
                });
    }

    /**
     * A null Bundle leaves all fields unchanged. Missing string keys become null, and a missing id
     * becomes 0.
     */
    public void setBundleData(Bundle bundle){
        if (bundle==null){
            return;
        }
        fileType=bundle.getString("fileType");
        transType=bundle.getString("transType");
        matchTag=bundle.getString("matchTag");
        id=bundle.getInt("id");
        orderId=bundle.getString("orderId");
    }



    /**
     * Callbacks for the whole order screen: progress, creation result, loading state and detail,
     * plus toPay inherited from IPayView.
     */
    interface IOrderView extends IPayView{

        /**
         * Receives the poll tick count plus one, starting at 1.
         */
        void updateLoadProgress(int progress);

        void showOrderDetailSuc(TranslationDetailBean translationDetailBean);

        /**
         * Called only for status "1" with a word count that is non-empty and not "0".
         */
        void showMakeValueSuc(TranslationDetailBean translationDetailBean);

        /**
         * Called for a failed create call, status "2", an empty or zero word count, a failed poll,
         * or when polling runs out.
         */
        void showMakeValueFailed();

        /**
         * Passed true when createOrder starts, and false once a poll returns status "1" or "2" or
         * fails.
         */
        void showMakeValueLoadingPage(boolean load);


    }

    //要支付时，要实现该接口
    interface IPayView extends ILoadingView{
        //返回支付参数
        void toPay(String url, String orderId, String orderType);
    }
}
