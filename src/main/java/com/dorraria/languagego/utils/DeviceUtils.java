/*
 * Reads the status bar height from the platform resources. It also uses reflection on hidden
 * system classes for three jobs: reading the ro.miui.ui.version.name property, setting dark status
 * bar icons through extra window flags, and querying the floating-window app-op. Each reflective
 * call catches every exception and answers a neutral value (empty or false), so these methods do
 * not throw.
 */
package com.dorraria.languagego.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar height and the MIUI-specific checks of the title bar and the screen-translation overlay.
 */
public class DeviceUtils {

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the resource id is not defined.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static String miuiVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties.get(key, default) is not in the public SDK, so it is called by
            // reflection. The empty default means an unset property reads as "".
            return (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMIUI() {
        return !miuiVersion().isEmpty();
    }

    /** MIUI 9 and later use the system's light status bar flag. */
    public static boolean isMIUI_UP_V9() {
        String v = miuiVersion();
        try {
            // Strips the V prefix, so V10 becomes 10 and passes while V8 fails. Anything that is
            // not an integer after stripping answers false.
            return Integer.parseInt(v.replace("V", "").trim()) >= 9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** MIUI before v9: dark status-bar icons through the window's extraFlags. */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int flag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask. The flag is set when dark is true and cleared
            // otherwise, and the other extra flags are left untouched.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** MIUI below API 23: the float-window app-op (24). */
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // checkOp(op, uid, package) is reached by reflection. Only MODE_ALLOWED counts as
            // granted.
            return (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }
}
