/*
 * transform() shrinks the image by the sampling factor, then runs three blur passes. Each pass
 * blurs rows from pixels into buffer, then columns back into pixels. The pooled result is returned
 * at the reduced size. Instances hold no parameters and the constructor ignores its context, so
 * equals, hashCode and the disk-cache key all derive from the fixed ID and every instance shares
 * cache entries.
 */
package com.android.nnb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * A Glide transformation that blurs the image: scaled down by 4, then three passes of a box blur.
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private static final String ID = "com.android.nnb.util.GlideBlurTransformation";
    private static final int sampling = 4;
    /**
     * Each average covers up to 2 × 6 + 1 = 13 pixels along a row or column.
     */
    private static final int radius = 6;

    public GlideBlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps at least one pixel; a 3 px wide image becomes 1 px wide rather than 0.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Repeated box blurs approximate a Gaussian. Ending each pass with the vertical step
        // leaves the result in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        // The bitmap is at the reduced size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only real samples: at i = 0, k
                // runs 0 to 6 and n is 7.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = src[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255 even though the packed int is
                    // negative when alpha's top bit is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each averaged channel stays within 0 to 255, so it repacks into its own byte.
                dst[horizontal ? line * width + i : i * width + line] =
                        ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
