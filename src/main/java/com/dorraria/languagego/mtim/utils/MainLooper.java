/*
 * Singleton holding one Handler bound to the main Looper, created when the class loads, so any
 * thread can queue work onto the main thread through post.
 */
package com.dorraria.languagego.mtim.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Post runnable in main thread operation.
 */
public class MainLooper {

    private static MainLooper sInstance = new MainLooper();
    private Handler mMainHandler;

    public static MainLooper instance() {
        return sInstance;
    }

    private MainLooper() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 将Runnable放到主线程队列中执行。
     * @param runnable 要执行的任务，为null时忽略
     */
    public void post(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }
}
