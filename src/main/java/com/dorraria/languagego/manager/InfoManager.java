/*
 * Holds the logged-in user's LoginInfoBean in memory and mirrors it as JSON under USER_INFO_KEY in
 * shared preferences. The singleton reads the saved copy when it is created. isLogin and
 * getUserInfo re-read the disk lazily whenever the field is null. loadUserInfo fetches fresh data
 * from the server only when a token exists, and updateUserInfo stores the result and then calls
 * RetrofitUtils.updateApi. Clearing writes an empty string, which the disk read treats the same as
 * no saved user.
 */
package com.dorraria.languagego.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.account.LoginActivity;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.http.HttpResponseSubscriber;
import com.dorraria.languagego.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InfoManager implements IConstant {
    private LoginInfoBean userInfoBean;
    private Context mContext;

    private InfoManager() {
        // Uses the application context, so AppContext.mApplication must already be set before the
        // first getInstance call, because the constructor reads preferences right away.
        mContext = AppContext.mApplication;
        getUserInfoFromDisk();
    }

    public void  loadUserInfo() {
        if (isLogin()) {
            RetrofitUtils.getInstance().getLanguageGoApi().getUserInfo().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseSubscriber<LoginInfoBean>() {
                        @Override
                        public void onSuccess(LoginInfoBean loginInfoBean) {
                            updateUserInfo(loginInfoBean);
                        }
                    });
        }

    }

    public static InfoManager getInstance() {
        return SingleHolder.userInfoManager;
    }

    private static class SingleHolder {
        public static InfoManager userInfoManager = new InfoManager();
    }

    /**
     * 保存用户信息到本地
     */
    private void saveUserInfoToDisk() {
        if (this.userInfoBean != null) {
            Gson gson = new Gson();
            String json = gson.toJson(userInfoBean);
            SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            // commit() writes synchronously, so the JSON is on disk before this method returns.
            preferences.edit().putString(USER_INFO_KEY, json).commit();
        }
    }

    /**
     * 从本地获取用户信息，供启动时判断使用
     */
    private void getUserInfoFromDisk() {
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String strJson = preferences.getString(USER_INFO_KEY, null);
        // An empty string, which clearUserInfo writes, is handled like a missing key, so
        // userInfoBean stays null.
        if (!TextUtils.isEmpty(strJson)) {
            Gson gson = new Gson();
            this.userInfoBean = gson.fromJson(strJson, LoginInfoBean.class);
        }
    }

    public void updateUserInfo(LoginInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        saveUserInfoToDisk();
        RetrofitUtils.getInstance().updateApi();
    }

    public void clearUserInfo() {
        this.userInfoBean = null;
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(USER_INFO_KEY, "").commit();
    }

    public LoginInfoBean getUserInfo() {
        if (userInfoBean == null) {
            getUserInfoFromDisk();
        }
        // Has a side effect: when no user is stored anywhere, it starts the login screen and
        // returns null, so callers must handle null.
        if (userInfoBean == null) {
            goLogin(mContext);
        }
        return userInfoBean;
    }

    /**
     * 判断是否是登陆状态
     *
     * @return true：已登录 false：未登录
     */
    public boolean isLogin() {
        if (userInfoBean == null) {
            getUserInfoFromDisk();
        }
        if (userInfoBean == null) {
            return false;
        }
        // A stored bean whose token is null or empty still counts as logged out.
        return !TextUtils.isEmpty(userInfoBean.getToken());
    }

    public static void goLogin(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required because the context passed here can be the application context
        // (mContext is one), and starting an activity from a non-activity context needs this flag.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);

        // Clears the stored user after starting the login screen, so isLogin reports false from
        // then on.
        InfoManager.getInstance().clearUserInfo();
    }

    public static void logout() {
        getInstance().clearUserInfo();

        // Resets the source and target languages to the same text-translation ids that
        // initLocalLangList uses at start-up.
        LanguageManager.getInstance().resetDefault(LanguageManager.Function_TextTrans, "999", "2");
    }

}
