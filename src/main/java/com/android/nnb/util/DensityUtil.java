/*
 * Converts between dp and px using the display density reported by App.context().
 */
package com.android.nnb.util;

import com.android.nnb.base.App;

/**
 * 手机屏幕密度，分辨率工具类
 */

public class DensityUtil {
    //将dp值转换成像素px值
    public static int dip2px( float dpValue) {
        final float scale = App.context().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
        return (int) (dpValue * scale+0.5f);
    }

    //将像素px值转换成dp值
    public static float px2dip( int pxValue) {
        final float scale = App.context().getResources().getDisplayMetrics().density;
        // No rounding here; the result keeps its fraction.
        return  pxValue / scale;
    }
}
