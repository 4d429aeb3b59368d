/*
 * Null-tolerant emptiness checks: null and the zero-length string both count as empty.
 */
package com.normevex.utils;

public abstract class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
