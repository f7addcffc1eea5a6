/*
 * intercept inspects each request's method and body. For the cases it handles, it rebuilds the
 * request with common fields read at call time from Build, DeviceInfo, the app configuration,
 * LanguageManager and InfoManager. POST forms go through getFormBody, which appends the fields to
 * a builder already holding any original pairs. GET requests get the same fields as query
 * parameters built inline.
 */
package com.dorraria.languagego.http;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.utils.DeviceInfo;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds common device, app, language and login parameters to POST form bodies (an empty POST body
 * becomes such a form) and GET queries. Other bodies (JSON, multipart) and methods pass through
 * unchanged.
 */
public class PublicRequestHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.method().equals("POST")) {
            FormBody body;
            FormBody.Builder bodyBuilder;
            if (request.body() instanceof FormBody) {
                // The original pairs are copied first with addEncoded, keeping their
                // already-encoded form, so they are not encoded twice and stay ahead of the common
                // fields.
                bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                boolean addSrcLanguage = true;
                boolean addTarLanguage = true;
                for (int i = 0; i < formBody.size(); i++) {
                    // Only the two language keys are checked, so a caller's own srcLanguage or
                    // tarLanguage wins. For example, "q=hi&srcLanguage=en" keeps srcLanguage=en
                    // and gets only the common tarLanguage. Other common keys are appended even
                    // when already present.
                    if (formBody.encodedName(i).equals("srcLanguage")) {
                        addSrcLanguage = false;
                    }
                    if (formBody.encodedName(i).equals("tarLanguage")) {
                        addTarLanguage = false;
                    }
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                body = getFormBody(bodyBuilder, addSrcLanguage, addTarLanguage);
                request = builder.post(body).build();
            } else if (request.body() == null || request.body().contentLength() == 0) {//添加公共发送信息
                bodyBuilder = new FormBody.Builder();
                body = getFormBody(bodyBuilder, true, true);
                request = builder.post(body).build();
            }
        } else if (request.method().equals("GET")) {
            // Unlike the POST path, nothing is checked for existing keys, so a URL that already
            // carries srcLanguage ends up with two.
            HttpUrl.Builder httpUrlBuilder = request.url()
                    .newBuilder()
                    .addQueryParameter("deviceModel", Build.MODEL)
                    .addQueryParameter("sysVersion", Build.VERSION.RELEASE)
                    .addQueryParameter("appVersion", DeviceInfo.getVersionName(AppContext.mApplication))
                    .addQueryParameter("clientVersion", (DeviceInfo.getVersionCode(AppContext.mApplication)) + "")
                    .addQueryParameter("udid", DeviceInfo.getUniqueNumMd5(AppContext.mApplication))
                    .addQueryParameter("system", "2")
                    .addQueryParameter("locale", AppContext.mApplication.getResources().getConfiguration().locale.getLanguage())
                    .addQueryParameter("srcLanguage", LanguageManager.getInstance().getResource().code)
                    .addQueryParameter("tarLanguage", LanguageManager.getInstance().getTarget().code);

            // userToken is sent only while logged in, on both the GET and POST paths.
            if (InfoManager.getInstance().isLogin()) {
                httpUrlBuilder.addQueryParameter("userToken", InfoManager.getInstance().getUserInfo().getToken());
            }
            request = builder.url(httpUrlBuilder.build()).build();
        }
        return chain.proceed(request);
    }

    @NonNull
    private FormBody getFormBody(FormBody.Builder bodyBuilder, boolean addSrcLanguage, boolean addTarLanguage) {
        bodyBuilder.addEncoded("deviceModel", Build.MODEL)
                .addEncoded("sysVersion", Build.VERSION.RELEASE)
                .addEncoded("appVersion", DeviceInfo.getVersionName(AppContext.mApplication))
                .addEncoded("clientVersion", (DeviceInfo.getVersionCode(AppContext.mApplication)) + "")
                .addEncoded("udid", DeviceInfo.getUniqueNumMd5(AppContext.mApplication))
                .addEncoded("system", "2")
                .addEncoded("locale", AppContext.mApplication.getResources().getConfiguration().locale.getLanguage());
        if (addSrcLanguage) {
            // A null or empty language code is sent as an empty string, because
            // FormBody.Builder.addEncoded does not accept a null value.
            bodyBuilder.addEncoded("srcLanguage", TextUtils.isEmpty(LanguageManager.getInstance().getResource().code)?"":LanguageManager.getInstance().getResource().code);
        }
        if (addTarLanguage) {
            bodyBuilder.addEncoded("tarLanguage", TextUtils.isEmpty(LanguageManager.getInstance().getTarget().code)?"":LanguageManager.getInstance().getTarget().code);
        }
        if (InfoManager.getInstance().isLogin()) {
            bodyBuilder.addEncoded("userToken", InfoManager.getInstance().getUserInfo().getToken());
        }
        return bodyBuilder.build();
    }
}
