package com.android.nnb.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Bitmap helpers: scaled map marker icons and the image-crop intent for the head photo.
 */
public class BitmapHandle {

    /** The drawable scaled by scale and turned by degree degrees. */
    public static Drawable zoomDrawable(Drawable drawable, float scale, float degree) {
        // Drawables without an intrinsic size report -1, so the floor of 1 keeps createBitmap from
        // failing on a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (degree != 0) matrix.postRotate(degree);
        // Scaling and rotation both happen in this single copy, and the filter flag smooths the
        // scaled pixels.
        Bitmap zoomed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(null, zoomed);
    }

    /** An intent of the system crop screen: src cut to a w by h square image written to out. */
    public static Intent getCropIntent(Activity activity, File src, File out, int w, int h) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The source is passed as a file Uri, and the read grant lets the crop app open it.
        intent.setDataAndType(Uri.fromFile(src), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("scale", true);
        // With return-data false the cropped image comes back only in the out file, not as data in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        return intent;
    }
}
