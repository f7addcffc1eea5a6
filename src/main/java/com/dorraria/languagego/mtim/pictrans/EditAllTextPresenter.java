/*
 * Sends edited source text for translation and hands the results to EditAllTextActivity. The text
 * is split into paragraphs on blank lines and blank paragraphs are dropped. The rest is sent as a
 * JSON string array with the type "txt". Each returned item becomes a TransCompareBean for
 * transSuc(), while an empty or missing list is reported as a failure.
 */
package com.dorraria.languagego.mtim.pictrans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.TextTranslateBean;
import com.dorraria.languagego.mtim.bean.TextTranslateListBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;

import java.util.ArrayList;
import java.util.List;

public class EditAllTextPresenter extends BasePresenter<EditAllTextActivity> {


    public void translate(String s) {
        // Example: "Hi\r\n\r\nBye\r\n\r\n" splits into ["Hi", "Bye"], because String.split drops
        // trailing empty strings; paragraphs separated by a single line break stay together.
        String[] split = s.split("\r\n\r\n");
        List<String> list = new ArrayList<>();
        for (String str:split){
            // The trimmed text is used only for the blank test; the paragraph is added untrimmed.
            if (!TextUtils.isEmpty(str.trim())){
                list.add(str);
            }
        }
        Gson gson = new Gson();
        // A list of "Hi" and "Bye" becomes the JSON text ["Hi","Bye"].
        String json = gson.toJson(list);
        RetrofitUtils.getInstance().getLanguageGoApi()
                .translateText(json,"txt")
                .compose(loadViewSchTrans())
                .subscribe(new HttpResponseSubscriber<TextTranslateListBean>() {
                    @Override
                    public void onSuccess(TextTranslateListBean textTranslateListBean) {
                        List<TextTranslateBean> list = textTranslateListBean.getList();
                        // An empty result is routed through onFailed with a new BaseResponse, so
                        // the user sees the same failure toast.
                        if (list == null ||list.size() == 0) {
                            onFailed(new BaseResponse());
                            return;
                        }
                        ArrayList<TransCompareBean> serializableData = new ArrayList<>();
                        for(TextTranslateBean bean:list){
                            // Constructor order is id, translateId, from, to, original,
                            // translation.
                            serializableData.add(new TransCompareBean(bean.getId(),bean.getTranslateId(),bean.getFrom(),bean.getTo(),bean.getOriginal(),bean.getTranslation()));
                        }
                        getView().transSuc(serializableData);
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        getView().translateFail();
                    }
                });
    }
}
