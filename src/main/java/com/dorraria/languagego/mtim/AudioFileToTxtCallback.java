/*
 * Callback interface with interim-text, final-text and completion hooks for audio-file
 * recognition.
 */
package com.dorraria.languagego.mtim;

public interface AudioFileToTxtCallback {

    void onAudioRecognizing(String text);

    void onAudioRecognized(String text);

    void end();
}
