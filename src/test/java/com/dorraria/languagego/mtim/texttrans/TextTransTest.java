/*
 * Exercises the text-translation screens against the test server. The tests cover choosing and
 * swapping languages with the other side greyed out, translating typed text and checking the form
 * fields sent, paging and editing the history list, and the result page's actions. open builds
 * whichever activity an intent names, and next idles the looper before taking the next started
 * intent. row finds a laid-out list row by its text, afterRotation recreates an activity and
 * counts its fragments, and icon reads which drawable resource an ImageView shows. setUp resets
 * the server and the text-translation language pair before each test.
 */
package com.dorraria.languagego.mtim.texttrans;

import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.common.LangSelectListActivity;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.manager.LanguageManager;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;
import com.dorraria.languagego.rxbus.RxBus;
import com.dorraria.languagego.rxbus.RxEventDecoConsumer;
import com.dorraria.languagego.rxbus.RxEventId;
import com.dorraria.languagego.share.CommonShareDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J14-J16 and J20 through the text-translation screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TextTransTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // AppContext.onCreate starts LanguageManager.init() on an io thread; let its reset to
        // 自动检测 -> 英语 land before the test picks languages.
        Thread.sleep(300);
        // The reset runs after the sleep so the background init can't overwrite it; the codes
        // "999" and "2" are used as they stand.
        LanguageManager.getInstance().resetDefault(LanguageManager.Function_TextTrans, "999", "2");
    }

    /**
     * The activity class comes from the intent's component name, and the unchecked cast relies on
     * the caller's T matching it. A missing class fails the test through an AssertionError.
     */
    private static <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity a) {
        // Idling first lets clicks that post their startActivity finish. The result is null when
        // nothing was started, which j16 relies on after the long press.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row showing name (rows are laid out by the looper). */
    private static View row(RecyclerView rv, String name) {
        // Only children currently laid out are searched, so an off-screen row gives null; j16
        // scrolls to 0 before looking up t12 for that reason. History rows carry tv_name and
        // compare rows tv_key.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            TextView t = v.findViewById(R.id.tv_name);
            if (t == null) t = v.findViewById(R.id.tv_key);
            if (name.equals(t.getText().toString())) return v;
        }
        return null;
    }

    /** The fragments of type cls the activity holds once it is recreated, as on a rotation. */
    private static long afterRotation(ActivityController<? extends FragmentActivity> c, Class<?> cls) {
        // recreate() destroys and rebuilds the activity as a configuration change does. A count of
        // 1 means no second copy of the fragment was added.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get().getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).count();
    }

    private static int icon(View parent, int id) {
        // Robolectric's drawable shadow remembers the resource id the drawable was created from,
        // which lets the collect icon's state be compared with R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void j14_chooseLanguages_otherSideGreyed_swap() {
        ActivityController<TextTranslateActivity> c = Robolectric.buildActivity(TextTranslateActivity.class).setup();
        TextTranslateActivity a = c.get();
        assertEquals("自动检测", text(a, R.id.tv_resource_lang));
        assertEquals("英语", text(a, R.id.tv_target_lang));
        // The swap is tried while the source is auto-detect, and the source must stay unchanged.
        a.findViewById(R.id.iv_frag_ft_arrow_b).performClick();          // auto-detect can't become the target
        assertEquals("自动检测", text(a, R.id.tv_resource_lang));

        List<Integer> events = new ArrayList<>();
        // The subscriber counts language-change events, so the test can check that picking one
        // language posts exactly one.
        Disposable d = RxBus.getDefault().getDecoFlowable(Integer.class)
                .subscribe(new RxEventDecoConsumer<Integer>(RxEventId.EVENTID_CHANGE_LANG) {
                    @Override
                    public void onReceiveEvent(Integer side) {
                        events.add(side);
                    }
                });
        a.findViewById(R.id.tv_resource_lang).performClick();
        LangSelectListActivity sel = open(next(a));
        RecyclerView rv = sel.findViewById(R.id.rv_contacts);
        // The current target, English, is shown in the source list but disabled with alpha 0.6, so
        // the same language can't be on both sides.
        View english = row(rv, "英语");                                  // the current target: greyed out
        assertFalse(english.findViewById(R.id.rl_click_layout).isEnabled());
        assertEquals(0.6f, english.findViewById(R.id.rl_click_layout).getAlpha(), 0.01);
        // Picking Japanese finishes the list, sets the source code to "ja" and posts one event.
        row(rv, "日语").findViewById(R.id.rl_click_layout).performClick();
        assertTrue(sel.isFinishing());
        assertEquals("ja", LanguageManager.getInstance().getResource().getCode());
        assertEquals(1, events.size());
        // Disposing keeps this subscriber from collecting events in later tests.
        d.dispose();
        // The page shows the new source only after pause and resume, when it rereads the
        // languages.
        c.pause().resume();
        assertEquals("日语", text(a, R.id.tv_resource_lang));

        // With a real source language the swap now works, exchanging English and Japanese.
        a.findViewById(R.id.iv_frag_ft_arrow_b).performClick();
        assertEquals("英语", text(a, R.id.tv_resource_lang));
        assertEquals("日语", text(a, R.id.tv_target_lang));

        a.findViewById(R.id.tv_target_lang).performClick();              // target list: no 自动检测, source greyed
        LangSelectListActivity tar = open(next(a));
        RecyclerView rv2 = tar.findViewById(R.id.rv_contacts);
        // The target list leaves out auto-detect, so row finds nothing for it.
        assertNull(row(rv2, "自动检测"));
        assertFalse(row(rv2, "英语").findViewById(R.id.rl_click_layout).isEnabled());
        assertTrue(row(rv2, "中文简体").findViewById(R.id.rl_click_layout).isEnabled());
    }

    @Test
    public void j15_translateTypedText() {
        ActivityController<TextTranslateActivity> c = Robolectric.buildActivity(TextTranslateActivity.class).setup();
        TextTranslateActivity a = c.get();
        View send = a.findViewById(R.id.iv_frag_right_b);
        // Send stays disabled until the input has text.
        assertFalse(send.isEnabled());
        ((TextView) a.findViewById(R.id.et_keyword)).setText("你好");
        assertTrue(send.isEnabled());
        send.performClick();
        ActivityController<TextTranslateResultActivity> rc = Robolectric.buildActivity(TextTranslateResultActivity.class, next(a)).setup();
        TextTranslateResultActivity r = rc.get();
        // The test waits until the result page shows the test server's translation of 你好 and the
        // detected source language.
        waitFor(() -> "[en] 你好".equals(text(r, R.id.tv_trans_text)));
        assertEquals("你好", text(r, R.id.tv_title_name));
        assertEquals("中文简体", text(r, R.id.tv_resource_lang));
        assertEquals("txt", TestServer.lastForm("/app/mt/textTranslate").get("sourceType"));

        ((TextView) a.findViewById(R.id.et_keyword)).setText("你好\n世界");      // a line break is sent escaped
        send.performClick();
        open(next(a));
        waitFor(() -> TestServer.hits("/app/mt/textTranslate") == 2);
        // The Java literal is the JSON array [\"你好\n世界\"]: the line break goes over the wire as
        // the two characters backslash and n.
        assertEquals("[\"你好\\n世界\"]", TestServer.lastForm("/app/mt/textTranslate").get("content"));

        assertEquals(1, afterRotation(rc, TextTranslateResultFragment.class));
        assertEquals(1, afterRotation(c, TextTranslateFragment.class));
    }

    @Test
    public void j16_history_paging_collect_delete_clear() {
        // History, collecting and deleting need a logged-in user.
        TestServer.login();
        ActivityController<TextTranslateActivity> c = Robolectric.buildActivity(TextTranslateActivity.class).setup();
        TextTranslateActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The adapter is set once the first, empty history load is done.
        waitFor(() -> rv.getAdapter() != null);                           // an empty history: paging ends
        StringBuilder json = new StringBuilder("[");
        // The string builds ["t1",...,"t12"], and the test expects twelve history rows from this
        // one blocking call.
        for (int i = 1; i <= 12; i++) json.append(i > 1 ? "," : "").append("\"t").append(i).append('"');
        RetrofitUtils.getInstance().getLanguageGoApi().translateText(json + "]", "txt").blockingFirst();

        c.pause().resume();                                              // back on the page: page 1 again
        // Resuming reloads page 1, which holds 10 of the 12 rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_title).getVisibility());
        TextTranslatePresenter p = ReflectionHelpers.getField(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout), "mPresenter");
        // loadHistoryList starts a page-2 request, then pause and resume reload page 1 while it is
        // in flight. Once isLoading clears there are still 10 rows, so the late page 2 was not
        // appended to the fresh page 1.
        p.loadHistoryList();                                             // back while page 2 is on its way
        c.pause().resume();
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(p, "isLoading"));
        assertEquals(10, rv.getAdapter().getItemCount());
        // Showing row 9, the tenth and last loaded, triggers page 2 and brings the count to 12.
        rv.scrollToPosition(9);                                           // the last row asks for page 2
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // The request count is noted so scrolling to the final row can be shown to send no further
        // list requests.
        int lists = TestServer.hits("/app/mt/listTranslateRecord");
        rv.scrollToPosition(11);                                          // last page: no more requests
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lists, TestServer.hits("/app/mt/listTranslateRecord"));

        rv.scrollToPosition(0);
        // Each click on the collect icon flips it. The final form sent for the uncollect carries
        // iscollected "0".
        row(rv, "t12").findViewById(R.id.iv_collection).performClick();   // collect, then uncollect
        waitFor(() -> icon(row(rv, "t12"), R.id.iv_collection) == R.drawable.icon_collectioned_s);
        row(rv, "t12").findViewById(R.id.iv_collection).performClick();
        waitFor(() -> icon(row(rv, "t12"), R.id.iv_collection) == R.drawable.icon_collection);
        assertEquals("0", TestServer.lastForm("/app/mt/collectInfo").get("iscollected"));

        View t12 = row(rv, "t12");                                       // a long press asks to delete, and only that
        // A down event, a one-second idle past the long-press timeout, then an up event. next(a)
        // being null shows the long press did not also open the result as a click.
        t12.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t12.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(next(a));
        Dialog del = ShadowDialog.getLatestDialog();
        // Confirming in the delete dialog removes t12, leaving 11 rows.
        del.findViewById(R.id.tv_del_sure).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertNull(row(rv, "t12"));

        // On this page tv_guest clears the whole history, and the title is hidden once the list is
        // empty.
        a.findViewById(R.id.tv_guest).performClick();                      // clear all
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, a.findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void j20_resultActions_copy_full_collect_share_edit_human() {
        TestServer.login();
        // One record is created directly through the API so the history has a row to open.
        RetrofitUtils.getInstance().getLanguageGoApi().translateText("[\"你好\"]", "txt").blockingFirst();
        TextTranslateActivity a = Robolectric.buildActivity(TextTranslateActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        waitFor(() -> row(rv, "你好") != null);
        row(rv, "你好").performClick();                                   // a history row opens its result
        TextTranslateResultActivity r = open(next(a));
        waitFor(() -> "[en] 你好".equals(text(r, R.id.tv_trans_text)));
        Context app = RuntimeEnvironment.getApplication();

        // Copy puts the shown translation on the system clipboard.
        r.findViewById(R.id.iv_tar_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[en] 你好", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Idling before each action lets work posted by the previous one finish first.
        shadowOf(Looper.getMainLooper()).idle();
        r.findViewById(R.id.iv_tar_full).performClick();
        LandFullTransTextActivity full = open(next(r));
        assertEquals("[en] 你好", text(full, R.id.tv_full_content));
        // The full-text page shows the same translation and asks for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());

        shadowOf(Looper.getMainLooper()).idle();
        r.findViewById(R.id.iv_tar_collection).performClick();
        // Collecting sends one collectInfo request with iscollected "1" and switches the icon to
        // the collected drawable.
        waitFor(() -> TestServer.hits("/app/mt/collectInfo") == 1);
        assertEquals("1", TestServer.lastForm("/app/mt/collectInfo").get("iscollected"));
        waitFor(() -> icon(r.getWindow().getDecorView(), R.id.iv_tar_collection) == R.drawable.icon_collectioned);

        r.findViewById(R.id.iv_tar_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        GridView grid = share.findViewById(R.id.common_share_gv);
        // The share dialog's grid has two entries. The first closes the dialog and starts a
        // chooser whose wrapped intent carries the source and translation joined by an arrow.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertFalse(share.isShowing());
        Intent chooser = next(r);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("你好 → [en] 你好"));

        // Edit reopens TextTranslateActivity with the source text in the "content" key of a
        // "bundle" extra.
        r.findViewById(R.id.iv_edit).performClick();
        Intent edit = next(r);
        assertEquals(TextTranslateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("你好", edit.getBundleExtra("bundle").getString("content"));

        // On the result page the same tv_guest id leads to human translation.
        r.findViewById(R.id.tv_guest).performClick();                     // to human translation
        assertEquals(PersonWrittenTransActivity.class.getName(), next(r).getComponent().getClassName());
    }
}
