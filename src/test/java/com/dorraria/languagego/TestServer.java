package com.dorraria.languagego;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorraria.languagego.account.bean.LoginInfoBean;
import com.dorraria.languagego.bean.BaseResponse;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.InfoManager;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Shared test helper for every area: the replacement server (stubs/server, stubserver.StubServer)
 * runs once per JVM on the port of R.string.server_base_url.
 * <pre>
 * TestServer.reset()          in @Before: starts the server if needed, lets the app's start requests finish,
 *                             clears the server's state, logs the app out
 * TestServer.login()          adds user PHONE/PASSWORD and logs the app in (InfoManager.updateUserInfo)
 * TestServer.smsCode(phone)   the last SMS code "sent" to phone (null if none)
 * TestServer.captcha(udid)    the code of the last captcha image served to a device
 * TestServer.setPaid(orderId) marks an order paid (the payment page never does); deliver(orderId) delivers it
 * TestServer.hits(path)       requests that reached path ("/app/account/login", trailing "/" ignored)
 * TestServer.lastForm(path)   form and query fields of the last request to path
 * TestServer.mails()          e-mails sent, "yyyyMMdd email orderId"
 * TestServer.offline(path)    until the next reset, requests to path fail as a network error
 * TestServer.waitFor(cond)    runs the main looper (clock +10 ms a step) until cond holds; fails after 10 s
 * </pre>
 */
public final class TestServer {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";

    private TestServer() {
    }

    /** The running server; kept in the system properties as Robolectric loads this class once per sandbox. */
    @SuppressWarnings("unchecked")
    private static synchronized Object call(String command, Object... args) {
        Object server = System.getProperties().get("stubserver");
        if (server == null) {
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).getPort();
            long end = System.currentTimeMillis() + 15 * 60 * 1000L;
            while (server == null) {
                try {
                    server = StubServer.start(port);
                } catch (java.net.BindException e) {
                    // another test JVM on this machine holds the port: wait for it to finish
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException(e);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        throw new IllegalStateException(ie);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            System.getProperties().put("stubserver", server);
        }
        return ((BiFunction<String, Object[], Object>) server).apply(command, args);
    }

    public static void reset() {
        // a user left logged in by the previous test made the app's start ask for its profile:
        // let that answer replace or clear the user before the server forgets the token
        InfoManager info = InfoManager.getInstance();
        if (info.isLogin()) {
            LoginInfoBean stale = info.getUserInfo();
            long end = System.currentTimeMillis() + 3000;
            while (info.isLogin() && info.getUserInfo() == stale && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // first let the requests the app sent on start (e.g. the profile of a user an earlier test
        // left logged in) be answered and handled, so they can't act on this test's state
        waitFor(() -> (Long) call("quietMillis") >= 300);
        call("reset");
        InfoManager.getInstance().clearUserInfo();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public static LoginInfoBean login() {
        call("addUser", PHONE, PASSWORD, null);
        BaseResponse<LoginInfoBean> response = RetrofitUtils.getInstance().getLanguageGoApi()
                .loginByPsw(PHONE, PASSWORD).blockingFirst();
        InfoManager.getInstance().updateUserInfo(response.data);
        return response.data;
    }

    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    public static String captcha(String udid) {
        return (String) call("captcha", udid);
    }

    public static void setPaid(String orderId) {
        call("setPaid", orderId);
    }

    public static void deliver(String orderId) {
        call("deliver", orderId);
    }

    public static int hits(String path) {
        return (Integer) call("hits", path);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> lastForm(String path) {
        return (Map<String, String>) call("lastForm", path);
    }

    @SuppressWarnings("unchecked")
    public static List<String> mails() {
        return (List<String>) call("mails");
    }

    public static void offline(String path) {
        call("offline", path);
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
