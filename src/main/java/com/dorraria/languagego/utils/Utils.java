package com.dorraria.languagego.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Clipboard, text and image helpers shared by the screens.
 */
public class Utils {

    public static void setCopy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** A span of seconds as days, hours and minutes, e.g. "1天2小时3分钟". */
    public static String formatDateTime(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (hours > 0) sb.append(hours).append("小时");
        if (minutes > 0 || sb.length() == 0) sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /** A phone number with its middle four digits hidden. */
    public static String getPswPhone(String phone) {
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /** Volume in decibels (0 when silent) of the first len bytes of 16-bit little-endian PCM. */
    public static int calculateVolume(byte[] buffer, long len) {
        long n = Math.min(len, buffer.length) / 2;
        if (n <= 0) return 0;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double mean = sum / n;
        return mean < 1 ? 0 : (int) (10 * Math.log10(mean));
    }

    public static Bitmap Bytes2Bitmap(byte[] data) {
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Saves a camera frame as a JPEG in the app's cache and returns its path. */
    public static String saveImageFile(Context context, Bitmap bitmap) {
        return save(bitmap, new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg"), 90);
    }

    /** Saves an image to the pictures folder and returns its path. */
    public static String saveImage(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        return save(bitmap, new File(dir, "trans_" + System.currentTimeMillis() + ".jpg"), 100);
    }

    /** A copy of the image at path scaled down to fit width x height, for upload; returns its path. */
    public static String saveBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        return save(bitmap, new File(new File(path).getParentFile(), "upload_" + System.currentTimeMillis() + ".jpg"), 90);
    }

    /** A JPEG copy of the image at path, at most 1280 px on its long side; returns its path. */
    public static String compress(String path) {
        return saveBitmap(path, 1280, 1280);
    }

    /** null when there is no bitmap to save (a frame that could not be decoded). */
    private static String save(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) return null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
