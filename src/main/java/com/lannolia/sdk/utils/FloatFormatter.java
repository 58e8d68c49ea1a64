package com.lannolia.sdk.utils;

/**
 * Shows scores and balances without a trailing ".0": 12.0 gives "12", 12.5 gives "12.5".
 */
public class FloatFormatter {

    public static String format(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
