package com.android.nnb.newchart;

/**
 * Number helpers of the weather charts.
 */
public class StringUtils {

    /** A fraction (humidity 0..1) as a percentage rounded to one decimal. */
    public static float FloatMultiplied(float value) {
        // E.g. 0.6543 → 654.3 → round 654 → 65.4.
        return Math.round(value * 1000f) / 10f;
    }
}
