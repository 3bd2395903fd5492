/*
 * Collects bytes in the order they are appended. getBuffer returns a fresh copy on each call, so
 * later appends never change an array it already returned.
 */
package com.cynevio.api;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer the SDK builds packets and images in.
 */
class ByteBuffer {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    void appendByte(byte b) {
        buffer.write(b);
    }

    void appendBytes(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    byte[] getBuffer() {
        return buffer.toByteArray();
    }
}
