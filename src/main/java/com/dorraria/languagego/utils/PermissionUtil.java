/*
 * Checks through ContextCompat whether WRITE_EXTERNAL_STORAGE is currently granted. It only checks
 * and never requests the permission.
 */
package com.dorraria.languagego.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /** Whether the app may write to external storage. */
    public static boolean isHasExternal_storage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
