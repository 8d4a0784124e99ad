/*
 * Callback that hands back a result as an untyped Object, which the receiver must cast.
 */
package com.android.nnb.interfaces;

public interface ResultBack {
    void onResultBack(Object object);

}
