/*
 * Runs live speech recognition and speech translation from the microphone through the speech SDK,
 * and recognizes WAV files one at a time. startAcr and startAcrTrans each act as a toggle. A call
 * while idle builds a MicrophoneStream, a recognizer and its event handlers, then starts
 * continuous recognition; a call while running stops it, releases the microphone and reports the
 * recorded WAV path. Recognized text is gathered in the shared content and trancontent lists and
 * pushed to whichever listeners are set. SDK futures are awaited on a shared cached thread pool,
 * so start and stop callbacks run off the main thread; the single instance comes from getInstance.
 */
package com.dorraria.languagego.mtim.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.microsoft.cognitiveservices.speech.translation.TranslationSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;
import com.dorraria.languagego.mtim.AudioFileToTxtCallback;
import com.dorraria.languagego.mtim.utils.MtUtil;
import com.dorraria.languagego.mtim.utils.WavMergeUtil;
import com.dorraria.languagego.utils.FileUtil;
import com.dorraria.languagego.utils.LogUtils;
import com.dorraria.languagego.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AcrManager {

    /**
     * Final sentences of the current session. The list is cleared at each start, and getContent
     * hands out this same list, so readers see it change.
     */
    private final ArrayList<String> content = new ArrayList<String>();
    /**
     * Final translations of the current translation session, one entry per target result, cleared
     * at each translation start.
     */
    private final ArrayList<String> trancontent = new ArrayList<String>();
    private final ArrayList<String> urls = new ArrayList<>();
    private MicrophoneStream microphoneStream;

    public boolean isContinuousListeningStarted() {
        return continuousListeningStarted;
    }

    /**
     * Set only when a start future completes and cleared when the stop completes, so it decides
     * whether the next startAcr call stops or starts.
     */
    private boolean continuousListeningStarted = false;
    private SpeechConfig speechConfig;
    private AudioConfig audioInput;
    private SpeechRecognizer speechRecognizer;
    private static final String SpeechRegion = "eastasia";

    /**
     * isStarting and isEnding cover the gap between an async start or stop and its completion; a
     * startAcr call in that gap only reports onStarting or onEnding.
     */
    private boolean isStarting = false;
    private boolean isEnding = false;


    private AcrManager() {
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once, on
     * the first getInstance call.
     */
    private static class AcrManagerHolder {
        private final static AcrManager acrManagerInstance = new AcrManager();
    }

    public void setAcrListener(AcrListener acrListener) {
        this.acrListener = acrListener;
    }

    private AcrListener acrListener;

    public ArrayList<String> getContent() {
        return content;
    }

    public ArrayList<String> getTrancontent() {
        return trancontent;
    }




    public void setSpeechRecognizerStartEndListener(SpeechRecognizerStartEndListener speechRecognizerStartEndListener) {
        this.speechRecognizerStartEndListener = speechRecognizerStartEndListener;
    }

    private SpeechRecognizerStartEndListener speechRecognizerStartEndListener;

    public static AcrManager getInstance() {
        //单例
        return AcrManager.AcrManagerHolder.acrManagerInstance;
    }


    /**
     * Builds the shared recognition config from the subscription key and the fixed region.
     */
    private void initAcr() {
        // Replace below with your own subscription key
        String speechSubscriptionKey = "YOUR_SPEECH_SUBSCRIPTION_KEY";
        speechConfig =
                SpeechConfig.fromSubscription(speechSubscriptionKey, SpeechRegion);


    }


    private void initAcrTrans() {
        // Replace below with your own subscription key
        String speechSubscriptionKey = "YOUR_SPEECH_SUBSCRIPTION_KEY";

        mSpeechTranslationConfig =
                SpeechTranslationConfig.fromSubscription(speechSubscriptionKey, SpeechRegion);

    }

    /**
     * Attaches the listener only to the stream held right now; a later start builds a new
     * MicrophoneStream, which this call does not reach.
     */
    public void setVolumeListener(MicrophoneStream.VolumeNumListener volumeNumListener) {

        if (microphoneStream != null) {
            microphoneStream.setVolumeNumListener(volumeNumListener);
        }
    }


    // Shows the finished text plus the current partial result, then drops the partial result again
    private EventHandler<SpeechRecognitionEventArgs> recognizingHandler = (o, speechRecognitionResultEventArgs) -> {
        final String s = speechRecognitionResultEventArgs.getResult().getText();
        LogUtils.i("Intermediate result received: " + s);
        // Example: content holds ["good"] and the partial text is "morn", so the listeners get
        // "good morn" and content is back to ["good"] afterwards.
        content.add(s);
        setRecognizedText(TextUtils.join(" ", content));
        content.remove(content.size() - 1);
    };
    private EventHandler<SpeechRecognitionEventArgs> recognizedHandler = (o, speechRecognitionResultEventArgs) -> {
        final String s = speechRecognitionResultEventArgs.getResult().getText();
        LogUtils.i("Final result received: " + s);
        // Final results stay in content, so the shown text grows one sentence at a time, e.g.
        // "good morning" and then "good morning how are you".
        content.add(s);
        setRecognizedText(TextUtils.join(" ", content));
    };


    /**
     * Toggles recognition. A call while running starts an async stop; a call while idle sets up a
     * new recognizer for the language code lan and starts it. Both completions are handled on a
     * pool thread.
     */
    public void startAcr(final String lan) {
        if (continuousListeningStarted) {
            // A second call before the stop completes only reports onEnding, so the stop is not
            // issued twice.
            if (isEnding) {
                if (speechRecognizerStartEndListener != null) {
                    speechRecognizerStartEndListener.onEnding();
                }
                return;
            }
            if (speechRecognizer != null) {
                isEnding = true;
                // When the stop completes, the listener stops and closes the microphone and reads
                // its WAV path, then reports it through onStopAcr. It then drops speechConfig, the
                // recognizer and the audio input, which the next start rebuilds.
                final Future<Void> task = speechRecognizer.stopContinuousRecognitionAsync();
                setOnTaskCompletedListener(task, new OnTaskCompletedListener<Void>() {
                    @Override
                    public void onCompleted(Void taskResult) {
                        LogUtils.i("Continuous recognition stopped.");
                        continuousListeningStarted = false;
                        String wavFile = "";
                        if (microphoneStream != null) {
                            microphoneStream.stopRecord();
                            microphoneStream.close();
                            wavFile = microphoneStream.getWavFile();
                        }
                        if (acrListener != null) {
                            acrListener.onStopAcr(wavFile);
                        }
                        speechConfig = null;
                        speechRecognizer.close();
                        speechRecognizer = null;
                        audioInput.close();
                        audioInput = null;
                        isEnding = false;
                    }
                });
            } else {
                // The flag is set but there is no recognizer, so only the state is reset and the
                // next call starts.
                continuousListeningStarted = false;
                isEnding = false;
            }
            return;
        }
        if (isStarting) {
            if (speechRecognizerStartEndListener != null) {
                speechRecognizerStartEndListener.onStarting();
            }
            return;
        }
        isStarting = true;
        // A completed stop sets speechConfig to null, so each start after a stop builds a fresh
        // one.
        if (speechConfig == null) {
            initAcr();
        }
        this.speechConfig.setSpeechRecognitionLanguage(lan);
        // Sends an empty string to every listener to blank the shown text before the new session.
        clearTextBox();
        try {
            content.clear();
            // createMicrophoneStream closes any earlier stream, so only one microphone stream is
            // held at a time.
            audioInput = AudioConfig.fromStreamInput(createMicrophoneStream());
            speechRecognizer = new SpeechRecognizer(speechConfig, audioInput);
            speechRecognizer.recognizing.addEventListener(recognizingHandler);
            speechRecognizer.recognized.addEventListener(recognizedHandler);
            // Error cancellations reach onError with the SDK details; any other reason is reported
            // as a stop with an empty WAV path.
            speechRecognizer.canceled.addEventListener(new EventHandler<SpeechRecognitionCanceledEventArgs>() {
                @Override
                public void onEvent(Object o, SpeechRecognitionCanceledEventArgs e) {
                    LogUtils.i("canceled: " + e.getReason());
                    try {
                        if (e.getReason() == CancellationReason.Error) {
                            System.out.println("CANCELED: ErrorDetails=" + e.getErrorDetails());
                            System.out.println("CANCELED: Did you update the subscription info?");
                            if (acrListener != null) {
                                acrListener.onError(e.getErrorDetails());
                            }
                        } else {
                            if (acrListener != null) {
                                acrListener.onStopAcr("");
                            }
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                        if (acrListener != null) {
                            acrListener.onError(err.getMessage());
                        }
                    }
                }
            });

            // Starts continuous recognition. Uses stopContinuousRecognitionAsync() to stop recognition.
            Future<Void> task = speechRecognizer.startContinuousRecognitionAsync();
            setOnTaskCompletedListener(task, new OnTaskCompletedListener<Void>() {
                @Override
                public void onCompleted(Void result) {
                    continuousListeningStarted = true;
                    if (acrListener != null) {
                        acrListener.onStartAcr();
                    }
                    isStarting = false;
                }

                // A failed start is reported like one that throws at once, and the next call may
                // start again.
                @Override
                public void onFailed(Exception e) {
                    if (acrListener != null) {
                        acrListener.onError(e.getMessage());
                    }
                    isStarting = false;
                }
            });

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            displayException(ex);
            if (acrListener != null) {
                acrListener.onError(ex.getMessage());
            }
            isStarting = false;
        }
    }

    private void clearTextBox() {
        AppendTextLine("", true);
    }

    private void setRecognizedText(final String s) {
        AppendTextLine(s, true);
    }

    private void setTranslationRecognizedText(final String s) {
        AppendTranslationTextLine(s, true);
    }

    private void AppendTranslationTextLine(final String s, final boolean erase) {
        LogUtils.i("AppendTextLine", s);
        if (mAcrTransListener != null) {
            mAcrTransListener.onTranslation(s);
        }
    }

    /**
     * Source text goes to both listener types, so a translation listener also receives text from
     * startAcr sessions.
     */
    private void AppendTextLine(final String s, final boolean erase) {
        LogUtils.i("AppendTextLine", s);
        if (mAcrTransListener != null) {
            mAcrTransListener.onAcrText(s);
        }
        if (acrListener != null) {
            acrListener.onAcrText(s);
        }
    }

    private void displayException(Exception ex) {
        LogUtils.i(ex.getMessage() + "*****");
        ToastUtil.showMessage("" + ex.getMessage());
    }

    /**
     * Cached pool: a thread for each waiting future, reused once idle, shared by every future this
     * class waits on.
     */
    private static ExecutorService s_executorService;

    static {
        s_executorService = Executors.newCachedThreadPool();
    }

    // Waits for the task on a background thread and then notifies the listener
    private <T> void setOnTaskCompletedListener(Future<T> task, OnTaskCompletedListener<T> listener) {
        // The listener runs on a pool thread, not the main thread. If task.get throws, the
        // listener gets onFailed instead of onCompleted.
        s_executorService.submit(() -> {
            T result;
            try {
                result = task.get();
            } catch (Exception e) {
                listener.onFailed(e);
                return null;
            }
            listener.onCompleted(result);
            return null;
        });
    }

    private MicrophoneStream createMicrophoneStream() {
        if (microphoneStream != null) {
            microphoneStream.close();
            microphoneStream = null;
        }
        microphoneStream = new MicrophoneStream();
        return microphoneStream;
    }


    /**
     * Running flag of the translation session. It is set when the start future completes and
     * cleared by a completed stop or by any cancellation.
     */
    private Boolean recognitionTranslation = false;


    private TranslationRecognizer recognizer = null;
    private SpeechTranslationConfig mSpeechTranslationConfig;
    private AcrTransListener mAcrTransListener;
    private List<File> transFiles;
    private File transFile;

    public void setAcrTransListener(AcrTransListener acrTransListener) {
        mAcrTransListener = acrTransListener;
    }

    /**
     * Toggles translated recognition from srclan to tarlan. Each call first builds a new
     * translation config, so target languages added by earlier calls do not carry over. A call
     * while running stops the session; a call while idle maps both codes through MtUtil, builds a
     * recognizer on a new microphone stream and starts it.
     */
    public void startAcrTrans(String srclan, String tarlan) {
        initAcrTrans();
        try {
            if (recognitionTranslation) {

                // When the stop completes, the microphone and the recognizer are released, the
                // synthesized clips are merged into transFile, and the listener gets the
                // microphone WAV and the merged path, empty if there is no target file or the
                // merge fails.
                if (recognizer != null) {
                    final Future<Void> task = recognizer.stopContinuousRecognitionAsync();
                    setOnTaskCompletedListener(task, new OnTaskCompletedListener<Void>() {
                        @Override
                        public void onCompleted(Void taskResult) {
                            LogUtils.i("Continuous recognition stopped.");
                            recognitionTranslation = false;
                            String wavFile = "";
                            if (microphoneStream != null) {
                                microphoneStream.stopRecord();
                                microphoneStream.close();
                                wavFile = microphoneStream.getWavFile();
                            }
                            recognizer.close();
                            String transWavFile = transFile != null ? transFile.getAbsolutePath() : "";
                            try {
                                WavMergeUtil.mergeWav(transFiles, transFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                transWavFile = "";
                            }
                            if (mAcrTransListener != null) {
                                mAcrTransListener.onStopAcr(wavFile, transWavFile);
                            }
                        }
                    });
                } else {
                    recognitionTranslation = false;
                }
                return;
            }
            final String fromLanguage = MtUtil.getMicrosoftLan(srclan);
            mSpeechTranslationConfig.setSpeechRecognitionLanguage(fromLanguage);
            mSpeechTranslationConfig.addTargetLanguage(MtUtil.getMicrosoftLan(tarlan));
            // Names the synthesis voice from the TTS locale that MtUtil gives for the target
            // language.
            mSpeechTranslationConfig.setVoiceName("Microsoft Server Speech Text to Speech Voice (" + MtUtil.getTtsLan(tarlan) + ")");
            // Creates a translation recognizer using the microphone stream as audio input.
            audioInput = AudioConfig.fromStreamInput(createMicrophoneStream());
            recognizer = new TranslationRecognizer(mSpeechTranslationConfig, audioInput);
            // Both text lists are cleared per session; content is shared with startAcr, so the two
            // kinds of session replace each other's text.
            content.clear();
            trancontent.clear();


            // Partial source text is sent on its own, not joined with earlier sentences, and each
            // partial translation is sent as it arrives.
            recognizer.recognizing.addEventListener(new EventHandler<TranslationRecognitionEventArgs>() {
                @Override
                public void onEvent(Object s, final TranslationRecognitionEventArgs e) {
                    System.out.println("RECOGNIZING in '" + fromLanguage + "': Text=" + e.getResult().getText());

                    setRecognizedText(e.getResult().getText());

                    Map<String, String> map = e.getResult().getTranslations();
                    for (String element : map.keySet()) {
                        System.out.println("    TRANSLATING into '" + element + "'': " + map.get(element));
                        setTranslationRecognizedText(map.get(element));
                    }
                }
            });


            // Only TranslatedSpeech results are kept: the sentence goes to content, each target
            // translation goes to trancontent, and each pair also goes to onAcrTransTextLine.
            // Example: after "hello"/"hola" and then "bye"/"adios", the listeners show "hello bye"
            // and "hola adios".
            recognizer.recognized.addEventListener((s, e) -> {
                if (e.getResult().getReason() == ResultReason.TranslatedSpeech) {
                    System.out.println("RECOGNIZED in '" + fromLanguage + "': Text=" + e.getResult().getText());
                    content.add(e.getResult().getText());
                    setRecognizedText(TextUtils.join(" ", content));
                    LogUtils.i("srcText： " + e.getResult().getText());
                    Map<String, String> map = e.getResult().getTranslations();
                    for (String element : map.keySet()) {
                        System.out.println("    TRANSLATED into '" + element + "'': " + map.get(element));
                        trancontent.add(map.get(element));
                        setTranslationRecognizedText(TextUtils.join(" ", trancontent));
                        LogUtils.i("tarText： " + map.get(element));
                        if (mAcrTransListener != null) {
                            mAcrTransListener.onAcrTransTextLine(e.getResult().getText(), map.get(element));
                        }
                    }
                }

                // Speech that was recognized but not translated, and NoMatch, are only logged.
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    System.out.println("RECOGNIZED: Text=" + e.getResult().getText());
                    System.out.println("    Speech not translated.");
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("NOMATCH: Speech could not be recognized.");
                }
            });


            recognizer.synthesizing.addEventListener(new EventHandler<TranslationSynthesisEventArgs>() {

                @Override
                public void onEvent(Object s, TranslationSynthesisEventArgs e) {

                    // Each synthesized clip over 44 bytes is written to its own timestamped file
                    // in a temp folder and queued in transFiles for the merge at stop. Clips are
                    // kept only once createTranslateFile has set transFile, and a clip whose write
                    // fails is skipped.
                    byte[] audio = e.getResult().getAudio();
                    if (audio != null && audio.length > 44 && transFile != null) {
                        File file = FileUtil.createFile(Environment.getExternalStorageDirectory() + "/yudao/transTemp/", System.currentTimeMillis() + ".wav");
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            fileOutputStream.write(audio);
                            transFiles.add(file);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    System.out.println("Synthesis result received. Size of audio data: " + (audio != null ? audio.length : 0));
                }
            });

            // Any cancellation, whatever its reason, goes to onError and marks translation
            // stopped, so the next call starts a new session instead of stopping.
            recognizer.canceled.addEventListener(new EventHandler<TranslationRecognitionCanceledEventArgs>() {
                @Override
                public void onEvent(Object s, TranslationRecognitionCanceledEventArgs e) {
                    System.out.println("CANCELED: Reason=" + e.getReason());
                    if (mAcrTransListener != null) {
                        mAcrTransListener.onError(e.getErrorDetails());
                    }
                    recognitionTranslation = false;
                    if (e.getReason() == CancellationReason.Error) {
                        System.out.println("CANCELED: ErrorDetails=" + e.getErrorDetails());
                    }
                }
            });
            recognizer.sessionStarted.addEventListener((s, e) -> System.out.println("\nSession started event."));
            recognizer.sessionStopped.addEventListener((s, e) -> System.out.println("\nSession stopped event."));


            System.out.println("Say something...");
            // Only this completion sets the running flag and creates the merge target. A failed
            // start runs the default onFailed, which does nothing, so the flag stays false.
            final Future<Void> startFuture = recognizer.startContinuousRecognitionAsync();
            setOnTaskCompletedListener(startFuture, taskResult -> {
                recognitionTranslation = true;
                if (mAcrTransListener != null) {
                    mAcrTransListener.onStartAcr();
                }
                //每次开始走这个方法证明用户新建了一个用以翻译的
                createTranslateFile();
            });

            System.out.println("Press any key to stop");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            displayException(e);
        }

    }

    /**
     * Each session gets its own trans_ target file and an empty clip list, so clips from earlier
     * sessions are not merged again.
     */
    private void createTranslateFile() {
        transFile = FileUtil.createFile(Environment.getExternalStorageDirectory() + "/yudao/audio/", "trans_" + System.currentTimeMillis() + ".wav");
        transFiles = new ArrayList<>();
    }


    /**
     * Callbacks of startAcr; onStartAcr and the onStopAcr of a completed stop run on a pool
     * thread.
     */
    public interface AcrListener {
        void onStartAcr();

        void onAcrText(String s);

        void onStopAcr(String wavFile);

        void onError(String errorDetails);
    }

    /**
     * onFailed has a default body, which leaves onCompleted as the only abstract method, so a
     * lambda can implement the interface.
     */
    private interface OnTaskCompletedListener<T> {
        void onCompleted(T taskResult);

        default void onFailed(Exception e) {
        }
    }

    /**
     * Callbacks of startAcrTrans; onStartAcr and onStopAcr run on a pool thread.
     */
    public interface AcrTransListener {

        void onStartAcr();

        void onAcrText(String s);

        void onStopAcr(String wavFile, String transWavFile);

        void onError(String errorDetails);

        //源->目标
        void onAcrTransTextLine(String src, String tar);

        void onTranslation(String tarText);
    }

    /**
     * 音频文件转文字
     *
     * @param path
     */
    public void audioFileToText(String path, String lang, final AudioFileToTxtCallback audioFileToTxtCallback) {

        // A stop in startAcr clears speechConfig, so it is built again here when missing.
        AudioConfig audioInput = AudioConfig.fromWavFileInput(path);
        if (speechConfig == null) {
            initAcr();
        }
        speechConfig.setSpeechRecognitionLanguage(lang);

        // Recognizes the WAV at path with a local recognizer, leaving the live session's fields
        // untouched, but it sets lang on the shared speechConfig.
        SpeechRecognizer recognizer = new SpeechRecognizer(speechConfig, audioInput);

        recognizer.recognizing.addEventListener(new EventHandler<SpeechRecognitionEventArgs>() {
            @Override
            public void onEvent(Object s, final SpeechRecognitionEventArgs e) {
                System.out.println("RECOGNIZING: Text=" + e.getResult().getText());
                if (audioFileToTxtCallback != null) {

                    // Observable.empty completes at once, and observeOn moves that completion to
                    // the main thread, so the callback runs there.
                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            audioFileToTxtCallback.onAudioRecognizing(e.getResult().getText());
                        }

                    }).subscribe();
                }

            }
        });

        recognizer.recognized.addEventListener(new EventHandler<SpeechRecognitionEventArgs>() {
            @Override
            public void onEvent(Object s, final SpeechRecognitionEventArgs e) {
                // Only RecognizedSpeech results reach onAudioRecognized; NoMatch is only logged.
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    System.out.println("RECOGNIZED: Text=" + e.getResult().getText());
                    if (audioFileToTxtCallback != null) {
                        Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                audioFileToTxtCallback.onAudioRecognized(e.getResult().getText());
                            }

                        }).subscribe();
                    }
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("NOMATCH: Speech could not be recognized.");
                }
            }
        });

        // Any cancellation stops recognition, waits for the stop and then posts end to the main
        // thread. If that wait throws, end is not called.
        recognizer.canceled.addEventListener((s, e) -> {
            System.out.println("CANCELED: Reason=" + e.getReason());
            try {
                recognizer.stopContinuousRecognitionAsync().get();
                if (audioFileToTxtCallback != null) {
                    Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            audioFileToTxtCallback.end();
                        }

                    }).subscribe();
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            }
            if (e.getReason() == CancellationReason.Error) {
                System.out.println("CANCELED: ErrorDetails=" + e.getErrorDetails());
                System.out.println("CANCELED: Did you update the subscription info?");
            }
        });

        recognizer.sessionStarted.addEventListener((s, e) -> System.out.println("\n    Session started event."));

        recognizer.sessionStopped.addEventListener((s, e) -> System.out.println("\n    Session stopped event."));

        try {
            // Blocks the caller until the start completes; text then arrives through the handlers
            // above.
            recognizer.startContinuousRecognitionAsync().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a startAcr call that arrives while a start or stop is still in progress.
     */
    public interface SpeechRecognizerStartEndListener {
        void onEnding();

        void onStarting();
    }
}
