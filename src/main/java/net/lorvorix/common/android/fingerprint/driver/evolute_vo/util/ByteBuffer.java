/*
 * Collects bytes one or many at a time; getBuffer copies out everything appended so far, so later
 * appends never change an array already returned.
 */
package net.lorvorix.common.android.fingerprint.driver.evolute_vo.util;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer the SDK reads replies into.
 */
public class ByteBuffer {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public void appendByte(byte b) {
        buffer.write(b);
    }

    public void appendBytes(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public byte[] getBuffer() {
        return buffer.toByteArray();
    }
}
