// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SessionEventArgs;

public class TranslationRecognitionEventArgs extends SessionEventArgs {
    private final TranslationRecognitionResult result;

    /**
     * Built here straight from a result; the SDK wraps native event data instead.
     */
    public TranslationRecognitionEventArgs(TranslationRecognitionResult result) {
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}
