/*
 * Reads display sizes, the installed package's version and a hashed device id from the system
 * services of a given Context. Each method stands alone. A failed package lookup falls back to an
 * empty name or to code 0.
 */
package com.dorraria.languagego.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;

/**
 * Screen sizes, app version and a device id for the request headers.
 */
public class DeviceInfo {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Reflects the resources' configuration rather than any particular window.
        return context.getResources().getDisplayMetrics();
    }

    /** Width and height of the area the app can use. */
    public static int[] getAppScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        // Leaves out areas the system keeps for its bars, so this can be smaller than
        // getRealScreenSize.
        return new int[]{point.x, point.y};
    }

    /** Width and height of the whole screen, system bars included. */
    public static int[] getRealScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the device's Android id, as a stable device identifier. */
    public static String getUniqueNumMd5(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to serial plus model when the secure setting has no value.
        if (id == null) id = android.os.Build.SERIAL + android.os.Build.MODEL;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                // Each digest byte becomes two lowercase hex digits, which gives 32 characters for
                // MD5's 16 bytes.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails the raw id is returned, so callers can receive an unhashed value.
            return id;
        }
    }
}
