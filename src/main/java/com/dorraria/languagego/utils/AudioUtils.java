/*
 * Wraps a headerless PCM file in a WAV container. It writes a 44-byte RIFF header, then copies the
 * input bytes unchanged.
 */
package com.dorraria.languagego.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtils {

    /**
     * Writes the raw PCM of inFilename (16 kHz, 16-bit, mono, as MicrophoneStream records it) to
     * outFilename as a WAV file.
     */
    public static void convertWaveFile(String inFilename, String outFilename) {
        try (FileInputStream in = new FileInputStream(inFilename);
             FileOutputStream out = new FileOutputStream(outFilename)) {
            // Both sizes come from the input length. For 32000 bytes, one second of this audio,
            // the RIFF size is 36 + 32000 = 32036 and the data size is 32000.
            int dataLen = (int) in.getChannel().size();
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The fields, in order: format 1 (PCM), 1 channel, 16000 Hz, byte rate 16000 × 1 × 2 =
            // 32000, block align 2 and 16 bits per sample.
            header.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataLen);
            out.write(header.array());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Failures are only printed, so the output file may be left partly written.
            e.printStackTrace();
        }
    }
}
