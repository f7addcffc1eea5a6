// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.audio;

public abstract class PullAudioInputStreamCallback {
    /** Fills dataBuffer and returns the bytes read; 0 means the end of the stream. */
    public abstract int read(byte[] dataBuffer);

    public abstract void close();
}
