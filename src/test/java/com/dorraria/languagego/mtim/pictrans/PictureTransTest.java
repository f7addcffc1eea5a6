/*
 * Drives the photo-translation screens under Robolectric with native graphics. A generated PNG
 * enters through a faked gallery pick, and the test server counts the upload-token and
 * OCR-translate requests. Assertions then read pixels, toasts, visibility and started intents.
 * picture writes the file and pick returns it through a stub cursor; shown marks the end of a
 * request, and menu opens the overflow popup to reach one item. Other tests call the fragment's
 * private drawing method directly, start from the settings toggle and floating icon, or feed a raw
 * camera frame. Every test starts from a freshly reset server.
 */
package com.dorraria.languagego.mtim.pictrans;

import static com.dorraria.languagego.TestServer.hits;
import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.SettingActivity;
import com.dorraria.languagego.manager.ScreenShotActivity;
import com.dorraria.languagego.manager.ScreenTransManager;
import com.dorraria.languagego.mtim.bean.OcrBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J22-J24: photo translation, compare and edit, screen translation; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTransTest {

    @Before
    public void setUp() {
        // Resetting before each test is what lets the assertions expect exact request counts such
        // as hits(...) == 1, because counts from earlier tests would otherwise add up.
        TestServer.reset();
    }

    /** A white 200x120 picture with one line of dark text in rows 40-70. */
    private static String picture() throws Exception {
        // The 200x120 size matters to j22, whose box bounds and probe pixel (100, 10) are read
        // against it.
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setTextSize(36);
        // With text size 36 and baseline y=68 the glyphs sit above row 68 starting at x=20. j22
        // accepts white only in rows 36-76 at x >= 18, which leaves a few pixels of margin around
        // the line.
        new Canvas(b).drawText("HELLO", 20, 68, ink);
        // The name is always pic.png in the app cache, so each call overwrites the previous
        // picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless and Android ignores the quality hint for it, so the pixels read back
            // exactly as drawn.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** Opens the camera page and picks the picture from the gallery. */
    private static ActivityController<PictureTransActivity> pick(String path) {
        // setup() runs create, start and resume, so the fragment and its views exist before the
        // click below.
        ActivityController<PictureTransActivity> c = Robolectric.buildActivity(PictureTransActivity.class).setup();
        PictureTransActivity a = c.get();
        Uri uri = Uri.parse("content://gallery/7");
        // The stub cursor answers every column name with index 0 and every getString with the
        // picture's path, so whichever column the activity reads for the content URI yields the
        // file path.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                // Returning true makes the reader see one row; without it the lookup would find
                // nothing.
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }
        });
        // Clicking the gallery box starts a picking activity. The next line takes that intent off
        // the queue and answers it with RESULT_OK and the content URI, as if the user had picked
        // the picture.
        a.findViewById(R.id.iv_photo_box).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        return c;
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View menu(PictureTransActivity a, int item) {
        // The right-hand button opens a popup, and the item is looked up in the application's
        // latest popup window. An id not in that popup returns null.
        a.findViewById(R.id.iv_frag_right_b_iv).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
    }

    @Test
    public void j22_pickedPhotoIsTranslatedInItsBoxSavedAndTranslatedAgain() throws Exception {
        PictureTransActivity a = pick(picture()).get();
        // The tests treat tv_person becoming visible as the end of a translation request. The
        // offline test shows it also appears when the request fails.
        waitFor(() -> shown(a, R.id.tv_person));
        assertEquals(1, hits("/file/uploadToken"));
        assertEquals(1, hits("/app/mt/ocrTranslate"));
        // the translation is drawn in white in the box of the text line; the rest of the picture is dimmed
        Bitmap drawn = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.preview_iv)).getDrawable()).getBitmap();
        // Exactly-white pixels are sorted by position: inside the text line's box (rows 36-76, x
        // >= 18) or anywhere else.
        int inBox = 0;
        int outside = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) == Color.WHITE) {
                    if (y >= 36 && y <= 76 && x >= 18) inBox++; else outside++;
                }
            }
        }
        assertTrue(inBox > 0);
        // No white outside the box means the whole background was dimmed, leaving only the drawn
        // translation pure white.
        assertEquals(0, outside);
        // Pixel (100, 10) lies above the text line; its low byte is the blue channel, 255 on plain
        // white, so below 200 shows dimming.
        assertTrue((drawn.getPixel(100, 10) & 0xff) < 200);

        menu(a, R.id.tv_save).performClick();
        // The save toast begins with the six-character prefix 图片已保存到. The next line cuts it with
        // substring(6), leaving the saved file's path, which must be non-empty.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(6)).length() > 0);

        menu(a, R.id.tv_re_translate).performClick();
        // Translating again makes a second OCR request, while the upload-token count staying at 1
        // shows the uploaded picture is reused rather than sent again.
        waitFor(() -> hits("/app/mt/ocrTranslate") == 2 && shown(a, R.id.tv_person));
        assertEquals(1, hits("/file/uploadToken"));
    }

    @Test
    public void aPictureThatCantBeSavedSaysSo() throws Exception {
        PictureTransActivity a = pick(picture()).get();
        waitFor(() -> shown(a, R.id.tv_person));
        File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES); // no folder to write into
        // A plain file now sits where the pictures directory was, so saving can neither create nor
        // enter that directory. Both steps are asserted so the setup itself can't silently fail.
        assertTrue(dir.delete() && dir.createNewFile());
        menu(a, R.id.tv_save).performClick();
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aColumnOrASteepLineNarrowerThanACharacterStillShowsItsTranslation() {
        // The activity opens without a picture; only its fragment is needed, to call the drawing
        // method on it.
        PictureTransActivity a = Robolectric.buildActivity(PictureTransActivity.class).setup().get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The first box is a column 16 px wide and 290 px tall. The second is a thin slanted
        // quadrilateral about 15 px across, with one corner at y=-4 above the bitmap. Both are
        // narrower than a character of the four-character translation.
        for (String box : new String[]{"{x:10,y:10},{x:26,y:10},{x:26,y:300},{x:10,y:300}",
                "{x:10,y:10},{x:14,y:24},{x:290,y:10},{x:286,y:-4}"}) {
            // Gson's fromJson reads leniently, so the unquoted names and single quotes in this
            // JSON are accepted.
            List<OcrBean> ocr = new Gson().fromJson("[{translation:'你好世界',verticesList:[" + box + "]}]",
                    new TypeToken<List<OcrBean>>() { }.getType());
            // A new ARGB_8888 bitmap starts fully transparent (all channels 0), so any pixel whose
            // low byte exceeds 128 must have been drawn by the method.
            Bitmap b = Bitmap.createBitmap(300, 320, Bitmap.Config.ARGB_8888);
            // ClassParameter gives the declared parameter types Bitmap and List, which reflection
            // needs to find the private method by signature.
            ReflectionHelpers.callInstanceMethod(f, "addTranslateTextToBitmap",
                    ClassParameter.from(Bitmap.class, b), ClassParameter.from(List.class, ocr));
            int light = 0;
            for (int y = 0; y < b.getHeight(); y++) {
                for (int x = 0; x < b.getWidth(); x++) {
                    if ((b.getPixel(x, y) & 0xff) > 128) light++;
                }
            }
            // The box string is the failure message, naming which of the two shapes drew nothing.
            assertTrue(box, light > 0);
        }
    }

    @Test
    public void j23_comparisonIsEditedTranslatedAgainAndShownAgain() throws Exception {
        PictureTransActivity a = pick(picture()).get();
        waitFor(() -> shown(a, R.id.tv_person));
        menu(a, R.id.tv_source_trans).performClick();
        // The compare intent is kept so its extras can be checked against the one that comes back
        // from editing.
        Intent compare = shadowOf(a).getNextStartedActivity();
        TextCompareActivity c = Robolectric.buildActivity(TextCompareActivity.class, compare).setup().get();
        RecyclerView rows = c.findViewById(R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_key)).getText().toString().startsWith("Line 1"));

        // right_container on the compare page opens the edit-all screen with the compared text.
        c.findViewById(R.id.right_container).performClick();
        EditAllTextActivity e = Robolectric.buildActivity(EditAllTextActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        EditText text = e.findViewById(R.id.et_content);
        assertTrue(text.getText().toString().startsWith("Line 1"));
        // Two non-empty lines separated by blank and whitespace-only lines with CRLF breaks. The
        // compare page later shows two rows, so the blank lines don't become rows.
        text.setText("你好\r\n\r\n \r\n\r\n世界");
        e.findViewById(R.id.right_container_title_text).performClick();
        // Submitting translates over the network first, so the test waits until the edit screen
        // starts its next activity.
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);

        Intent back = shadowOf(e).getNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TOP returns to the existing compare page instead of stacking another
        // on top.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (String key : new String[]{"pic_url", "srcLanguage", "tarLanguage"}) {
            assertEquals(compare.getStringExtra(key), back.getStringExtra(key));
        }
        TextCompareActivity c2 = Robolectric.buildActivity(TextCompareActivity.class, back).setup().get();
        RecyclerView rows2 = c2.findViewById(R.id.recycler_view);
        assertEquals(2, rows2.getAdapter().getItemCount());
        // The second row's translation ends with the second edited line, so the rows follow the
        // edited order.
        assertTrue(((TextView) rows2.getChildAt(1).findViewById(R.id.tv_trans)).getText().toString().endsWith("世界"));
    }

    @Test
    public void j24_screenIconShootsThePageAndTranslatesIt() {
        // Without overlay permission the toggle could not add the floating icon to the window
        // manager.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.sb_screen).performClick();
        // The toggle's work is posted with a delay, so the main looper is advanced 300 ms before
        // the status is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ScreenTransManager.getInstance().queryScreenStatus());
        ShadowWindowManagerImpl wm = Shadow.extract(s.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE));
        // The floating icon is taken as the last view added to the window manager.
        View icon = wm.getViews().get(wm.getViews().size() - 1);
        // A down event is dispatched before the click, as a real tap would start.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        icon.performClick();

        Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shot intent is resolved through the package manager, so the test holds however the
        // intent names its target.
        assertEquals(ScreenShotActivity.class.getName(),
                s.getPackageManager().resolveActivity(shot, 0).activityInfo.name);
        ScreenShotActivity shooter = Robolectric.buildActivity(ScreenShotActivity.class, shot).setup().get();
        // ScreenShotActivity finishes itself during setup, after starting the translation page it
        // hands the shot to.
        assertTrue(shooter.isFinishing());

        Intent trans = shadowOf(shooter).getNextStartedActivity();
        PictureTransActivity a = Robolectric.buildActivity(PictureTransActivity.class, trans).setup().get();
        waitFor(() -> shown(a, R.id.tv_person));
        assertEquals(1, hits("/app/mt/ocrTranslate"));
        // This toast (正在翻译中) is the one the screen-shot path leaves while the request runs.
        assertEquals("正在翻译中", ShadowToast.getTextOfLatestToast());
        // opened with a picture, back closes the page
        a.findViewById(R.id.iv_frag_back_b).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWhileAPictureShowsReturnsToTheCamera() throws Exception {
        // With OCR translation offline the request fails; tv_person still appears, and the
        // busy-network toast is shown.
        TestServer.offline("/app/mt/ocrTranslate");
        ActivityController<PictureTransActivity> c = pick(picture());
        PictureTransActivity a = c.get();
        waitFor(() -> shown(a, R.id.tv_person));
        assertEquals("网络繁忙，稍后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.preview_iv));

        // The first back only clears the picture and returns to the camera view; the second back
        // then closes the page.
        a.findViewById(R.id.iv_frag_back_b).performClick();
        assertFalse(a.isFinishing());
        assertFalse(shown(a, R.id.preview_iv) || shown(a, R.id.tv_person));
        a.findViewById(R.id.iv_frag_back_b).performClick();
        assertTrue(a.isFinishing());
        // Driving the lifecycle through destroy runs the page's teardown after the picture was
        // shown.
        c.pause().stop().destroy();                                      // leaving hands the picture back to Glide
    }

    @Test
    public void aCameraFrameThatCantBeSavedLeavesTheCameraOn() {
        PictureTransActivity a = Robolectric.buildActivity(PictureTransActivity.class).setup().get();
        // The fragment's private mCamera field is read by reflection to reach Robolectric's shadow
        // camera.
        Camera camera = ReflectionHelpers.getField(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        a.findViewById(R.id.iv_tack_pic).performClick();
        // width*height*3/2 bytes is the size of an NV21 preview frame (12 bits per pixel); for a
        // 640x480 preview that is 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // Idling runs whatever the preview callback posted. Afterwards the preview must stay
        // hidden and no upload token may have been requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(a, R.id.preview_iv));
        assertEquals(0, hits("/file/uploadToken"));
    }
}
