/*
 * Tracks the chosen source and target translation languages and the per-function language lists
 * they are drawn from. init first loads the list from a bundled asset and then replaces it with
 * the server's list, which is also saved as JSON. The source, the target and the list are each
 * cached in memory and reloaded lazily from shared preferences when null. Lookups find a LangBean
 * by id or code within one function's list, and the getters fall back to built-in Chinese and
 * English defaults when nothing is stored.
 */
package com.dorraria.languagego.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.bean.LanguageListBean;
import com.dorraria.languagego.bean.LanguageModelBean;
import com.dorraria.languagego.common.bean.LangBean;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LanguageManager implements IConstant {
    private Context mContext;
    private LangBean resource;
    private LangBean target;

    /**
     * These function names are matched exactly against LanguageModelBean.getFunctionName in
     * getLangListAtFunName.
     */
    public static final String Function_TextTrans = "TextTrans";
    public static final String Function_Audio = "AudioTranslation";
    public static final String Function_PicTrans = "PicTrans";
    public static final String Function_Written = "WrittenTranslation";

    /**
     * One entry per translation function, each with its own language list. It stays null until the
     * asset, the server or preferences supply it.
     */
    private List<LanguageModelBean> langBeanList;

    /**
     * Set to true by updateResourseLangInfo and false by updateTargetLangInfo, so it records which
     * side changed last. It starts false and is not persisted.
     */
    private boolean isLeft;

    public boolean isLeft() {
        return isLeft;
    }

    public void init() {
        // The asset parse runs on an io thread first. Its single emitted value only triggers the
        // server request in flatMap. Failures and errors are ignored, so the asset list stays in
        // use when the request fails.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                initLocalLangList();
                e.onNext(0);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<BaseResponse<LanguageListBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LanguageListBean>> apply(Object o) throws Exception {
                        return RetrofitUtils.getInstance().getLanguageGoApi().getAllModeLangList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new HttpResponseSubscriber<LanguageListBean>() {
                    @Override
                    public void onSuccess(LanguageListBean languageListBean) {
                        // Replaces the list in memory and persists it. The current resource and
                        // target are not re-resolved against the new list.
                        langBeanList = languageListBean.getList();
                        saveLangListInfoToDisk();
                    }
                    @Override
                    public void onFailed(BaseResponse baseResponse) {

                    }
                    @Override
                    public void onError(String errorMsg) {

                    }
                });
    }

    /**
     * If the asset cannot be opened, the exception is printed and langBeanList is left as it was.
     * resetDefault still runs, so it may read the list from disk or set null fields.
     */
    private void initLocalLangList() {
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open("lang_function_list.json");
            String content = FileUtil.readInStream(is);
            parseJsonToList(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after parsing so the default ids resolve against the asset list. The result is not
        // saved, and isLeft is not changed.
        resetDefault(Function_TextTrans, "999", "2");
    }

    /**
     * Either field becomes null when its id is missing from that function's list. For example, if
     * "2" is absent from TextTrans, target is null and a later getTarget() reads T_LANG_INFO_KEY,
     * or falls back to the en/2 default.
     */
    public void resetDefault(String funtionName, String sourceId, String targetId) {
        this.resource = queryLangInfoById(funtionName, sourceId);
        this.target = queryLangInfoById(funtionName, targetId);
    }

    private LanguageManager() {
        // The application context is kept, so AppContext.mApplication must be set before the first
        // getInstance call.
        this.mContext = AppContext.mApplication;
    }

    public static LanguageManager getInstance() {
        return SingleHolder.languageManager;
    }

    private static class SingleHolder {
        public static LanguageManager languageManager = new LanguageManager();
    }

    /**
     * 保存语言翻译列表到本地
     */
    private void saveLangListInfoToDisk() {
        if (this.langBeanList != null) {
            Gson gson = new Gson();
            String json = gson.toJson(langBeanList);
            SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(LANG_MODE_LIST_KEY, json).commit();
        }
    }

    /**
     * 保存源语言信息到本地
     */
    private void saveResLangInfoToDisk() {
        if (this.resource != null) {
            Gson gson = new Gson();
            String json = gson.toJson(resource);
            SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(S_LANG_INFO_KEY, json).commit();
        }
    }

    /**
     * 保存目标语言信息到本地
     */
    private void saveTarLangInfoToDisk() {
        if (this.target != null) {
            Gson gson = new Gson();
            String json = gson.toJson(target);
            SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            preferences.edit().putString(T_LANG_INFO_KEY, json).commit();
        }
    }

    /**
     * Writes content to a fixed file under external storage, deleting any existing copy first. It
     * copies in 1024-byte chunks using the platform default charset. I/O errors are only printed,
     * and both streams are closed in finally.
     */
    private void writeLangListToSdCard(String content) {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yudao/";
        String fileName = "lang_function_list.json";

        File file = FileUtil.createFile(savePath, fileName);
        FileOutputStream fileOutputStream = null;
        ByteArrayInputStream inputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            inputStream = new ByteArrayInputStream(content.getBytes());
            int length;
            byte[] b = new byte[1024];
            while ((length = inputStream.read(b)) != -1) {
                // 写入文件
                fileOutputStream.write(b, 0, length);
                fileOutputStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 保存数据
     */
    private void saveData(String key, String json) {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(key, json).commit();
    }

    /**
     * 从本地获取语言翻译列表
     */
    private void getLangListFromDisk() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String strJson = preferences.getString(LANG_MODE_LIST_KEY, null);
        // With a missing key strJson is null, parseJsonToList does nothing, and the list stays
        // null.
        parseJsonToList(strJson);
    }

    private void parseJsonToList(String strJson) {
        if (!TextUtils.isEmpty(strJson)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so Gson builds LanguageModelBean
            // objects instead of generic maps.
            langBeanList = gson.fromJson(strJson, new TypeToken<List<LanguageModelBean>>() {
            }.getType());
        }
    }

    /**
     * 从本地获取源语言信息
     */
    private void getResLangInfoFromDisk() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String strJson = preferences.getString(S_LANG_INFO_KEY, null);
        // The empty string written by clearLangInfo is treated as absent, leaving resource
        // unchanged.
        if (!TextUtils.isEmpty(strJson)) {
            Gson gson = new Gson();
            this.resource = gson.fromJson(strJson, LangBean.class);
        }
    }

    /**
     * 从本地获取目标语言信息
     */
    private void getTarLangInfoFromDisk() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String strJson = preferences.getString(T_LANG_INFO_KEY, null);
        if (!TextUtils.isEmpty(strJson)) {
            Gson gson = new Gson();
            this.target = gson.fromJson(strJson, LangBean.class);
        }
    }

    public void updateResourseLangInfo(LangBean langInfoBean) {
        this.resource = langInfoBean;
        this.isLeft = true;
        saveResLangInfoToDisk();
    }

    public void updateTargetLangInfo(LangBean langInfoBean) {
        this.target = langInfoBean;
        this.isLeft = false;
        saveTarLangInfoToDisk();
    }

    /**
     * Only the saved list key is cleared. langBeanList in memory is kept, so later lookups keep
     * using it until the process restarts.
     */
    public void clearLangInfo() {
        this.resource = null;
        this.target = null;
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(S_LANG_INFO_KEY, "").commit();
        preferences.edit().putString(T_LANG_INFO_KEY, "").commit();
        preferences.edit().putString(LANG_MODE_LIST_KEY, "").commit();
    }

    /**
     * Returns the list of the first model whose function name matches exactly. It returns null
     * when no list is loaded or the name is unknown.
     */
    public List<LangBean> getLangListAtFunName(String functionName) {
        if (langBeanList == null) {
            getLangListFromDisk();
        }
        if (langBeanList == null) {
            return null;
        }
        for (LanguageModelBean bean : langBeanList) {
            if (bean.getFunctionName().equals(functionName)) {
                return bean.getList();
            }
        }
        return null;
    }

    public LangBean getResource() {
        if (resource == null) {
            getResLangInfoFromDisk();
        }
        // The built-in default is cached only in memory, not saved, so the disk is checked again
        // only after the field is cleared.
        if (resource == null) {
            resource = new LangBean();
            resource.setCode("zh");
            resource.setId("1");
            resource.setName("中文简体");
        }
        return resource;
    }

    public LangBean getTarget() {
        if (target == null) {
            getTarLangInfoFromDisk();
        }
        if (target == null) {
            target = new LangBean();
            target.setCode("en");
            target.setId("2");
            target.setName("英语");
        }
        return target;
    }

    /**
     * Returns the first bean whose id equals the given id. It returns null when the function has
     * no list or no id matches.
     */
    public LangBean queryLangInfoById(String functionName, String id) {
        List<LangBean> beans = getLangListAtFunName(functionName);
        if (beans != null) {
            for (LangBean bean : beans) {
                if (bean.getId().equals(id)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public LangBean queryLangInfoByCode(String functionName, String code) {
        // A null code becomes "". Beans with a null code are set to "" in place, which mutates the
        // cached list. So queryLangInfoByCode(f, null) returns the first bean whose code is null
        // or empty.
        code = code == null ? "" : code;
        List<LangBean> beans = getLangListAtFunName(functionName);
        if (beans != null) {
            for (LangBean bean : beans) {
                if(bean.getCode() == null){
                    bean.setCode("");
                }
                if (bean.getCode().equals(code)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
