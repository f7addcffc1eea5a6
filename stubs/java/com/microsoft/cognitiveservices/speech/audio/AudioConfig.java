// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech, client-sdk 1.43.0): see Recognizer.
package com.microsoft.cognitiveservices.speech.audio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioConfig {
    private final PullAudioInputStreamCallback stream;

    private AudioConfig(PullAudioInputStreamCallback stream) {
        this.stream = stream;
    }

    public static AudioConfig fromStreamInput(PullAudioInputStreamCallback callback) {
        return new AudioConfig(callback);
    }

    /** The samples after the file's 44-byte header; a file that cannot be read ends at once. */
    public static AudioConfig fromWavFileInput(final String fileName) {
        return new AudioConfig(new PullAudioInputStreamCallback() {
            private InputStream in;

            @Override
            public int read(byte[] dataBuffer) {
                try {
                    if (in == null) {
                        in = new FileInputStream(fileName);
                        in.skip(44);
                    }
                    int n = in.read(dataBuffer);
                    if (n <= 0) {
                        in.close();
                    }
                    return Math.max(n, 0);
                } catch (IOException e) {
                    return 0;
                }
            }

            @Override
            public void close() {
            }
        });
    }

    /** Nothing native to release here. */
    public void close() {
    }

    public PullAudioInputStreamCallback getStream() {
        return stream;
    }
}
