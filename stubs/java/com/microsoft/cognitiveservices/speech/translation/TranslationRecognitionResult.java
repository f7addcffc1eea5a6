// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;

import java.util.Map;

public class TranslationRecognitionResult extends SpeechRecognitionResult {
    private final Map<String, String> translations;

    /**
     * Keeps the given map as is; the SDK reads translations from native result data.
     */
    public TranslationRecognitionResult(ResultReason reason, String text, Map<String, String> translations) {
        super(reason, text);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
