/*
 * ShadowAudioRecord source used by the audio tests. install() grants the record and storage
 * permissions, gives each AudioRecord its own SpeechMic through a ConcurrentHashMap keyed by the
 * record, so the tone count starts over for each record, and makes ShadowMediaPlayer treat any
 * source as 1000 ms of playable media. Each read sleeps 10 ms, writes a sine tone for the first
 * seconds × 10 reads, and reports the full size asked for.
 */
package com.dorraria.languagego.mtim.audiotrans;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test microphone: every AudioRecord hears the given seconds of a loud tone, then silence; a
 * read of 100 ms takes 10 ms. Also grants the recording permissions and lets MediaPlayer play any file.
 */
public final class SpeechMic implements ShadowAudioRecord.AudioRecordSource {
    /**
     * The recognised text the tests expect after install(1).
     */
    public static final String SPOKEN = "1.0 s of speech at 66 dB";

    private final int speechReads;
    /**
     * Reads made so far on this record, compared with speechReads to decide between tone and no
     * tone.
     */
    private int reads;

    private SpeechMic(int speechReads) {
        this.speechReads = speechReads;
    }

    public static void install(int seconds) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Map<AudioRecord, SpeechMic> mics = new ConcurrentHashMap<>();
        // computeIfAbsent hands the same SpeechMic back for the same record, so its read count
        // carries across reads.
        ShadowAudioRecord.setSourceProvider(record -> mics.computeIfAbsent(record, r -> new SpeechMic(seconds * 10)));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Override
    public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (reads++ < speechReads) {
            // Writes 16-bit samples low byte first with amplitude 3000; i + 1 < size stops before
            // an odd last byte. After speechReads reads the buffer is left as given.
            for (int i = 0; i + 1 < size; i += 2) {
                short s = (short) (3000 * Math.sin(i / 8.0));
                buffer[offset + i] = (byte) s;
                buffer[offset + i + 1] = (byte) (s >> 8);
            }
        }
        // The full size is reported on every read, whether or not tone was written.
        return size;
    }
}
