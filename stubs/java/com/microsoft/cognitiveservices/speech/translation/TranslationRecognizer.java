// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The translation of a text into each target language is the text marked with that language,
 * e.g. "[zh-CN] 1.2 s of speech at 66 dB". With a voice set, each final translation is also
 * synthesized: a WAV (16 kHz, 16-bit, mono) of a 440 Hz tone lasting 60 ms per character.
 */
public class TranslationRecognizer extends Recognizer {
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationSynthesisEventArgs> synthesizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private final SpeechTranslationConfig config;

    /**
     * Only config's target languages and voice are read; its recognition language is ignored,
     * unlike the SDK, which recognises in that language.
     */
    public TranslationRecognizer(SpeechTranslationConfig config, AudioConfig audioConfig) {
        super(audioConfig);
        this.config = config;
    }

    @Override
    protected void onRecognizing(String text) {
        recognizing.fireEvent(this, new TranslationRecognitionEventArgs(
                new TranslationRecognitionResult(ResultReason.TranslatingSpeech, text, translate(text))));
    }

    @Override
    protected void onRecognized(String text) {
        Map<String, String> translations = translate(text);
        recognized.fireEvent(this, new TranslationRecognitionEventArgs(
                new TranslationRecognitionResult(ResultReason.TranslatedSpeech, text, translations)));
        if (config.getVoiceName() != null) {
            for (String translation : translations.values()) {
                synthesizing.fireEvent(this, new TranslationSynthesisEventArgs(new TranslationSynthesisResult(wav(translation))));
            }
        }
    }

    @Override
    protected void onCanceled(CancellationReason reason, String errorDetails) {
        canceled.fireEvent(this, new TranslationRecognitionCanceledEventArgs(reason, errorDetails));
    }

    private Map<String, String> translate(String text) {
        Map<String, String> translations = new LinkedHashMap<>();
        for (String language : config.getTargetLanguages()) {
            translations.put(language, "[" + language + "] " + text);
        }
        return translations;
    }

    private static byte[] wav(String text) {
        // At 16 samples per millisecond a 10-character translation gives 9600 samples, 19,244
        // bytes with the header; the SDK returns synthesized speech instead.
        int samples = 16000 * 60 / 1000 * text.length();
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000)));
        }
        return b.array();
    }
}
