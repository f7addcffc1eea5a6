/*
 * Uploads a local image to Qiniu storage, asks the server to OCR and translate it by URL, and
 * shows the result on the PictureTransFragment view. After the first upload the URL is kept in
 * picUrl. Later calls then skip the token and upload steps and translate that URL again, until
 * reSetUrl clears it. One disposable tracks the current chain: uploadImg disposes it before
 * starting, and cancelTranslate disposes it and hides the loading view. The translated OcrBean
 * list stays in list, where getSerializableData converts it for other screens.
 */
package com.dorraria.languagego.mtim.presenter;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.OcrBean;
import com.dorraria.languagego.mtim.bean.OcrListBean;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.mtim.bean.TransCompareBean;
import com.dorraria.languagego.mtim.pictrans.PictureTransFragment;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.QiNiuUtil;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class PicturePresenter extends BasePresenter<PictureTransFragment> {

    /**
     * Set in onSubscribe below, so it covers the whole chain: token request, upload and
     * translation.
     */
    private Disposable disposable;
    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * Stays null until the first successful translation, and keeps the last result when a later
     * attempt fails.
     */
    public List<OcrBean> list;

    /**
     * Because the cache check uses TextUtils.isEmpty, the empty string means no cached URL, and
     * the next uploadImg uploads again.
     */
    public void reSetUrl() {
        picUrl = "";
    }

    /**
     * 上传图片
     *
     * @param originalPath 图片地址
     */
    public void uploadImg(String originalPath) {

        // Drops a chain still running, so an older result can't overwrite list or the view after a
        // new image is chosen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The token is fetched on the io scheduler, unwrapped, then moved to the main thread
        // because the next step touches the view.
        Observable<String> uploadPicObservable = RetrofitUtils.getInstance().getLanguageGoApi().getQiNiuToken()
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseResponse<QINiuTokenBean>, QINiuTokenBean>() {
                    @Override
                    public QINiuTokenBean apply(BaseResponse<QINiuTokenBean> qiNiuTokenBeanBaseResponse) throws Exception {
                        // Only the data payload moves on; the response's other fields are not
                        // checked here.
                        return qiNiuTokenBeanBaseResponse.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<QINiuTokenBean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(QINiuTokenBean token) throws Exception {
                        //请求七牛 获取上传地址
                        getView().startAnim();//图片转圈
                        ToastUtil.showMessage("图片上传中");
                        // Bridges the callback-style upload into the stream: a successful upload
                        // emits one URL, and a failed one ends the stream with an error.
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                                getView().startAnim();//图片转圈
                                // The key is the current milliseconds, a random UUID and a fixed
                                // suffix, so two uploads in the same millisecond don't share a key.
                                String key = System.currentTimeMillis() + "_" + UUID.randomUUID() + "_yudao";
                                QiNiuUtil.getInstance().upload(new File(originalPath), key, token.getToken(), new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            // The URL is the token's domain followed directly by
                                            // the key, with no separator added.
                                            e.onNext(token.getDomain() + key);
                                        } else {
                                            // Ends the chain with an error instead of a URL, so no
                                            // translation request is sent.
                                            e.onError(new Throwable(info.error));
                                        }
                                    }
                                }, null);
                            }
                        }).observeOn(AndroidSchedulers.mainThread());
                    }
                });

        // Building uploadPicObservable above sends nothing until it is subscribed, so a cached URL
        // replaces it and only the spinner is started.
        if (!TextUtils.isEmpty(picUrl)) {
            uploadPicObservable = Observable.just(picUrl)
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            getView().startAnim();//图片转圈
                        }
                    });
        }
        // Both sources end here: whichever URL arrives is translated by the server.
        uploadPicObservable.flatMap(new Function<String, ObservableSource<BaseResponse<OcrListBean>>>() {
            @Override
            public ObservableSource<BaseResponse<OcrListBean>> apply(String s) throws Exception {
                // Caching the URL before translating means a retry after a failed translation
                // reuses the uploaded image.
                picUrl = s;
                LogUtils.i("图片地址：" + s);
                ToastUtil.showMessage("正在翻译中");
                //请求服务器 执行翻译
                return RetrofitUtils.getInstance().getLanguageGoApi().getOcrTranslate(s)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        })
                .subscribe(new HttpResponseSubscriber<OcrListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so cancelTranslate and the next uploadImg can stop this chain.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(OcrListBean ocrResponsesBean) {
                        // Stored for getSerializableData, which reads the last successful result.
                        list = ocrResponsesBean.getList();
                        getView().showTransText(ocrResponsesBean.getList());
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        // A server-side failure and a transport error lead to the same fail state,
                        // and list keeps its earlier value.
                        getView().showTransTextFail();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        getView().showTransTextFail();
                    }
                });
    }

    /**
     * Returns a new list on each call, empty when nothing was translated. Each OcrBean becomes one
     * entry in the same order, with its first two fields empty; for example, three OCR blocks give
     * three entries.
     */
    public ArrayList<TransCompareBean> getSerializableData() {
        ArrayList<TransCompareBean> transCompareBeans = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return transCompareBeans;
        }
        for (OcrBean o : list) {
            TransCompareBean transCompareBean = new TransCompareBean("", "", o.getFrom(), o.getTo(), o.getSourceText(), o.getTranslation());
            transCompareBeans.add(transCompareBean);
        }
        return transCompareBeans;
    }

    /**
     * After disposal no callback reaches the view, so showTransText can't run late. picUrl is
     * kept, so if the upload had finished the next uploadImg goes straight to translation.
     */
    public void cancelTranslate() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        getView().hideLoadingView();
    }
}
