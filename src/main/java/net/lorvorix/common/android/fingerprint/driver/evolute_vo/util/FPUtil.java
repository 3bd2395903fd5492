/*
 * Encodes and decodes frame bodies for the module: stuff before sending, unStuff after receiving,
 * a CRC over a body, two-byte length reads, and a test for whether a reply continues.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.util;

/**
 * Helpers of the fingerprint module's serial link. In a frame the bytes ESC (0x1B), 0x11 and 0x13
 * travel stuffed as ESC ESC, ESC 0x12 and ESC 0x14; the CRC is CRC-16 (polynomial 0x1021, start 0),
 * low byte first.
 */
public class FPUtil {

    private static final byte ESC = 0x1B;

    public static byte[] unStuff(byte[] data) {
        ByteBuffer buffer = new ByteBuffer();
        for (int i = 0; i < data.length; i++) {
            // An ESC as the very last byte has nothing after it and is copied as is; otherwise ESC
            // 0x12 gives 0x11, ESC 0x14 gives 0x13, and ESC with any other byte gives that byte.
            if (data[i] == ESC && i + 1 < data.length) {
                byte next = data[++i];
                buffer.appendByte(next == 0x12 ? 0x11 : next == 0x14 ? 0x13 : next);
            } else {
                buffer.appendByte(data[i]);
            }
        }
        return buffer.getBuffer();
    }

    /**
     * Inverse of unStuff.
     */
    public static byte[] stuff(byte[] data) {
        ByteBuffer buffer = new ByteBuffer();
        for (byte b : data) {
            if (b == ESC || b == 0x11 || b == 0x13) {
                buffer.appendByte(ESC);
                // 0x11 and 0x13 go out as their value plus one, so 0x13 becomes ESC 0x14.
                buffer.appendByte(b == ESC ? ESC : (byte) (b + 1));
            } else {
                buffer.appendByte(b);
            }
        }
        return buffer.getBuffer();
    }

    public static byte[] calculateCRC(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Low byte first: a crc of 0x1234 returns {0x34, 0x12}.
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }

    /**
     * The two-byte length at offset: low byte first, or high byte first when bigEndian.
     */
    public static int getLen(byte[] data, int offset, boolean bigEndian) {
        int first = data[offset] & 0xFF;
        int second = data[offset + 1] & 0xFF;
        // Bytes {0x34, 0x12} read as 0x1234 (4660), or as 0x3412 when bigEndian.
        return bigEndian ? first << 8 | second : second << 8 | first;
    }

    /**
     * Every packet but the last of a reply (ids 0xA1 and 0xE1 end it) announces another.
     */
    public static boolean hasNextPacket(byte packetId) {
        // The casts are needed because packetId is a signed byte: 0xA1 arrives as -95 and would
        // never equal the int 161.
        return packetId != (byte) 0xA1 && packetId != (byte) 0xE1;
    }
}
