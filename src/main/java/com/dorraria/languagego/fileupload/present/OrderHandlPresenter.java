/*
 * Submits an after-sale request for an order through the LanguageGo API and reports the outcome to
 * the bound AfterSaleActivity. The call's observable passes through loadViewSchTrans before
 * subscription. The subscriber then turns success into updateResult(true) and failure into
 * updateResult(false).
 */
package com.dorraria.languagego.fileupload.present;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.fileupload.view.AfterSaleActivity;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;

public class OrderHandlPresenter extends BasePresenter<AfterSaleActivity> {

    public void applyAfterSale(String orderId, String customerName, String contactPhone, String remark) {
        RetrofitUtils.getInstance().getLanguageGoApi()
                .applyAfterSale(orderId, customerName, contactPhone, remark)
                .compose(loadViewSchTrans()).subscribe(new HttpResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                // The response string is ignored; only the fact of success reaches the view.
                getView().updateResult(true);
            }

            @Override
            public void onFailed(BaseResponse data) {
                // The base failure handling runs first, and only then is the view told the request
                // failed.
                super.onFailed(data);
                getView().updateResult(false);
            }
        });
    }

}
