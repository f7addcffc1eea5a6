// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0).
// The Azure service cannot be reached here and nothing served recognises speech, so recognition
// is plain: the audio (16 kHz, 16-bit, mono PCM) is pulled from the AudioConfig's stream until
// stopped, cut into utterances at 500 ms of silence, and each utterance is described as text
// (its length and loudness).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public abstract class Recognizer {
    /** Bytes pulled per read: 100 ms of audio. */
    private static final int CHUNK = 3200;
    /** A chunk at least this loud (dB of the mean square sample) counts as speech. */
    private static final int SPEECH_DB = 40;
    /** Silent chunks that end an utterance. */
    private static final int END_SILENCE_CHUNKS = 5;

    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private final AudioConfig audioConfig;
    private volatile boolean stopped;
    private Thread worker;

    protected Recognizer(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    protected abstract void onRecognizing(String text);

    protected abstract void onRecognized(String text);

    protected abstract void onCanceled(CancellationReason reason, String errorDetails);

    public Future<Void> startContinuousRecognitionAsync() {
        stopped = false;
        worker = new Thread(this::pull, "speech-recognizer");
        worker.start();
        return CompletableFuture.completedFuture(null);
    }

    /** Completes once the audio is no longer read and the last utterance is reported. */
    public Future<Void> stopContinuousRecognitionAsync() {
        stopped = true;
        final Thread w = worker;
        if (w == null || w == Thread.currentThread()) {
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.runAsync(() -> {
            try {
                w.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Releases the recognizer; it reads no more audio. */
    public void close() {
        stopped = true;
    }

    private void pull() {
        sessionStarted.fireEvent(this, new SessionEventArgs());
        ByteArrayOutputStream utterance = new ByteArrayOutputStream();
        int spoken = 0;
        int silence = 0;
        while (!stopped) {
            byte[] buffer = new byte[CHUNK];
            int n = audioConfig.getStream().read(buffer);
            if (n <= 0) {
                finish(utterance, spoken);
                onCanceled(n == 0 ? CancellationReason.EndOfStream : CancellationReason.Error,
                        n == 0 ? "" : "audio read failed: " + n);
                break;
            }
            boolean speech = decibels(buffer, n) >= SPEECH_DB;
            if (!speech && utterance.size() == 0) continue;
            utterance.write(buffer, 0, n);
            if (speech) {
                spoken = utterance.size();
                silence = 0;
                onRecognizing(describe(utterance.toByteArray(), spoken));
            } else if (++silence >= END_SILENCE_CHUNKS) {
                finish(utterance, spoken);
            }
        }
        if (stopped) {
            finish(utterance, spoken);
        }
        sessionStopped.fireEvent(this, new SessionEventArgs());
    }

    private void finish(ByteArrayOutputStream utterance, int spoken) {
        if (utterance.size() > 0) {
            onRecognized(describe(utterance.toByteArray(), spoken));
            utterance.reset();
        }
    }

    /** E.g. "1.2 s of speech at 66 dB" for the first len bytes. */
    private static String describe(byte[] pcm, int len) {
        return String.format(Locale.US, "%.1f s of speech at %d dB", len / 32000.0, decibels(pcm, len));
    }

    private static int decibels(byte[] pcm, int len) {
        int n = len / 2;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        return n == 0 || sum < n ? 0 : (int) (10 * Math.log10(sum / n));
    }
}
