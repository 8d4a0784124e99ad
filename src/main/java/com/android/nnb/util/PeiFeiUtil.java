/*
 * Rounds a double to a whole number in two steps: first to one decimal, then half up to an
 * integer.
 */
package com.android.nnb.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PeiFeiUtil {

    public static double Round(double Rval, int Rpl) {

        // US symbols guarantee a '.' separator so that parseDouble succeeds. Example: 7.46 becomes
        // "7.5" and then 8, while rounding directly would give 7.
        DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        String result = decimalFormat.format(Rval);
        double dCoef = Double.parseDouble(result);

        return getIntFromDouble(dCoef);

    }

    public static int getIntFromDouble(double doubleStr) {
        return new BigDecimal(doubleStr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
}
