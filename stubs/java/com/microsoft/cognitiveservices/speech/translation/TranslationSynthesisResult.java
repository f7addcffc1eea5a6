// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

public class TranslationSynthesisResult {
    private final byte[] audio;

    public TranslationSynthesisResult(byte[] audio) {
        this.audio = audio;
    }

    public byte[] getAudio() {
        return audio;
    }
}
