package com.android.nnb.util;

import android.util.Base64;

/**
 * Base64 text of bytes (images sent to the licence recognition service).
 */
public class Base64Util {

    /**
     * NO_WRAP keeps the text on one line, with no line breaks inserted.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
