/*
 * Static file helpers: build a path under a folder created on demand, format byte counts, map a
 * Uri to a File, and read a whole stream as UTF-8 text.
 */
package com.dorraria.languagego.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtil {

    /** The file dir/name, with its folder created; the file itself is not created. */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        // The mkdirs result is not checked, so a folder that could not be made shows up only when
        // the file is written.
        if (!folder.exists()) folder.mkdirs();
        return new File(folder, name);
    }

    /** Bytes as B, KB, MB or GB. */
    public static String formatFileSize(long size) {
        // Each tier starts at 1, so two decimals always show. For example, 1536 bytes give 1.50KB.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        // 1024 * 1024 * 1024 is 2^30, which fits in an int, so this comparison does not overflow.
        if (size < 1024 * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** The file behind a file:// or content:// Uri. */
    public static File getFileByUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        // Asks the content resolver for the DATA column. When no row comes back, the Uri's own
        // path is used.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) return new File(cursor.getString(0));
            } finally {
                // Closed in finally so that an exception while reading the row still releases the
                // cursor.
                cursor.close();
            }
        }
        return new File(uri.getPath());
    }

    /** Reads the stream as UTF-8 text and closes it. */
    public static String readInStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) out.write(buffer, 0, len);
        } finally {
            is.close();
        }
        // Decoded once, after all bytes are collected, so multi-byte characters split across reads
        // stay intact.
        return out.toString("UTF-8");
    }
}
