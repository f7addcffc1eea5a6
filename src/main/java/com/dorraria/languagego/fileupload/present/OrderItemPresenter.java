/*
 * Sends the same after-sale request with the same four arguments, but this presenter is bound to
 * OrderListActivity. Neither callback touches the view. A success result is discarded, and a
 * failure gets only the base HttpResponseSubscriber handling.
 */
package com.dorraria.languagego.fileupload.present;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.fileupload.view.OrderListActivity;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;

public class OrderItemPresenter extends BasePresenter<OrderListActivity> {

    public void applyAfterSale(String orderId, String customerName, String contactPhone, String remark) {
        RetrofitUtils.getInstance().getLanguageGoApi()
                .applyAfterSale(orderId, customerName, contactPhone, remark)
                .compose(loadViewSchTrans()).subscribe(new HttpResponseSubscriber<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(BaseResponse data) {
                super.onFailed(data);
            }
        });
    }

}
