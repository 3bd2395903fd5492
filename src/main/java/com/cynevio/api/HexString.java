/*
 * Turns bytes into upper-case hex, two digits per byte with no separators, and parses such text
 * back. The text variants encode and decode with the platform default charset.
 */
package com.cynevio.api;

/**
 * Hex text helpers of the handheld SDK: buffers to hex and back, text to hex and back.
 */
class HexString {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    static String bufferToHex(byte[] buffer) {
        return bufferToHex(buffer, 0, buffer.length);
    }

    static String bufferToHex(byte[] buffer, int startOffset, int length) {
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = startOffset; i < startOffset + length; i++) {
            // Masking after the shift drops the sign extension of negative bytes: 0xA5 is -91,
            // shifts to -6, and & 0x0F gives 10, so the pair comes out as A5.
            hex.append(DIGITS[(buffer[i] >> 4) & 0x0F]).append(DIGITS[buffer[i] & 0x0F]);
        }
        return hex.toString();
    }

    static byte[] hexToBuffer(String hexString) {
        // An odd-length string loses its last digit, and a non-hex pair makes parseInt throw
        // NumberFormatException; FF parses to 255 and the cast turns it into byte -1.
        byte[] buffer = new byte[hexString.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }

    static String stringToHex(String text) {
        return bufferToHex(text.getBytes());
    }

    static String hexToString(String hexString) {
        return new String(hexToBuffer(hexString));
    }
}
