// Part of the replacement server (stubs/): captcha PNGs, the OCR and TTS stand-ins.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Pictures and sound made by the replacement server: captcha and icon PNGs, text-line boxes of an
 * uploaded image (the OCR stand-in) and a WAV rendered from text (the TTS stand-in).
 */
final class Media {

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private Media() {
    }

    /** The digits of code drawn 4x large on a light background with some noise dots. */
    static byte[] captchaPng(String code) throws IOException {
        int scale = 4;
        int w = code.length() * 7 * scale + 16;
        int h = 7 * scale + 20;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(code.hashCode());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xB0B0C0 : 0xF0F0F4);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int ox = 8 + i * 7 * scale;
            int oy = 10 + (i % 2) * 2;
            for (int p = 0; p < 35; p++) {
                if (glyph.charAt(p) == '1') {
                    fill(img, ox + (p % 5) * scale, oy + (p / 5) * scale, scale, 0x203080);
                }
            }
        }
        return png(img);
    }

    /** A solid w x h PNG whose colour follows from name. */
    static byte[] iconPng(String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, Math.max(w, h), 0x404040 | (name.hashCode() & 0xBFBFBF));
        return png(img);
    }

    private static void fill(BufferedImage img, int x0, int y0, int size, int rgb) {
        for (int y = y0; y < Math.min(y0 + size, img.getHeight()); y++) {
            for (int x = x0; x < Math.min(x0 + size, img.getWidth()); x++) {
                img.setRGB(x, y, rgb);
            }
        }
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Boxes {x1, y1, x2, y2} of the bands of rows that carry contrast (max - min brightness over
     * 64), narrowed to the outermost columns that differ from the band's background; at most 20. null when
     * the bytes are no image.
     */
    static List<int[]> textBoxes(byte[] bytes) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) {
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[][] lum = new int[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(x, y);
                lum[y][x] = (((rgb >> 16) & 255) * 3 + ((rgb >> 8) & 255) * 6 + (rgb & 255)) / 10;
            }
        }
        List<int[]> boxes = new ArrayList<>();
        int top = -1;
        for (int y = 0; y <= h && boxes.size() < 20; y++) {
            boolean ink = y < h && contrast(lum, y, y + 1, 0, w) > 64;
            if (ink && top < 0) {
                top = y;
            } else if (!ink && top >= 0) {
                if (y - top >= 3) {
                    int bg = background(lum, top, y, w);
                    int left = 0;
                    int right = w - 1;
                    while (left < right && !differs(lum, top, y, left, bg)) left++;
                    while (right > left && !differs(lum, top, y, right, bg)) right--;
                    boxes.add(new int[]{left, top, right + 1, y});
                }
                top = -1;
            }
        }
        return boxes;
    }

    /** The most frequent brightness of rows y0..y1. */
    private static int background(int[][] lum, int y0, int y1, int w) {
        int[] count = new int[256];
        int best = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = 0; x < w; x++) {
                if (++count[lum[y][x]] > count[best]) {
                    best = lum[y][x];
                }
            }
        }
        return best;
    }

    private static boolean differs(int[][] lum, int y0, int y1, int x, int bg) {
        for (int y = y0; y < y1; y++) {
            if (Math.abs(lum[y][x] - bg) > 64) {
                return true;
            }
        }
        return false;
    }

    private static int contrast(int[][] lum, int y0, int y1, int x0, int x1) {
        int min = 255;
        int max = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                min = Math.min(min, lum[y][x]);
                max = Math.max(max, lum[y][x]);
            }
        }
        return max - min;
    }

    /** 16-bit mono PCM WAV: one 80 ms tone per letter (pitch from the character), silence for blanks. */
    static byte[] speechWav(String text, int rate) {
        int per = rate * 80 / 1000;
        int[] cps = text.codePoints().toArray();
        ByteBuffer buf = ByteBuffer.allocate(44 + cps.length * per * 2).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("RIFF".getBytes()).putInt(36 + cps.length * per * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(cps.length * per * 2);
        for (int cp : cps) {
            double freq = Character.isLetterOrDigit(cp) ? 220 + (cp % 32) * 20 : 0;
            for (int i = 0; i < per; i++) {
                buf.putShort((short) (freq == 0 ? 0 : 9000 * Math.sin(2 * Math.PI * freq * i / rate)));
            }
        }
        return buf.array();
    }
}
