// Stand-in for com.yancy.imageselector.ImageLoader of the yancy ImageSelector library (not served
// by Maven Central): the image-loading callback that the app implements (TakePhoto.GlideLoader).
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
