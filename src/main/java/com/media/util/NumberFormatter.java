package com.media.util;

import java.math.BigInteger;
import java.util.Locale;

/**
 * Count formatting: counts shown as "1.2K", "3.4M" or "5.6B".
 */
public final class NumberFormatter {

    private static final String[] UNITS = {"", "K", "M", "B"};

    private NumberFormatter() {
    }

    /**
     * The count as an int, saturated at Integer.MAX_VALUE / MIN_VALUE.
     */
    public static int toInt(long value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    public static int parseCount(long value) {
        return toInt(value);
    }

    public static String format(int count) {
        return format(BigInteger.valueOf(count));
    }

    /**
     * Below 1000 the count as it is; above, one decimal and a unit. null reads as 0.
     */
    public static String format(BigInteger count) {
        if (count == null) {
            return "0";
        }
        double value = count.doubleValue();
        int unit = 0;
        while (Math.abs(value) >= 1000 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        if (unit == 0) {
            return count.toString();
        }
        // 999950 rounds to "1M", not "1000K".
        if (Math.abs(Math.round(value * 10) / 10.0) >= 1000 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + UNITS[unit];
    }

    public static String formatCount(BigInteger count) {
        return format(count);
    }
}
