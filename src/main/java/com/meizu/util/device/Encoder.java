package com.meizu.util.device;

/**
 * Lowercase hex text of raw bytes, as used for md5 signs.
 */
public final class Encoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Returns the hex digits as ASCII bytes, two per input byte.
     */
    public static byte[] encode(byte[] data) {
        return toHexString(data).getBytes();
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return sb.toString();
    }
}
