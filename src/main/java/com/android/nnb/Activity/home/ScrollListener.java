/*
 * Callback that reports a scroll direction as an int status.
 */
package com.android.nnb.Activity.home;

//滑动方向监听

public interface ScrollListener {
    void scrollOritention(int status);
}
