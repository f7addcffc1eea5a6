/*
 * Keeps a list of local files to upload to Qiniu cloud storage and reports their state to an
 * IUploadView. setUploadFiles or createTextFileAndUpload fills the shared localUploadFileBeans
 * list, and startUploadFile then gets an upload token, fetched once and cached. It picks the beans
 * still at status 0 with fileSize under 2400 and uploads each, setting status 3 while running and
 * 1 or 2 when the upload handler reports success or failure. Progress and completion callbacks
 * find their bean again by key in the shared list before notifying the view, so a bean must stay
 * in that list while it uploads.
 */
package com.dorraria.languagego.personwritten;

import android.os.Environment;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.core.BasePresenter;
import com.dorraria.languagego.core.ILoadingView;
import com.dorraria.languagego.exception.ViewRecoverException;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.personwritten.bean.LocalUploadFileBean;
import com.dorraria.languagego.utils.FileUtil;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.QiNiuUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 文件上传Presenter
 */
public class UploadPresenter extends BasePresenter<UploadPresenter.IUploadView> {

    /**
     * Shared list that the upload callbacks search; it is replaced by setUploadFiles and by each
     * createTextFileAndUpload subscription, and is null until one of them runs.
     */
    private List<LocalUploadFileBean> localUploadFileBeans;

    List<LocalUploadFileBean> getLocalUploadFileBeans() {
        return localUploadFileBeans;
    }

    /**
     * Null until the first token request's map step stores it; after that
     * createQiNiuTokenObservable reuses it, and createUploadObservable reads its token and domain.
     */
    private QINiuTokenBean qiNiuTokenBean;

    /**
     * Linear search that returns the first bean whose key equals the argument, or null when the
     * list is unset or nothing matches; the upload callbacks rely on that null to skip files no
     * longer listed.
     */
    LocalUploadFileBean findUploadFileByKey(String key) {
        if (localUploadFileBeans == null) return null;
        for (LocalUploadFileBean localUploadFileBean : localUploadFileBeans) {
            if (key.equals(localUploadFileBean.key)) return localUploadFileBean;
        }
        return null;
    }

