/*
 * Captures the current top activity's window into a PNG in the cache directory and hands its path
 * to PictureTransActivity. It then finishes straight away and sets no layout of its own.
 */
package com.dorraria.languagego.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.dorraria.languagego.mtim.pictrans.PictureTransActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Started by the screen-translation icon (action "androidyuan.shotter"): draws the app's top page
 * into a PNG, opens the picture translation with it and closes.
 */
public class ScreenShotActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity top = ActivityManager.getInstance().top();
        if (top != null) {
            View decor = top.getWindow().getDecorView();
            // The bitmap has the decor view's current size, and drawing the decor into it copies
            // what that window shows.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File(getCacheDir(), "screen_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // Translation starts only after compress has returned. On an IOException the trace
                // is printed and the activity just finishes.
                PictureTransActivity.translatePicture(this, file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
