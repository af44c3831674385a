package com.talnolix.ivrjack.algorithm;

import java.util.List;

/**
 * Byte helpers for the reader protocol: hex text for the log, and the frame checksum.
 */
public final class BitUtils {

    private BitUtils() {
    }

    /**
     * The protocol checksum: the 8-bit sum of len bytes from off, like the header checksum
     * command+length that Rh04Frame sends before the data.
     */
    public static byte checksum(byte[] b, int off, int len) {
        int sum = 0;
        for (int i = 0; i < len; ++i) {
            sum += b[off + i];
        }
        return (byte) sum;
    }

    public static String toHex(byte[] b, int off, int len, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(String.format("%02X", b[off + i] & 0xFF));
        }
        return sb.toString();
    }

    public static String toHex(byte[] b, int off, int len) {
        return toHex(b, off, len, " ");
    }

    public static String toHex(byte[] b, String sep) {
        return toHex(b, 0, b.length, sep);
    }

    public static String toHexString(byte[] b, String sep) {
        return toHex(b, sep);
    }

    public static String bytesToString(byte[] b, String sep) {
        return toHex(b, sep);
    }

    /**
     * Unboxes a list of Byte.
     */
    public static byte[] toBytes(List bytes) {
        byte[] result = new byte[bytes.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (Byte) bytes.get(i);
        }
        return result;
    }
}
