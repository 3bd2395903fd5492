/*
 * Non-instantiable stream helper. Its close call never throws IOException and accepts null, so it
 * can sit in a finally block without replacing an earlier exception.
 */
package com.sydador.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Closes the stream, ignoring a null stream and any error from closing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
