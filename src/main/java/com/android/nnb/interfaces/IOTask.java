/*
 * Callback holding one piece of work to run on an I/O thread.
 */
package com.android.nnb.interfaces;

public interface IOTask<T> {
    void doOnIOThread();
}
