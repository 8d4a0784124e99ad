/*
 * Callback holding one piece of work to run on the UI thread.
 */
package com.android.nnb.interfaces;

public interface UITask<T> {
    void doOnUIThread();
}
