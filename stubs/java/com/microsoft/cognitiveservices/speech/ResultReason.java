// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch, RecognizingSpeech, RecognizedSpeech, TranslatingSpeech, TranslatedSpeech
}
