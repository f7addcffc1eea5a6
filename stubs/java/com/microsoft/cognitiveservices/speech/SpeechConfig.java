// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech;

/**
 * Keeps only the recognition language; the subscription is never checked, since no service is
 * reached.
 */
public class SpeechConfig {
    private String language = "en-US";

    protected SpeechConfig() {
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }

    public void setSpeechRecognitionLanguage(String value) {
        language = value;
    }

    public String getSpeechRecognitionLanguage() {
        return language;
    }
}
