/*
 * Records 16 kHz, 16-bit mono PCM from the microphone as soon as it is constructed, and also
 * starts a PcmBufferRunnable writer thread aimed at a new timestamped .pcm file. Each read()
 * passes the captured bytes to the speech SDK and a copy to that writer. stopRecord() only ends
 * the writer, which then flushes the file and runs the finish listener; that listener converts the
 * .pcm into the matching .wav. The AudioRecord keeps running until close() releases it, and read()
 * must not be called after that, because the recorder is then null.
 */
package com.dorraria.languagego.mtim.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.microsoft.cognitiveservices.speech.audio.AudioStreamFormat;
import com.microsoft.cognitiveservices.speech.audio.PullAudioInputStreamCallback;
import com.dorraria.languagego.utils.AudioUtils;
import com.dorraria.languagego.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Pull-mode audio source for the speech SDK. Each read() fills the SDK's buffer from the
 * microphone, queues a copy of the bytes read for the PCM file and, if a listener is set, reports
 * a volume level.
 */
public class MicrophoneStream extends PullAudioInputStreamCallback {


    private AudioRecord recorder;

    private static final int SAMPLE_RATE = 16000; // Sample Rate

    private byte[] noteArray;

    /**
     * Static, so every instance shares the last computed value; only the pre-M AudioRecord
     * constructor uses it.
     */
    private static int bufferSize;

    private final AudioStreamFormat format;

    /**
     * Created empty by createFile() next to the .pcm file; its content comes only from the
     * conversion run when the writer thread finishes.
     */
    private File wavFile;

    private String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yudao/audio/";
    private String fileName = "record_0000000";

    /**
     * Built in writeData(); it runs on the writer thread once the PCM file has been closed.
     */
    private PcmBufferRunnable.OnPcmBufferFinishListener onPcmBufferFinishListener;
    private PcmBufferRunnable bufferRunnable;
    private File pcmFile;

    /**
     * Holds only the most recent volume subscription, since each read() overwrites it, so
     * stopRecord() can dispose only that one.
     */
    private Disposable subscribe;

    public void setVolumeNumListener(VolumeNumListener volumeNumListener) {
        this.volumeNumListener = volumeNumListener;
    }

    private VolumeNumListener volumeNumListener;

    /**
     * Before stopRecord() has let the writer finish and convert, the file at this path is still
     * the empty one made by createFile().
     */
    public String getWavFile(){
        return wavFile.getAbsolutePath();
    }

    public MicrophoneStream() {
        //初始化麦克风
        this.format = AudioStreamFormat.getWaveFormatPCM(SAMPLE_RATE, (short)16, (short)1);
        this.initMic();
    }


    public AudioStreamFormat getFormat() {
        return this.format;
    }


    @Override
    public int read(byte[] bytes) {
        // Blocks until up to bytes.length bytes are read; AudioRecord returns the byte count, or a
        // negative error code that is handed back to the SDK unchanged.
        long ret = recorder.read(bytes, 0, bytes.length);
        // PcmBufferRunnable keeps the array it gets by reference, so it gets a copy of the bytes
        // read: the SDK may fill this buffer again before the writer thread reaches it.
        if (ret > 0) {
            bufferRunnable.add(Arrays.copyOf(bytes, (int) ret));
        }
        if (volumeNumListener != null) {
            // The volume is worked out on the SDK's buffer, limited to the ret bytes just read.
            int volume = Utils.calculateVolume(bytes, ret);
            // Delivers the level on the main thread, so the listener may update views directly.
            subscribe = Observable.just(volume)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            volumeNumListener.onVolume(volume);
                        }
                    });

        }
        return (int) ret;
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        // Lets the writer loop end; that thread then writes queued chunks, closes the file and
        // converts it to WAV.
        bufferRunnable.disableWriting();
    }

    @Override
    public void close() {
        // Nulling the field makes repeated close() calls harmless.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void initMic() {
        // Must run before writeData(), because the writer opens pcmFile in its constructor.
        createFile();

        AudioFormat af = new AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();

        // Minimum buffer in bytes for this rate, channel and encoding; the builder path below does
        // not pass it.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // API 23 and newer use AudioRecord.Builder with its default buffer size; older releases
        // use the constructor with the minimum size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recorder = new AudioRecord.Builder()
                    .setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION)
                    .setAudioFormat(af)
                    .build();
        } else {
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        // Recording starts before the writer thread exists, so any read() done first still finds
        // bufferRunnable set only after writeData() returns.
        recorder.startRecording();
        writeData();
    }

    public void createFile() {
        File baseFile = new File(basePath);
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }
        // The name is record_ followed by the current time in milliseconds, so each instance gets
        // its own .pcm/.wav pair.
        fileName = "record_" + System.currentTimeMillis();
        pcmFile = new File(basePath + "/" + fileName + ".pcm");
        wavFile = new File(basePath + "/" + fileName + ".wav");
        // Existing files of the same name are removed and empty ones created; an IOException here
        // is swallowed and leaves the files absent.
        if (pcmFile.exists()) {
            pcmFile.delete();
        }
        if (wavFile.exists()) {
            wavFile.delete();
        }
        try {
            pcmFile.createNewFile();
            wavFile.createNewFile();
        } catch (IOException e) {
        }
    }


    public void writeData() {

        onPcmBufferFinishListener = new PcmBufferRunnable.OnPcmBufferFinishListener() {
            @Override
            public void onPcmBufferFinish() {
                AudioUtils.convertWaveFile(pcmFile.getAbsolutePath(), wavFile.getAbsolutePath());
            }
        };
        bufferRunnable = new PcmBufferRunnable(pcmFile, onPcmBufferFinishListener);
        // One writer thread per instance; it ends after stopRecord().
        new Thread(bufferRunnable).start();
    }

    /**
     * Called on the main thread with the value from Utils.calculateVolume.
     */
    public interface VolumeNumListener{
        void onVolume(int volume);
    }
}
