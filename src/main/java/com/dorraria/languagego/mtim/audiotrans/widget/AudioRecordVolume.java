/*
 * Measures microphone loudness: collectorVolume opens a 16 kHz, 16-bit PCM recorder, reads it on
 * an io thread and delivers one decibel value per pass to the consumer on the main thread. The
 * loop runs while isGetVoiceRun is true. end() or release() clears the flag, after which the loop
 * stops and frees the recorder and the stream completes. Only one collection runs at a time.
 */
package com.dorraria.languagego.mtim.audiotrans.widget;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AudioRecordVolume {

    private static final String TAG = "AudioRecord";
    static final int SAMPLE_RATE_IN_HZ = 16000;
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    AudioRecord mAudioRecord;
    /**
     * Shared between the caller's thread and the io reading thread, hence volatile; the flag both
     * blocks a second start and ends the loop.
     */
    volatile boolean isGetVoiceRun;
    Object mLock = new Object();
    private Disposable subscribe;

    public void end() {
        isGetVoiceRun = false;
    }

    public void collectorVolume(Consumer<Double> consumer) {
        if (isGetVoiceRun) return;
        // Frees a recorder left over from an earlier collection that is no longer running before a
        // new one is built.
        release();
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        isGetVoiceRun = true;
        // 定义获取麦克风音量的线程
        subscribe = Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(ObservableEmitter<Double> e) throws Exception {
                mAudioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    // v collects the sum of squared samples: if r samples all equal 100, then v/r
                    // = 10000, and the volume below is 10·log10(10000) = 40 dB.
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < r; i++) {
                        // Each squared 16-bit sample is at most 1073741824, which fits in an int;
                        // the sum is kept in a long.
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double volume = 10 * Math.log10(v / (double) r) ;
                    // 大概一秒十次
                    synchronized (mLock) {
                        try {
                            // Nothing in this class notifies mLock, so this acts as a pause of
                            // about 100 ms between readings.
                            mLock.wait(100);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    e.onNext(volume);
                }
                // Reached after end() or release(): the recorder is freed here and the stream
                // completes.
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwable -> {
                    // A recorder that cannot start (no permission, microphone in use) is freed
                    // and a later call may try again.
                    isGetVoiceRun = false;
                    release();
                });
    }

    /**
     * Ends a running collection too; its loop then frees its own recorder.
     */
    public void release(){
        // Captured before the flag is cleared: if no loop was running, nothing else will free the
        // recorder, so it is freed here.
        boolean running = isGetVoiceRun;
        isGetVoiceRun = false;
        if (subscribe != null && !subscribe.isDisposed()) {
            // Disposing stops delivery to the consumer; the loop itself exits only through the
            // cleared flag.
            subscribe.dispose();
        }
        if (mAudioRecord != null && !running) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
