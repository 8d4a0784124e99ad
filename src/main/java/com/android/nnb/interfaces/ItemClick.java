/*
 * Callback receiving the integer index of a clicked item.
 */
package com.android.nnb.interfaces;

public interface ItemClick {
    void onItemClick(int i);
}
