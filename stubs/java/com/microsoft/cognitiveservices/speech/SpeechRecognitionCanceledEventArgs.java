// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech;

public class SpeechRecognitionCanceledEventArgs extends SpeechRecognitionEventArgs {
    private final CancellationReason reason;
    private final String errorDetails;

    public SpeechRecognitionCanceledEventArgs(CancellationReason reason, String errorDetails) {
        // Empty NoMatch result here; the SDK's canceled result has reason Canceled.
        super(new SpeechRecognitionResult(ResultReason.NoMatch, ""));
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
