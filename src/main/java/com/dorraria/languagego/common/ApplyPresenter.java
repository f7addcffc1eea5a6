/*
 * Fetches the apply-mode configuration on the io scheduler and delivers results on the main
 * thread. Depending on the outcome it drives the fragment's success, failure or error view. The
 * loaded entries live in the public list that the fragment's grid reads.
 */
package com.dorraria.languagego.common;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.common.bean.ApplyBean;
import com.dorraria.languagego.common.bean.ApplyInfoListBean;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApplyPresenter extends BasePresenter<ApplyFragment> {

    public List<ApplyBean> list;
    private boolean isLoading;

    public void loadApplyModes() {
        // Ignores calls while a request is in flight, so repeated retry taps start only one
        // request.
        if (isLoading) {
            return;
        }
        isLoading = true;
        RetrofitUtils.getInstance().
                getLanguageGoApi().
                translateSceneConfig().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpResponseSubscriber<ApplyInfoListBean>() {
                    @Override
                    public void onSuccess(ApplyInfoListBean applyBeans) {
                        // The list object is created once and then refilled in place, so the
                        // fragment keeps reading the same instance across reloads.
                        if (null == list) list = new ArrayList<>();
                        list.clear();
                        list.addAll(applyBeans.getList());
                        getView().showApplysSuc();
                        isLoading = false;
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The failure and error handlers do not reset isLoading, so allowing
                        // another load after them depends on this callback.
                        isLoading = false;
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        getView().showApplysFail();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().showApplysError();
                    }

                });

    }
}
