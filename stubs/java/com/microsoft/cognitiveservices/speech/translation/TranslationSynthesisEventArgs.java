// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SessionEventArgs;

public class TranslationSynthesisEventArgs extends SessionEventArgs {
    private final TranslationSynthesisResult result;

    /**
     * Built here straight from a result; the SDK wraps native event data instead.
     */
    public TranslationSynthesisEventArgs(TranslationSynthesisResult result) {
        this.result = result;
    }

    public TranslationSynthesisResult getResult() {
        return result;
    }
}
