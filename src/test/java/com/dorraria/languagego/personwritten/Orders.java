/*
 * Shared steps for order tests that call the app's API and open its screens directly. setUp
 * restarts the Rx schedulers and prepares server, login, preferences, storage permissions and the
 * written-translation language pair, and must run before the other helpers. tab, follow and detail
 * open activities from intents built the way the app builds them. view, text and click wait until
 * a view is shown or filled. file and png write inputs into the cache directory, and order and
 * status make and query orders through blocking API calls.
 */
package com.dorraria.languagego.personwritten;

import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.http.api.LGServiceApi;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.mtim.bean.QINiuTokenBean;
import com.dorraria.languagego.utils.QiNiuUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the order tests (personwritten and fileupload). */
public final class Orders {
    /**
     * The private constructor leaves only the static helpers.
     */
    private Orders() {
    }

    public static LGServiceApi api() {
        return RetrofitUtils.getInstance().getLanguageGoApi();
    }

    /**
     * Fresh server, logged-in user, past the guide, storage granted, the written-translation pair
     * zh-en. Rx timers of earlier tests (the quote poll runs on after its screen) are dropped first.
     */
    public static void setUp() {
        Schedulers.shutdown();
        Schedulers.start();
        TestServer.reset();
        TestServer.login();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing is_first_open skips the guide; commit() writes synchronously, so activities
        // created next see it.
        app.getSharedPreferences("share_preference_name", Context.MODE_PRIVATE).edit().putBoolean("is_first_open", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The codes "1" and "2" are used as they stand for the written-translation function.
        LanguageManager.getInstance().resetDefault(LanguageManager.Function_Written, "1", "2");
    }

    public static MainActivity tab(int tab) {
        // The "tab" extra chooses which tab MainActivity opens on.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", tab);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /** The activity that from starts next, opened as the app would open it. */
    public static <T extends Activity> T follow(Activity from, Class<T> c) {
        // The start can follow async work, so the test waits for it. The intent's class is
        // checked, then the same intent builds the activity so every extra reaches it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The order screen as PersonWrittenTransActivity.enter(ctx, fileType, orderId) opens it. */
    public static PersonWrittenTransActivity detail(String fileType, String orderId) {
        // The arguments travel in a Bundle under the "bundle" extra, matching what the screen
        // reads.
        Bundle b = new Bundle();
        b.putString("fileType", fileType);
        b.putString("orderId", orderId);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonWrittenTransActivity.class).putExtra("bundle", b);
        return Robolectric.buildActivity(PersonWrittenTransActivity.class, i).setup().get();
    }

    public static View view(Activity a, int id) {
        // isShown requires the view and all its ancestors to be visible and attached, so hidden
        // views keep this waiting.
        waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
        return a.findViewById(id);
    }

    public static String text(Activity a, int id) {
        TextView v = (TextView) view(a, id);
        // The text may be filled in asynchronously, so an empty view keeps this waiting.
        waitFor(() -> v.length() > 0);
        return v.getText().toString();
    }

    public static void click(Activity a, int id) {
        view(a, id).performClick();
        // Idling after the click runs whatever the click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Files.write creates the file or truncates an existing one of the same name.
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** A PNG with one band of "text" (worth 10 words on the server) or none. */
    public static File png(String name, boolean withText) throws Exception {
        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // With text, rows 10-15 have black on every even column: 6 rows of 30 pixels, 180
                // black pixels. Everything else is white, and withText false gives an all-white
                // picture.
                img.setRGB(x, y, withText && y >= 10 && y < 16 && x % 2 == 0 ? 0 : 0xFFFFFF);
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image is written with the JVM's ImageIO rather than an Android Bitmap.
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A quoted order made straight through the API: the file goes to the Qiniu stand-in, then createOrder. */
    public static String order(String fileType, String transType, File f) {
        QINiuTokenBean t = api().getQiNiuToken().blockingFirst().data;
        boolean[] done = {false};
        // The one-element array lets the callback lambda record the result. waitFor only ends once
        // done[0] is true, so a failed upload keeps it waiting.
        QiNiuUtil.getInstance().upload(f, f.getName(), t.getToken(), (k, info, res) -> done[0] = info.isOK(), null);
        waitFor(() -> done[0]);
        // The files JSON is built by concatenation with the URL as token domain plus file name;
        // names are inserted without escaping.
        String files = "[{\"fileName\":\"" + f.getName() + "\",\"fileUrl\":\"" + t.getDomain() + f.getName() + "\"}]";
        // makeOrder's arguments are passed as they stand, and the new order id is returned for
        // status and detail.
        return api().makeOrder(files, "", "", transType, fileType, "general", "1").blockingFirst().data.getOrderId();
    }

    public static String status(String orderId) {
        return api().getOrderDetail(orderId).blockingFirst().data.getOrderStatus();
    }
}
