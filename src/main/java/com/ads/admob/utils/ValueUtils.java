package com.ads.admob.utils;

/**
 * Reads values of a method call's argument map.
 */
public abstract class ValueUtils {
    /**
     * The value when it has the default's type, else the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object value, T defaultValue) {
        if (value != null && defaultValue != null && defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        return defaultValue;
    }

    /**
     * The value as text; "" for null.
     */
    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
