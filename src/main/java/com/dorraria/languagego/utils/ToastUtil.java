/*
 * Shows toasts on the application context from AppContext.mApplication and skips null or empty
 * text. The resource overload looks up the string first.
 */
package com.dorraria.languagego.utils;

import android.widget.Toast;

import com.dorraria.languagego.AppContext;

/**
 * Toasts on the application context.
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int resId) {
        showMessage(AppContext.mApplication.getString(resId));
    }

    public static void showMessage(String msg, int duration) {
        if (msg == null || msg.isEmpty()) return;
        Toast.makeText(AppContext.mApplication, msg, duration).show();
    }
}
