/*
 * Starts the stub server and opens MainActivity as a launch would. When that activity finishes to
 * show the guide, the code pages the guide, presses its go button and opens the MainActivity the
 * guide starts. It then prints every visible text in the window and draws the decor view into a
 * PNG file. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.dorraria.languagego;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command: starts the replacement server, launches the launcher as a user
 * would (through the guide on the first run), prints the texts on the screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            // The port is taken from the configured base URL, so the app's requests reach this
            // server.
            StubServer.start(URI.create(AppContext.mApplication.getString(R.string.server_base_url)).getPort());
        } catch (java.net.BindException e) {
            System.out.println("the server's port is taken: using the server already there");
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a MainActivity that is finishing and has started something counts as the first-run
        // path. Otherwise activity is already the home screen.
        if (activity.isFinishing() && next != null) {
            System.out.println("first run: " + next.getComponent().getShortClassName());
            // The guide's class is loaded by name from the intent and built with that same intent.
            Activity guide = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(2);
            guide.findViewById(R.id.btn_go).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // MainActivity is built from the intent the guide started, so it gets whatever extras
            // the guide put on it.
            activity = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(decor);
        // The bitmap takes the decor's laid-out size after setup, so drawing the decor into it
        // captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // basedir is used when the build sets it; otherwise the path is relative to the working
        // directory. mkdirs creates target when it is absent.
        File out = new File(System.getProperty("basedir", "."), "target/start-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree, so hidden pages
        // and gone sections print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
