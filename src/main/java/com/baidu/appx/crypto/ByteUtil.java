package com.baidu.appx.crypto;

/**
 * Ints in packets are little-endian: the low bytes come first.
 */
public class ByteUtil {
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Reads what intToBytes writes, and only the first four bytes count. Example: {0x01, 0x02}
     * gives 0x0201, which is 513.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            // & 0xFF keeps a negative byte from filling the high bits.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
