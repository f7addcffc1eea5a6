/*
 * Fetches payment parameters for an order and hands them to the view given at construction. The
 * server's string reply is passed to toPay along with the caller's order id and order type, both
 * unchanged. Failures get only the subscriber's default handling.
 */
package com.dorraria.languagego.personwritten;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;

/**
 * Des:订单支付
 */
public class PayOrderPresenter extends BasePresenter<OrderPresenter.IPayView> {
    /**
     * View set once in the constructor and used for the toPay callback.
     */
    private OrderPresenter.IPayView toPayView;

    public PayOrderPresenter(OrderPresenter.IPayView iPayView) {
        this.toPayView=iPayView;
    }

    //获取支付参数
    public void getPayInfo(final String orderId, final String orderType) {
        RetrofitUtils.getInstance().getLanguageGoApi().getOrderPay(orderId)
                .compose(this.<String>loadViewSchTrans())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        toPayView.toPay(s, orderId, orderType);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                    }
                });
    }



}
