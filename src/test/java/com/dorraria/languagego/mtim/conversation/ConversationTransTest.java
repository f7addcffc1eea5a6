/*
 * Robolectric tests of the conversation translation screen, where an upper and a lower side take
 * turns at the microphone. SpeechMic gives each recording one second of tone, recognised as S, and
 * the sleeps of 1100 ms keep each turn over one second before the next tap. The tests check each
 * panel's text after each turn and the WAV files kept per turn, that a failing microphone ends the
 * turn without a new recording, and that failures in the presenter's merge and in volume
 * collection do not reach RxJava's global error handler.
 */
package com.dorraria.languagego.mtim.conversation;

import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.AudioRecord;
import android.os.Environment;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.mtim.audiotrans.SpeechMic;
import com.dorraria.languagego.mtim.audiotrans.widget.AudioRecordVolume;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** J21: each side speaks in turn; both panels keep the sentences in their own language. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTransTest {
    private static final String S = SpeechMic.SPOKEN;

    @Before
    public void setUp() {
        TestServer.reset();
        SpeechMic.install(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bothSidesAreRecognisedAndTranslated() throws Exception {
        Activity a = Robolectric.buildActivity(ConversationTransActivity.class).setup().get();
        a.findViewById(R.id.ll_click_up).performClick();
        // After the upper side's turn, panel a shows S as spoken and panel b shows it prefixed
        // with "[en-US] ".
        waitFor(() -> text(a, R.id.tv_conversation_b_content).equals("[en-US] " + S));
        assertEquals(S, text(a, R.id.tv_conversation_a_content));
        Thread.sleep(1100);
        // The lower side's tap ends the upper side's turn and starts its own.
        a.findViewById(R.id.ll_click_down).performClick();
        // Each turn adds its sentence after a blank line, "\r\n\r\n": panel a gets the "[zh-CN] "
        // translation of the lower side's S, and panel b gets S as spoken.
        waitFor(() -> text(a, R.id.tv_conversation_a_content).equals(S + "\r\n\r\n[zh-CN] " + S));
        assertEquals("[en-US] " + S + "\r\n\r\n" + S, text(a, R.id.tv_conversation_b_content));
        Thread.sleep(1100);
        // Ending the turn keeps each turn's spoken translation as one WAV.
        a.findViewById(R.id.ll_click_down).performClick();
        File audio = new File(Environment.getExternalStorageDirectory(), "yudao/audio");
        // Two turns give two "trans_" files, each longer than a bare 44-byte WAV header.
        waitFor(() -> audio.listFiles((d, n) -> n.startsWith("trans_") && new File(d, n).length() > 44).length == 2);
    }

    /** Runs the main looper for about half a second. */
    private static void idle() {
        // A deadline 500 ms ahead, polled through waitFor.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aFailedTurnEndsWithoutStartingAgain() {
        // The microphone fails after 0.3 s.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        Activity a = Robolectric.buildActivity(ConversationTransActivity.class).setup().get();
        a.findViewById(R.id.ll_click_up).performClick();
        waitFor(() -> "语音识别失败".equals(ShadowToast.getTextOfLatestToast()));
        // About one second passes so any new recording would have begun; exactly one .pcm file
        // means the failed turn did not start another.
        idle();
        idle();
        File audio = new File(Environment.getExternalStorageDirectory(), "yudao/audio");
        assertEquals(1, audio.list((d, n) -> n.endsWith(".pcm")).length);
    }

    /** Failures off the main thread reach no global handler. */
    @Test
    public void mergeAndVolumeFailuresDoNotCrash() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors are collected instead of going to the default handler, so the assertion at the
        // end can list them.
        RxJavaPlugins.setErrorHandler(errors::add);
        ConversationTransPresenter presenter = new ConversationTransPresenter();
        // A path that does not exist makes the merge fail.
        presenter.addSrcPath("missing.wav");
        presenter.mergeVoice();
        AudioRecordVolume volume = new AudioRecordVolume();
        List<Double> levels = new CopyOnWriteArrayList<>();
        volume.collectorVolume(levels::add);
        // At least one level must arrive before release, so the collector is stopped while it is
        // running.
        waitFor(() -> !levels.isEmpty());
        volume.release();
        idle();
        // Puts back the default handler so later tests are not affected.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), errors);
    }
}
