/*
 * Builds the app's folder paths once, at class load: an "nnb" folder on external storage holding
 * photo, video and download. Nothing here creates the folders.
 */
package com.android.nnb.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's files on external storage.
 */
public class SysConfig {

    public static String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String appFile = SDPath + File.separator + "nnb";

    public static String photo = appFile + File.separator + "photo";

    public static String video = appFile + File.separator + "video";

    public static String download = appFile + File.separator + "download";
}
