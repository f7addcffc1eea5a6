/*
 * Tests RetrofitUtils' API, the interceptor that adds common form fields, and
 * HttpResponseSubscriber, against TestServer. subscribe() runs each call on the io scheduler and
 * delivers it on the main thread, stores the success value or an "end" marker in result, and
 * blocks until one is there. The tests then check the toasts shown and the forms the server
 * recorded: errors from the server and from the network, the added fields on a form and on a
 * form-less POST, and a multipart upload.
 */
package com.dorraria.languagego.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.http.api.LGServiceApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The HTTP layer (RetrofitUtils, PublicRequestHeadersInterceptor, HttpResponseSubscriber) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Written by the subscriber callbacks and read by the test thread; holds the onSuccess value,
     * or "end" when a call finishes without one.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private <T> void subscribe(Observable<BaseResponse<T>> call) {
        // Cleared first so a value left by an earlier call cannot end the wait.
        result.set(null);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<T>() {
                    @Override
                    public void onSuccess(T t) {
                        result.set(t);
                    }

                    @Override
                    public void onEnd() {
                        // compareAndSet only writes "end" if result is still null, so a value
                        // stored by onSuccess is kept.
                        result.compareAndSet(null, "end");
                    }
                });
        TestServer.waitFor(() -> result.get() != null);
    }

    @Test
    public void failureShowsErrorMsg() {
        TestServer.login();
        // A wrong password makes the server reply with an error: no success value arrives, only
        // "end", and the server's message is shown as a toast.
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().checkPassword("wrong"));
        assertEquals("end", result.get());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorShowsBusy() {
        // Taking the endpoint offline makes the call fail at the network level, and the subscriber
        // shows a generic busy toast instead of a server message.
        TestServer.offline("/app/feedback/commit");
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().feedback("me", "1", "hi"));
        assertEquals("网络繁忙，稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interceptorAddsCommonFields() {
        LoginInfoBean login = TestServer.login();
        // The call supplies only text and languages; system, clientVersion and userToken in the
        // recorded form come from the interceptor.
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().translateText("[\"a\"]", "ja", "ko"));
        Map<String, String> form = TestServer.lastForm("/app/mt/textTranslate");
        assertEquals("ja", form.get("srcLanguage"));
        assertEquals("ko", form.get("tarLanguage"));
        assertEquals("2", form.get("system"));
        assertEquals("3", form.get("clientVersion"));                  // the version the update check gives
        assertEquals(login.getToken(), form.get("userToken"));
        // a POST without a form gets one carrying the common fields
        subscribe(RetrofitUtils.getInstance().getLanguageGoApi().getUserInfo());
        form = TestServer.lastForm("/app/account/info");
        assertEquals(login.getToken(), form.get("userToken"));
        // The device id field is filled in as well, not left empty.
        assertFalse(form.get("udid").isEmpty());
    }

    @Test
    public void multipartPostKeepsItsBody() {
        LGServiceApi api = RetrofitUtils.getInstance().getLanguageGoApi();
        // A hand-built multipart body with a token from the QiNiu token call; the server echoing
        // "k1" as the key shows the key part arrived, so the interceptor left the body intact.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", api.getQiNiuToken().blockingFirst().data.getToken())
                .addFormDataPart("key", "k1").addFormDataPart("file", "a.txt", RequestBody.create(null, "hi")).build();
        // upLoadFile takes its URL at call time; here it is the server base URL from resources.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        assertEquals("k1", api.upLoadFile(url, new HashMap<>(), body).blockingFirst().key);
    }
}
