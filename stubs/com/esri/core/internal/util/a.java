/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.internal.util.a), which is not
 * served: joins array values with a separator.
 */
package com.esri.core.internal.util;

public class a {

    public static String a(long[] values, String separator) {
        StringBuilder joined = new StringBuilder();
        for (long value : values) {
            joined.append(joined.length() == 0 ? "" : separator).append(value);
        }
        return joined.toString();
    }

    public static String a(String[] values, String separator) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            joined.append(i == 0 ? "" : separator).append(values[i]);
        }
        return joined.toString();
    }
}
