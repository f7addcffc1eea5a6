package com.dorraria.languagego.mtim.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Joins WAV files of one format (each with a 44-byte header) into one.
 */
public class WavMergeUtil {

    /**
     * The first file's header, with the sizes of the joined data, precedes the data of every file
     * in list order. An empty list writes nothing.
     */
    public static void mergeWav(List<File> files, File target) throws IOException {
        if (files.isEmpty()) return;
        byte[] header = new byte[44];
        try (FileInputStream first = new FileInputStream(files.get(0))) {
            first.read(header);
        }
        long dataLen = 0;
        for (File file : files) {
            dataLen += file.length() - 44;
        }
        ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(4, (int) (36 + dataLen)).putInt(40, (int) dataLen);
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(header);
            byte[] buffer = new byte[8192];
            for (File file : files) {
                try (FileInputStream in = new FileInputStream(file)) {
                    in.skip(44);
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
