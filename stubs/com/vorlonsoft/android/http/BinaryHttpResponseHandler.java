// Stand-in for com.vorlonsoft.android.http.BinaryHttpResponseHandler (android-async-http fork, not served): hands
// on to com.loopj.android.http.BinaryHttpResponseHandler 1.4.11.
package com.vorlonsoft.android.http;

public abstract class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler
        implements AsyncHttpResponseHandler {

    public BinaryHttpResponseHandler() {
        super();
    }
}
