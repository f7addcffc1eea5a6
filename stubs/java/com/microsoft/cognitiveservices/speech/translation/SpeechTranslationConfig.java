// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();
    private String voiceName;

    /**
     * Key and region are ignored here; the SDK uses them to reach the service.
     */
    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig();
    }

    public void addTargetLanguage(String value) {
        targetLanguages.add(value);
    }

    public List<String> getTargetLanguages() {
        return targetLanguages;
    }

    /** Without a voice nothing is synthesized. */
    public void setVoiceName(String value) {
        voiceName = value;
    }

    public String getVoiceName() {
        return voiceName;
    }
}
