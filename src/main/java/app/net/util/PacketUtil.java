package app.net.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.NumberFormat;

public class PacketUtil {

    /**
     * Splits on the delimiter; with joinLines the line breaks are dropped first, so `a#b#` lines
     * read as one run of columns.
     */
    public static String[] split(String text, boolean joinLines, String delimiter) {
        if (joinLines) {
            text = text.replace("\r", "").replace("\n", "");
        }
        return text.split(java.util.regex.Pattern.quote(delimiter));
    }

    public static String readAll(InputStream in, Charset charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(out.toByteArray(), charset);
    }

    public static int toUnsigned(short value) {
        return value & 0xffff;
    }

    public static String formatZeny(int zeny) {
        return NumberFormat.getInstance().format(zeny);
    }

    public static String formatWeight(int weight) {
        return NumberFormat.getInstance().format(weight);
    }

    public static String formatPrice(int price) {
        return NumberFormat.getInstance().format(price);
    }

    /**
     * The name ends at the first NUL byte.
     */
    public static String getNpcName(byte[] data, Charset charset) {
        int end = 0;
        while (end < data.length && data[end] != 0) end++;
        return new String(data, 0, end, charset);
    }

    /**
     * Encodes into exactly size bytes, cut or padded with NUL.
     */
    public static byte[] encodeFixed(String text, Charset charset, int size) {
        byte[] fixed = new byte[size];
        byte[] bytes = text == null ? new byte[0] : text.getBytes(charset);
        System.arraycopy(bytes, 0, fixed, 0, Math.min(size, bytes.length));
        return fixed;
    }
}
