/*
 * Writes uppercase digits; reading accepts either case, since parseInt with base 16 does.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * Byte buffers to hex text and back (two hex digits a byte), as templates and WSQ images travel.
 */
public class HexStringUtils {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bufferToHex(byte[] buffer) {
        return bufferToHex(buffer, 0, buffer.length);
    }

    public static String bufferToHex(byte[] buffer, int startOffset, int length) {
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = startOffset; i < startOffset + length; i++) {
            // The mask strips sign bits: byte 0xAB (-85) shifted right is -6, masked to 0xA, so it
            // prints "AB".
            hex.append(DIGITS[(buffer[i] >> 4) & 0x0F]).append(DIGITS[buffer[i] & 0x0F]);
        }
        return hex.toString();
    }

    public static byte[] hexToBuffer(String hexString) {
        byte[] buffer = new byte[hexString.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            // Casting back wraps: "FF" parses to 255 and is stored as -1.
            buffer[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }
}