    /**
     * 开始上传文件
     *
     * @param localUploadFileBeans
     */
    public void startUploadFile(final List<LocalUploadFileBean> localUploadFileBeans) {
        // The token comes first; the given list is scanned only after it arrives, so calling this
        // again after uploads finish selects only beans still at status 0.
        createQiNiuTokenObservable().flatMap(new Function<QINiuTokenBean, ObservableSource<LocalUploadFileBean>>() {
            @Override
            public ObservableSource<LocalUploadFileBean> apply(QINiuTokenBean qiNiuTokenBean) throws Exception {
                return Observable
                        .fromIterable(localUploadFileBeans)
                        .filter(new Predicate<LocalUploadFileBean>() {
                            @Override
                            public boolean test(LocalUploadFileBean localUploadFileBean) throws Exception {
                                // Beans already set to 3, 1 or 2 by an earlier run are skipped.
                                return localUploadFileBean.uploadStatus == 0;
                            }
                        })
                        .filter(new Predicate<LocalUploadFileBean>() {
                            @Override
                            public boolean test(LocalUploadFileBean localUploadFileBean) throws Exception {
                                // Example: a text file of 2,399,999 bytes is stored as fileSize
                                // 2399 and passes; 2,400,000 bytes gives 2400 and is left out,
                                // with no status change and no view call.
                                return localUploadFileBean.fileSize < 2400L;
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<LocalUploadFileBean, ObservableSource<LocalUploadFileBean>>() {
                    @Override
                    public ObservableSource<LocalUploadFileBean> apply(LocalUploadFileBean localUploadFileBean) throws Exception {
                        // Each selected bean gets its own upload observable, and flatMap
                        // subscribes to each without waiting for earlier ones to emit.
                        return createUploadObservable(localUploadFileBean);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocalUploadFileBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LocalUploadFileBean localUploadFileBean) {
                        //更新状态 触发回调
                        try {
                            // Runs once per finished upload with the bean already at status 1 or
                            // 2; a ViewRecoverException from getView is only printed, and the new
                            // status stays in the bean.
                            getView().updateUploadStatus(localUploadFileBean.key);
                        } catch (ViewRecoverException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed token request lands here and is only logged; no bean changes
                        // status, so the beans stay at 0 and a later call picks them up again.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Token 生成
     *
     * @return
     */
    private Observable<QINiuTokenBean> createQiNiuTokenObservable() {
        Observable<QINiuTokenBean> qiNiuTokenBeanObservable;
        // A cached token is reused without a network call; otherwise the API is queried on the io
        // scheduler and the result is cached in the map step.
        if (qiNiuTokenBean == null) {
            qiNiuTokenBeanObservable = RetrofitUtils.getInstance().getLanguageGoApi().getQiNiuToken()
                    .subscribeOn(Schedulers.io())
                    .map(new Function<BaseResponse<QINiuTokenBean>, QINiuTokenBean>() {
                        @Override
                        public QINiuTokenBean apply(BaseResponse<QINiuTokenBean> qiNiuTokenBeanBaseResponse) throws Exception {
                            LogUtils.i("获取token成功");
                            // Stored as a side effect so the next call takes the else branch; if
                            // data is null, RxJava's map rejects the null return and the chain
                            // ends in onError.
                            qiNiuTokenBean = qiNiuTokenBeanBaseResponse.data;
                            return qiNiuTokenBeanBaseResponse.data;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            qiNiuTokenBeanObservable = Observable
                    .just(qiNiuTokenBean)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return qiNiuTokenBeanObservable;
    }

    /**
     * 七牛上传对象
     *
     * @param localUploadFileBean
     * @return
     */
    private Observable<LocalUploadFileBean> createUploadObservable(final LocalUploadFileBean localUploadFileBean) {
        return Observable.create(new ObservableOnSubscribe<LocalUploadFileBean>() {
            @Override
            public void subscribe(final ObservableEmitter<LocalUploadFileBean> e) throws Exception {
                try {
                    //更新为上传中
                    localUploadFileBean.uploadStatus = 3;
                    // The view learns of status 3 before the transfer starts; if getView throws
                    // here, the catch below means no upload starts, nothing is emitted and the
                    // bean stays at 3.
                    getView().updateUploadStatus(localUploadFileBean.key);
                    // Uploads the file at filePath under the bean's key with the cached token,
                    // which the earlier flatMap has already set.
                    QiNiuUtil.getInstance().upload(new File(localUploadFileBean.filePath)
                            , localUploadFileBean.key
                            , qiNiuTokenBean.getToken()
                            , new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    LogUtils.e("info.isOK()***" + info.isOK());
                                    // The bean is looked up again by the key the handler reports
                                    // rather than taken from the captured one, so a bean removed
                                    // from the shared list, or a list replaced meanwhile, gets no
                                    // update and nothing is emitted.
                                    LocalUploadFileBean uploadFileByKey = findUploadFileByKey(key);
                                    if (info.isOK()) {
                                        //如果上传成功
                                        if (uploadFileByKey != null) {
                                            // The URL is the domain string followed directly by
                                            // the key, for example the domain then
                                            // "<uuid>_<millis>.txt", so any separator has to be
                                            // part of the domain.
                                            uploadFileByKey.fileUrl = qiNiuTokenBean.getDomain() + key;
                                            uploadFileByKey.uploadStatus = 1;
                                        }
                                    } else {
                                        if (uploadFileByKey != null) {
                                            uploadFileByKey.uploadStatus = 2;
                                        }
                                    }
                                    // Emitting hands the updated bean to startUploadFile's onNext
                                    // on the main thread.
                                    if (uploadFileByKey != null) e.onNext(uploadFileByKey);
                                }
                            },
                            new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                            LocalUploadFileBean localUploadFileBean = findUploadFileByKey(key);
                                            if (localUploadFileBean == null) return;
                                            try {
                                                // Example: percent 0.456 becomes 45, since the cast
                                                // truncates.
                                                getView().updateFileUpProgress((int) (100 * percent), key);
                                            } catch (ViewRecoverException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    // Always false, so an upload can't be cancelled through these
                                    // options.
                                    return false;
                                }
                            }));
                } catch (ViewRecoverException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置上传文件列表
     *
     * @param localUploadFileBeans
     */
    public void setUploadFiles(List<LocalUploadFileBean> localUploadFileBeans) {
        // The caller's list itself is stored, so later changes made through either reference are
        // seen by the callbacks and by startUploadFile.
        this.localUploadFileBeans = localUploadFileBeans;
    }

    /**
     * 移除一条记录
     *
     * @param fileBean
     */
    public void removeUploadFile(LocalUploadFileBean fileBean) {
        // List.remove drops the first element equal to fileBean, and the view then redraws from
        // the same shared list.
        this.localUploadFileBeans.remove(fileBean);
        getView().showUploadFileList(this.localUploadFileBeans);
    }

    /**
     * 通过路径检测是否上传过
     *
     * @param filePath
     * @return
     */
    public boolean isUploadByPath(String filePath) {
        // Uses exact string comparison on filePath and returns false for an unset or empty list; a
        // path counts as uploaded as soon as a bean with it is listed, whatever that bean's
        // status.
        if (localUploadFileBeans == null || localUploadFileBeans.size() == 0)
            return false;
        for (LocalUploadFileBean localUploadFileBean : localUploadFileBeans) {
            if (filePath.equals(localUploadFileBean.filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过文件路径查询上传文件
     *
     * @param filePath
     * @return
     */
    public LocalUploadFileBean findUploadFileByFilePath(String filePath) {
        // Uses the same exact-match rule as isUploadByPath and returns the first matching bean or
        // null.
        if (localUploadFileBeans == null) return null;
        for (LocalUploadFileBean localUploadFileBean : localUploadFileBeans) {
            if (filePath.equals(localUploadFileBean.filePath)) {
                return localUploadFileBean;
            }
        }
        return null;
    }

    /**
     * 去除空白字符
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Whitespace such as spaces, tabs, carriage returns and newlines is removed, and a
            // null input gives an empty string rather than null.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 创建文本文件并上传
     *
     * @param sourceText
     */
    public void createTextFileAndUpload(final String sourceText) {
        // 先创建文件
        Observable.just(sourceText)
                .flatMap(new Function<String, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(final String content) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<File>() {
                            @Override
                            public void subscribe(ObservableEmitter<File> e) throws Exception {
                                // The name comes from the whole text with whitespace removed, cut
                                // to at most 10 characters and then stripped of dots. Example:
                                // "Hello world. Nice day" becomes "Helloworld.Niceday", then
                                // "Helloworld", giving "Helloworld.txt"; "a.b c" becomes
                                // "abc.txt".
                                String name = replaceBlank(sourceText);
                                StringBuilder stringBuilder = new StringBuilder();
                                if (name.length() < 10) {
                                    stringBuilder.append(name);
                                } else {
                                    stringBuilder.append(name.substring(0, 10));
                                }
                                name = stringBuilder.toString().replaceAll("\\.", "");

                                // The file goes in a yudao folder on external storage, so two
                                // texts with the same first ten non-blank characters map to the
                                // same name there.
                                File file = FileUtil.createFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yudao/", name + ".txt");
                                FileWriter fileWriter = null;
                                BufferedReader bufferedReader = null;
                                try {
                                    fileWriter = new FileWriter(file);
                                    StringReader stringReader = new StringReader(content);
                                    bufferedReader = new BufferedReader(stringReader);
                                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                    String line;
                                    // readLine drops line endings and each line is rewritten with
                                    // \r\n, so "a\nb" is saved as "a\r\nb\r\n", with a terminator
                                    // added after the last line.
                                    while ((line = bufferedReader.readLine()) != null) {
                                        bufferedWriter.write(line);
                                        bufferedWriter.write("\r\n");
                                        // Flushing after each line pushes it into fileWriter, so
                                        // closing only fileWriter in the finally block still keeps
                                        // everything written.
                                        bufferedWriter.flush();
                                    }
                                    // Emitted only after every line is written; an IOException
                                    // is passed on as the error, so no upload starts and the
                                    // loading view is hidden.
                                    e.onNext(file);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    throw e1;
                                } finally {
                                    if (fileWriter != null) {
                                        fileWriter.close();
                                    }
                                    if (bufferedReader != null) {
                                        bufferedReader.close();
                                    }
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 上传该文件
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each run starts a fresh shared list and discards any beans set earlier,
                        // so later upload callbacks and list queries see only the new text file.
                        localUploadFileBeans = new ArrayList<>();
                    }

                    @Override
                    public void onNext(File file) {
                        // Size is stored as file.length()/1000 with integer division, so 2,500
                        // bytes gives 2; the 2400 filter in startUploadFile compares against this
                        // value.
                        LocalUploadFileBean localUploadFileBean = new LocalUploadFileBean(file.getName()
                                , "txt", (file.length() / 1000), System.currentTimeMillis());
                        localUploadFileBean.filePath = file.getAbsolutePath();
                        // A random UUID plus the current millisecond gives a key that differs per
                        // call, and the upload callbacks use it to find this bean again.
                        localUploadFileBean.key = UUID.randomUUID().toString() + "_" + System.currentTimeMillis() + ".txt";
                        localUploadFileBeans.add(localUploadFileBean);
                        // Runs on the main thread once the file has been written on the io
                        // scheduler, passing the shared list that now holds just this bean.
                        startUploadFile(localUploadFileBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is uploaded, and the shared list stays the empty one
                        // created in onSubscribe.
                        getView().hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The presenter calls showUploadFileList after a removal, updateUploadStatus with a bean key
     * when its status changes to 3 and then to 1 or 2, and updateFileUpProgress with a whole
     * percent during transfer; hideLoadingView is inherited from ILoadingView.
     */
    public interface IUploadView extends ILoadingView {
        /**
         * 上传文件列表
         *
         * @param localUploadFileBeans
         */
        void showUploadFileList(List<LocalUploadFileBean> localUploadFileBeans);

        /**
         * 更新上传状态
         *
         * @param key
         */
        void updateUploadStatus(String key);


        /**
         * 更新文件上传进度
         *
         * @param progress
         * @param key
         */
        void updateFileUpProgress(int progress, String key);

    }
}
