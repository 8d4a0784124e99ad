/*
 * Bitmap helpers that decode a file into a fixed-size thumbnail, squeeze a bitmap under a byte
 * budget by re-encoding it, read GPS latitude and longitude from a photo's EXIF data, and measure
 * a bitmap's memory. Every method is static; the only shared value is the 2 MB ceiling in mb2.
 */
package com.android.nnb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * get thumbnail image by path and setting width and height
     *
     * @param filePath
     * @param width
     * @param height
     * @return Bitmap
     */
    public static Bitmap getImageThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        // A null or empty path, or a zero size, returns null without opening the file.
        if (filePath == null || filePath.equals("") || width == 0 || height == 0) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; it does not allocate pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;


        int h = options.outHeight;
        int w = options.outWidth;
        // The sample size is the smaller of the two downscale ratios, so the decoded image stays
        // at least as large as the target on the tighter side. For 4000x3000 to 200x200 the ratios
        // are 20 and 15, so be=15. A source smaller than the target gives 0, which is raised to 1.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 1;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(filePath, options);

        // Scales and centre-crops to exactly width x height, recycling the intermediate decoded
        // bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 2097152 bytes, the largest PNG encoding that createBitmapThumbnail accepts.
     */
    private static long mb2 = 2 * 1024 * 1024;

    public static Bitmap createBitmapThumbnail(Bitmap bitMap, long maxSize) {
        Bitmap result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // This PNG encoding only feeds the size check; PNG is lossless, so the quality
            // argument has no effect.
            bitMap.compress(Bitmap.CompressFormat.PNG, 30, baos);
            byte[] b = baos.toByteArray();
            if (b.length > mb2) {
                return null;
            } else {
                int options = 100;
                // Re-encodes as JPEG at quality 100, 90 and so on down to 20, and stops once
                // options reaches 10, so there are at most nine passes. If the PNG already fits
                // maxSize the loop never runs and the PNG bytes are decoded. The result can still
                // be larger than maxSize.
                while (baos.toByteArray().length > maxSize && options != 10) {
                    // 清空baos
                    baos.reset();
                    // 这里压缩options%，把压缩后的数据存放到baos中
                    bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    options = options - 10;
                }
                byte[] rb = baos.toByteArray();
                result = BitmapFactory.decodeByteArray(rb, 0, rb.length);
            }

        } catch (Exception e) {
            // Any failure, including a null bitmap, yields null.
            e.printStackTrace();
        }

        return result;
    }


    public static double getgpsLatFromImg(String path) {
        double lat = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String latStr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            // On IOException lat stays 0, so 0 means either no data or the equator.
            lat = StrUtil.convertRationalLatLonToFloat(latStr, latRef);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lat;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // The allocation count can exceed getByteCount when a bitmap reuses a larger buffer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static double getgpsLngFromImg(String path) {
        double lng = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String lngStr = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lngRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // Same flow as latitude: 0 when the EXIF data cannot be read.
            lng = StrUtil.convertRationalLatLonToFloat(lngStr, lngRef);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lng;

    }
}
