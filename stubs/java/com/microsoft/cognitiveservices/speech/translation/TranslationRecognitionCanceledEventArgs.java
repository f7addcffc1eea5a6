// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;

import java.util.Collections;

public class TranslationRecognitionCanceledEventArgs extends TranslationRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    public TranslationRecognitionCanceledEventArgs(CancellationReason reason, String errorDetails) {
        // Empty NoMatch result without translations; the SDK's canceled result has reason
        // Canceled.
        super(new TranslationRecognitionResult(ResultReason.NoMatch, "", Collections.<String, String>emptyMap()));
        this.reason = reason;
        this.errorDetails = errorDetails;
    }

    public CancellationReason getReason() {
        return reason;
    }

    public String getErrorDetails() {
        return errorDetails;
    }
}
