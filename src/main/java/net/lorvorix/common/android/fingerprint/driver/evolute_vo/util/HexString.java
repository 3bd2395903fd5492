/*
 * Thin layer over HexStringUtils for the handheld code; only the one-argument bufferToHex checks
 * for null, and the text conversions use the platform default charset both ways.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.util;

import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;

/**
 * Hex text helpers of the handheld SDK: buffers to hex and back (two hex digits a byte), text to
 * hex and back. A null buffer, which the SDK logs as it comes, gives "".
 */
public class HexString {

    public static String bufferToHex(byte[] buffer) {
        return buffer == null ? "" : HexStringUtils.bufferToHex(buffer);
    }

    public static String bufferToHex(byte[] buffer, int startOffset, int length) {
        return HexStringUtils.bufferToHex(buffer, startOffset, length);
    }

    public static byte[] hexToBuffer(String hexString) {
        return HexStringUtils.hexToBuffer(hexString);
    }

    public static String stringToHex(String text) {
        // "AB" gives "4142", since ASCII letters encode the same in the usual charsets.
        return bufferToHex(text.getBytes());
    }

    public static String hexToString(String hexString) {
        return new String(hexToBuffer(hexString));
    }
}
