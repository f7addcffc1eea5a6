/*
 * Sums and clears the files under the app's internal and external cache folders, walking each tree
 * recursively. A missing external cache folder (null) counts as zero and is skipped when clearing.
 */
package com.dorraria.languagego.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // Either folder may be absent, and getFolderSize returns 0 for null.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when a folder cannot be read, and such a folder counts as empty.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Empties the folder but keeps it.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because a folder can be deleted only once it is
                // empty. The two cache roots stay, since only their entries are deleted.
                deleteDir(f);
                f.delete();
            }
        }
    }

    public static String getFormatSize(long size) {
        if (size < 1024) {
            // Zero reads as 0K rather than 0B. For example, 1536 bytes give 1.50K and 3 MiB gives
            // 3.00M.
            return size == 0 ? "0K" : size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024d);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", size / 1024d / 1024);
        }
        return String.format(Locale.US, "%.2fG", size / 1024d / 1024 / 1024);
    }
}
