/*
 * Robolectric tests of the audio translation screen, its history screen, the microphone stream and
 * file recognition. Before each test TestServer is reset and SpeechMic gives each recording one
 * second of tone, which the tests expect to come back as SpeechMic.SPOKEN. speak() drives the
 * record button for one recording, history() seeds one audio translation and opens the history
 * list, and click() taps a view in the list's first row. Results are read from text views, from
 * files under external storage, from TestServer hit counts and recorded forms, and from the
 * shadows of MediaPlayer, toasts, dialogs and permissions.
 */
package com.dorraria.languagego.mtim.audiotrans;

import static com.dorraria.languagego.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.http.RetrofitUtils;
import com.dorraria.languagego.mtim.AudioFileToTxtCallback;
import com.dorraria.languagego.mtim.manager.AcrManager;
import com.dorraria.languagego.mtim.manager.MicrophoneStream;
import com.dorraria.languagego.utils.MediaHelper;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J17 speak and translate, J18 audio history, J19 spoken results, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AudioTransTest {
    /**
     * Path of the text-to-speech request on the test server; hits(TTS) counts how many times
     * speech was synthesised.
     */
    private static final String TTS = "/cognitiveservices/v1";

    @Before
    public void setUp() {
        TestServer.reset();
        SpeechMic.install(1);
    }

    @After
    public void tearDown() {
        MediaHelper.release();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the record button twice, the second tap once the first is 1 s old, as next() asks. */
    private static void speak(Activity a, Runnable whileRecording) throws InterruptedException {
        long start = System.currentTimeMillis();
        a.findViewById(R.id.iv_recording).performClick();
        whileRecording.run();
        // Pads to 1100 ms from just before the first tap, 100 ms more than the 1 s minimum; if
        // whileRecording took 400 ms this sleeps about 700 ms, and past 1100 ms it sleeps 0.
        Thread.sleep(Math.max(0, start + 1100 - System.currentTimeMillis()));
        a.findViewById(R.id.iv_recording).performClick();
    }

    @Test
    public void speechIsRecognisedTranslatedAndSpoken() throws Exception {
        Activity a = Robolectric.buildActivity(AudioTranslateActivity.class).setup().windowFocusChanged(true).get();
        // Waiting inside the recording for the recognised text in the title keeps the recording
        // open until recognition has run.
        speak(a, () -> waitFor(() -> text(a, R.id.tv_title_name).equals(SpeechMic.SPOKEN)));
        // The expected translation is the recognised text prefixed with "[en] ", and the recorded
        // form marks the request as coming from audio.
        waitFor(() -> text(a, R.id.tv_trans_text).equals("[en] " + SpeechMic.SPOKEN));
        assertEquals("audio", TestServer.lastForm("/app/mt/textTranslate").get("sourceType"));
        // The translation is spoken at once, from a WAV the TTS service made.
        waitFor(() -> MediaHelper.mPlayer != null && MediaHelper.mPlayer.isPlaying());
        DataSource played = shadowOf(MediaHelper.mPlayer).getDataSource();
        // Picks, among the TTS cache files, the one whose path matches the player's data source;
        // its first four bytes must be "RIFF", the marker a WAV file starts with.
        File spoken = Arrays.stream(new File(Environment.getExternalStorageDirectory(), "yudao/tts").listFiles())
                .filter(f -> DataSource.toDataSource(f.getAbsolutePath()).equals(played)).findFirst().get();
        byte[] riff = new byte[4];
        try (FileInputStream in = new FileInputStream(spoken)) {
            in.read(riff);
        }
        assertEquals("RIFF", new String(riff));
        // The microphone audio is kept as a WAV too.
        File recorded = new File(Environment.getExternalStorageDirectory(), "yudao/audio").listFiles((d, n) -> n.endsWith(".wav"))[0];
        waitFor(() -> recorded.length() > 44 + 32000);
    }

    @Test
    public void silenceIsNotTranslated() throws Exception {
        // With install(0) no read carries tone, so the test expects the no-speech toast and no
        // translate request at all.
        SpeechMic.install(0);
        Activity a = Robolectric.buildActivity(AudioTranslateActivity.class).setup().get();
        speak(a, () -> { });
        waitFor(() -> "你好像没有说话哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestServer.hits("/app/mt/textTranslate"));
    }

    @Test
    public void aRecordingAfterReachingTheLimitIsShown() throws Exception {
        Activity a = Robolectric.buildActivity(AudioTranslateActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.tv_title_name)).setText(new String(new char[1000]).replace('\0', 'a'));
        speak(a, () -> waitFor(() -> text(a, R.id.tv_title_name).equals(SpeechMic.SPOKEN)));
    }

    /** The WAV holds only the bytes each read gave, and converts back to text. */
    @Test
    public void recordingKeepsWhatWasReadAndConvertsToText() {
        // This source fills only half of each requested size and returns that count: 10 reads of
        // the 3200-byte buffer give 10 × 1600 = 16000 bytes, so a 44 + 16000 byte file shows only
        // returned bytes were written.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size / 2, (byte) 0x40);
                return size / 2;
            }
        });
        MicrophoneStream mic = new MicrophoneStream();
        byte[] buffer = new byte[3200];
        for (int i = 0; i < 10; i++) {
            mic.read(buffer);
        }
        mic.stopRecord();
        mic.close();
        File wav = new File(mic.getWavFile());
        waitFor(() -> wav.length() == 44 + 16000);
        String[] text = new String[1];
        // The finished WAV is passed back through AcrManager's file recognition; the expected text
        // reports 0.5 s, half of the 1.0 s that SPOKEN reports for one second of tone.
        AcrManager.getInstance().audioFileToText(wav.getPath(), "en-US", new AudioFileToTxtCallback() {
            public void onAudioRecognizing(String s) { }
            public void onAudioRecognized(String s) { text[0] = s; }
            public void end() { }
        });
        waitFor(() -> "0.5 s of speech at 84 dB".equals(text[0]));
    }

    @Test
    public void withoutMicrophonePermissionNothingIsRecorded() {
        // With RECORD_AUDIO denied, a tap on record must ask for that permission and must not
        // start continuous listening.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity a = Robolectric.buildActivity(AudioTranslateActivity.class).setup().get();
        a.findViewById(R.id.iv_recording).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(AcrManager.getInstance().isContinuousListeningStarted());
    }

    /** History of one audio translation "你好" of the logged-in user. */
    private static Activity history() {
        // Logs in and sends one "你好" translation marked as audio, then waits until the history
        // list shows exactly one row.
        TestServer.login();
        RetrofitUtils.getInstance().getLanguageGoApi().translateText("[\"你好\"]", "audio").blockingFirst();
        Activity a = Robolectric.buildActivity(AudioTransHistoryActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildCount() == 1);
        return a;
    }

    @Test
    public void historyPlaysBothSidesAndSynthesisesEachOnlyOnce() {
        Activity a = history();
        View row = ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("[en] 你好", ((TextView) row.findViewById(R.id.tv_tar_text)).getText().toString());
        // The first tap synthesises and plays the target side; its data source is kept to compare
        // with the replay.
        row.findViewById(R.id.iv_audio_tar_play).performClick();
        waitFor(() -> MediaHelper.mPlayer != null && MediaHelper.mPlayer.isPlaying());
        Object first = shadowOf(MediaHelper.mPlayer).getDataSource();
        // Tap again to pause, and once more: the speech comes from the cache, not the service.
        click(a, R.id.iv_audio_tar_play);
        assertTrue(!MediaHelper.mPlayer.isPlaying());
        click(a, R.id.iv_audio_tar_play);
        waitFor(() -> MediaHelper.mPlayer.isPlaying());
        assertEquals(first, shadowOf(MediaHelper.mPlayer).getDataSource());
        // Pausing and playing again reuses the same source, so the TTS endpoint has still been hit
        // once; the source-side play button then needs a second synthesis.
        assertEquals(1, TestServer.hits(TTS));
        click(a, R.id.iv_audio_play);
        waitFor(() -> TestServer.hits(TTS) == 2 && MediaHelper.mPlayer.isPlaying());
    }

    @Test
    public void longPressAsksToDeleteWithoutOpeningTheRecord() {
        Activity a = history();
        View row = ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0);
        // A press held for 1 s of main-looper time, past the long-press timeout, then released at
        // the same point: a dialog must show and no activity may be started.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedSynthesisPlaysNothing() {
        Activity a = history();
        // TTS goes offline after the history has loaded; the test waits until a request was tried
        // and the progress bar is gone, and expects no player to have been created.
        TestServer.offline(TTS);
        click(a, R.id.iv_audio_tar_play);
        waitFor(() -> TestServer.hits(TTS) > 0 && ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0)
                .findViewById(R.id.pb_tar).getVisibility() == View.GONE);
        assertNull(MediaHelper.mPlayer);
    }

    private static void click(Activity a, int id) {
        // Idling before the tap lets pending layout run so row 0 exists; idling after runs what
        // the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
