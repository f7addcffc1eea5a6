/*
 * Sends text to the translation API, turns the first returned item into a TransCompareBean held in
 * transCompareBean, and reports the outcome through TranslateView callbacks. Either translateText
 * overload must run, or the one-argument constructor must supply the bean, before collection or
 * getShareInfo, since both read transCompareBean without a null check. The overload taking a
 * source type blocks overlapping requests with isTranslating; the overload taking a language pair
 * does not consult that flag. Each request is wrapped by loadViewSchTrans before subscribing.
 */
package com.dorraria.languagego.mtim.texttrans;

import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.core.ILoadingView;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.ShareInfoBean;
import com.dorraria.languagego.mtim.bean.TextTranslateBean;
import com.dorraria.languagego.mtim.bean.TextTranslateListBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 翻译结果的 Presenter
 */

public class TextTranslateResultPresenter extends BasePresenter<TextTranslateResultPresenter.TranslateView>
{
    /**
     * Set when the source-type request starts and cleared in each of its three callbacks, so a
     * second call while one is pending returns without sending a request.
     */
    public boolean isTranslating = false;

    private String srcVoicePath;
    private String tarVoicePath;

    /**
     * Replaced as a whole on each successful translation; collection only updates its collect flag
     * in place.
     */
    public TransCompareBean transCompareBean;   // 翻译结果的数据

    public TextTranslateResultPresenter() {
    }

    /**
     * @param transCompareBean 翻译结果的数据
     */
    public TextTranslateResultPresenter(TransCompareBean transCompareBean) {
        this.transCompareBean = transCompareBean;
    }

    /**
     * 把文字包装成只含一个字符串的 JSON 数组
     */
    private static String toJsonArray(String content) {
        // String.valueOf turns null into the text "null", so a null content is sent as ["null"]
        // rather than failing here.
        String text = String.valueOf(content);
        // Gson escapes quotes, backslashes and control characters such as line breaks. For
        // example, a"b\c becomes ["a\"b\\c"].
        return new Gson().toJson(new String[]{text});
    }

    /**
     * 翻译文字
     * 不带语言选择
     */
    public void translateText(final String content, boolean isShowLoading, String sourceType) {
        // Returns silently, with no view callback, while a request is already pending.
        if (isTranslating) return;
        isTranslating = true;
        RetrofitUtils.getInstance().getLanguageGoApi().translateText(toJsonArray(content), sourceType)
                .compose(this.<TextTranslateListBean>loadViewSchTrans(isShowLoading))
                .subscribe(new HttpResponseSubscriber<TextTranslateListBean>()
                {
                    @Override
                    public void onSuccess(TextTranslateListBean textTranslateListBean)
                    {
                        isTranslating = false;
                        // Only the first item is used; any further items in the list are ignored.
                        List<TextTranslateBean> list = textTranslateListBean.getList();
                        if (list == null || list.size() == 0)
                        {
                            // An empty or missing list goes through the same failure path, which
                            // also clears isTranslating and calls translateFail with the errorMsg
                            // of a freshly built BaseResponse.
                            onFailed(new BaseResponse());
                            return;
                        }

                        transCompareBean = new TransCompareBean(list.get(0).getId(), list.get(0).getTranslateId(), list.get(0).getFrom(),
                                list.get(0).getTo(), list.get(0).getOriginal(), list.get(0).getTranslation());

                        // The view reads the new result from transCompareBean, so the field must
                        // be assigned before this call.
                        getView().bindDataToView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        isTranslating = false;
                        getView().translateFail(baseResponse.errorMsg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        isTranslating = false;
                        // Transport errors show this fixed message instead of any text from the
                        // error.
                        getView().translateFail("翻译失败");
                    }
                });
    }

    public void setTarVoicePath(String tarVoicePath) {
        this.tarVoicePath = tarVoicePath;
    }

    public String getTarVoicePath() {
        return tarVoicePath;
    }

    public void setSrcVoicePath(String srcVoicePath) {
        this.srcVoicePath = srcVoicePath;
    }

    public String getSrcVoicePath() {
        return srcVoicePath;
    }

    /**
     * 收藏
     * 取消收藏
     */
    public void collection()
    {
        // Requests the opposite state: a current flag of 1 sends 0, and any other value, such as
        // 0, sends 1.
        int is_collect = 1;
        if (transCompareBean.getIsCollect() == 1)
            is_collect = 0;
        RetrofitUtils.getInstance().getLanguageGoApi().collection(transCompareBean.getId(), is_collect)
                .compose(this.<String>loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>()
                {
                    @Override
                    public void onSuccess(String o) {
                        // The reply is the new flag as text, e.g. "1"; a non-numeric reply makes
                        // Integer.parseInt throw NumberFormatException.
                        transCompareBean.setIsCollect(Integer.parseInt(o));
                        getView().collectionSuc();
                    }
                });
    }

    /**
     * 获取分享信息
     */
    public void getShareInfo() {
        // Looked up by translateId, not by the id that collection sends.
        RetrofitUtils.getInstance().getLanguageGoApi().getShareInfo(transCompareBean.getTranslateId())
                .compose(this.<ShareInfoBean>loadViewSchTrans())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<ShareInfoBean>()
                {
                    @Override
                    public void onSuccess(ShareInfoBean o) {
                        getView().getShareInfoSuc(o);
                    }
                });
    }

    /**
     * 按指定的原文和译文语言翻译文字
     */
    public void translateText(final String content, String srclanguage, String tarlanguage, boolean isShowLoading) {
        // Sends an explicit source and target language instead of a source type; the success path
        // mirrors the other overload but sets no isTranslating flag, so repeated calls each issue
        // a request.
        RetrofitUtils.getInstance().getLanguageGoApi().translateText(toJsonArray(content), srclanguage, tarlanguage)
                .compose(this.<TextTranslateListBean>loadViewSchTrans(isShowLoading))
                .subscribe(new HttpResponseSubscriber<TextTranslateListBean>()
                {
                    @Override
                    public void onSuccess(TextTranslateListBean textTranslateListBean)
                    {
                        List<TextTranslateBean> list = textTranslateListBean.getList();
                        if (list == null || list.size() == 0)
                        {
                            onFailed(new BaseResponse());
                            return;
                        }

                        transCompareBean = new TransCompareBean(list.get(0).getId(), list.get(0).getTranslateId(), list.get(0).getFrom(),
                                list.get(0).getTo(), list.get(0).getOriginal(), list.get(0).getTranslation());

                        getView().bindDataToView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        getView().translateFail(baseResponse.errorMsg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        getView().translateFail("翻译失败");
                    }
                });
    }

    /**
     * Callbacks the presenter drives: bindDataToView after a result is stored, translateFail for
     * empty results, failed responses or errors, and one success hook each for collection and
     * share info.
     */
    public interface TranslateView extends ILoadingView
    {
        void bindDataToView();

        void collectionSuc();

        void getShareInfoSuc(ShareInfoBean shareInfo);

        void translateFail(String message);
    }

}
