/*
 * Asks the server to email an order, identified by its id, and reports the result through the
 * attached fragment. A success message is shown as a toast. Two specific error codes get their own
 * handling, and every other failure falls back to the subscriber's default handling.
 */
package com.dorraria.languagego.personwritten;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.utils.ToastUtil;

/**
 * Des:订单详情
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailFragment> {
    //发送订单email
    public void sendEmail(String orderId) {
        RetrofitUtils.getInstance().getLanguageGoApi().senEmail(orderId)
                .compose(this.<String>loadViewSchTrans())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtil.showMessage(msg);
                    }
                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        // Error codes are compared as strings with equals called on the literal,
                        // so a null errorCode matches nothing and reaches the default branch.
                        if ("250012".equals(baseResponse.errorCode)) {
                            //未设置邮箱，就跳转设置
                            getView().showSetEmailView();
                        } else if ("250014".equals(baseResponse.errorCode)) {
                            ToastUtil.showMessage("每天发送邮件次数不能超过5次");
                        } else {
                            super.onFailed(baseResponse);
                        }
                    }
                });

    }
}
