/*
 * Non-instantiable string checks; a string made only of spaces counts as not empty.
 */
package com.sydador.utils;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * @return true for a null or zero-length string
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
