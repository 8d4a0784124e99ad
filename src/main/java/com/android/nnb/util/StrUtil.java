package com.android.nnb.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Text helpers: server times, display texts, SMS codes and EXIF coordinates.
 */
public class StrUtil {

    /** A server time such as "2020/3/5 9:02:03" as "2020-03-05 09:02:03". */
    public static String convertTime(String time) {
        if (time == null) return "";
        // Longest pattern first, because parse accepts a matching prefix, and "yyyy/M/d" would
        // otherwise drop the time.
        String[] patterns = {"yyyy/M/d H:mm:ss", "yyyy/M/d H:mm", "yyyy/M/d"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern);
                // Strict parsing rejects values such as month 13 instead of rolling them over.
                in.setLenient(false);
                Date date = in.parse(time.trim());
                String out = pattern.equals("yyyy/M/d") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
                return new SimpleDateFormat(out).format(date);
            } catch (Exception e) {
                // try the next pattern
            }
        }
        // Unparsable text is returned with its slashes turned into dashes.
        return time.replace("/", "-");
    }

    /** Display text of a server value: "" for a missing value, server times converted. */
    public static String convertData(String data) {
        if (data == null || data.equals("null")) return "";
        // Any value containing a slash is treated as a date.
        if (data.contains("/")) return convertTime(data);
        return data;
    }

    /** A random four-digit verification code. */
    public static int getCode() {
        // nextInt(9000) gives 0..8999, so the code lies in 1000..9999.
        return 1000 + new Random().nextInt(9000);
    }

    /**
     * An EXIF GPS value "d/1,m/1,s/100" with its reference (N, S, E, W) in decimal degrees;
     * 0 when the image has none.
     */
    public static float convertRationalLatLonToFloat(String rational, String ref) {
        if (rational == null || rational.equals("")) return 0;
        String[] parts = rational.split(",");
        double result = 0;
        double divisor = 1;
        for (String part : parts) {
            String[] pair = part.trim().split("/");
            double value = Double.parseDouble(pair[0].trim());
            if (pair.length > 1) value = value / Double.parseDouble(pair[1].trim());
            result += value / divisor;
            // Degrees, minutes, seconds: "38/1,28/1,3000/100" gives 38 + 28/60 + 30/3600 = 38.475.
            divisor *= 60;
        }
        if ("S".equals(ref) || "W".equals(ref)) result = -result;
        return (float) result;
    }
}
