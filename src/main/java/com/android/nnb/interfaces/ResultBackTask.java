/*
 * Result callback with an untyped Object plus an int the caller uses to tell results apart.
 */
package com.android.nnb.interfaces;

public interface ResultBackTask {
    void onResultBackTask(Object object, int Sign);

}
