package com.dorraria.languagego.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.LoginActivity;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.mtim.bean.TextTranslateListBean;
import com.dorraria.languagego.utils.QiNiuUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The HTTP layer (RetrofitUtils, PublicRequestHeadersInterceptor, HttpResponseSubscriber, QiNiuUtil) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private <T> void subscribe(Observable<BaseResponse<T>> call) {
        result.set(null);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<T>() {
                    @Override
                    public void onSuccess(T t) {
                        result.set(t);
                    }

                    @Override
                    public void onEnd() {
                        result.compareAndSet(null, "end");
                    }
                });
        TestServer.waitFor(() -> result.get() != null);
    }

    @Test
    public void successDeliversData() {
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().translateText("[\"你好\"]", "txt"));
        assertEquals("[en] 你好", ((TextTranslateListBean) result.get()).getList().get(0).getTranslation());
    }

    @Test
    public void failureShowsErrorMsg() {
        TestServer.login();
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().checkPassword("wrong"));
        assertEquals("end", result.get());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code9999OpensLogin() {
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().getUserInfo());
        Intent next = shadowOf(AppContext.mApplication).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void networkErrorShowsBusy() {
        TestServer.offline("/app/feedback/commit");
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().feedback("me", "1", "hi"));
        assertEquals("网络繁忙，稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interceptorAddsCommonFields() {
        LoginInfoBean login = TestServer.login();
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().translateText("[\"a\"]", "ja", "ko"));
        Map<String, String> form = TestServer.lastForm("/app/mt/textTranslate");
        assertEquals("ja", form.get("srcLanguage"));
        assertEquals("ko", form.get("tarLanguage"));
        assertEquals("2", form.get("system"));
        assertEquals(login.getToken(), form.get("userToken"));
        // a POST without a form gets one carrying the common fields
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().getUserInfo());
        form = TestServer.lastForm("/app/account/info");
        assertEquals(login.getToken(), form.get("userToken"));
        assertFalse(form.get("udid").isEmpty());
    }

    @Test
    public void qiniuUploadIsServedAtDomainPlusKey() throws Exception {
        QINiuTokenBean token = RetrofitUtils.getInstance().getLanguageGoApi().getQiNiuToken().blockingFirst().data;
        File file = File.createTempFile("upload", ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        QiNiuUtil.getInstance().updata(file, "k1.txt", token.getToken(), (key, info, response) -> result.set(info.isOK()), null);
        TestServer.waitFor(() -> result.get() != null);
        assertTrue((Boolean) result.get());
        String url = token.getDomain() + "k1.txt";
        assertEquals("hello", new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    @Test
    public void azureTokenAndTtsReachTheServer() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Ocp-Apim-Subscription-Key", "key");
        String token = RetrofitUtils.getInstance().getOneServiceApi().getTtsToken(YDUrlConstant.HTTPURL_TOKEN, headers).blockingFirst();
        headers.put("Authorization", "Bearer " + token);
        byte[] wav = RetrofitUtils.getInstance().getOneServiceApi()
                .tTs(YDUrlConstant.HTTPURL_TTS, headers, "<speak><voice>hi</voice></speak>").blockingFirst().bytes();
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
    }
}
