// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

public class SpeechRecognizer extends Recognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    /**
     * config is ignored here; the SDK recognises in its language using its subscription.
     */
    public SpeechRecognizer(SpeechConfig config, AudioConfig audioConfig) {
        super(audioConfig);
    }

    @Override
    protected void onRecognizing(String text) {
        recognizing.fireEvent(this, new SpeechRecognitionEventArgs(new SpeechRecognitionResult(ResultReason.RecognizingSpeech, text)));
    }

    @Override
    protected void onRecognized(String text) {
        recognized.fireEvent(this, new SpeechRecognitionEventArgs(new SpeechRecognitionResult(ResultReason.RecognizedSpeech, text)));
    }

    @Override
    protected void onCanceled(CancellationReason reason, String errorDetails) {
        canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(reason, errorDetails));
    }
}
