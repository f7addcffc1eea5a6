package com.dorraria.languagego.utils;

import android.media.MediaPlayer;

/**
 * One shared player for the synthesized speech.
 */
public class MediaHelper {

    public static MediaPlayer mPlayer;

    /**
     * Plays the file from its start, replacing whatever the player held. A file that cannot be
     * played is skipped.
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            LogUtils.e("playSound: " + e.getMessage());
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
