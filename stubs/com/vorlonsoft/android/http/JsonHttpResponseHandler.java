// Stand-in for com.vorlonsoft.android.http.JsonHttpResponseHandler (android-async-http fork, not served): hands on
// to com.loopj.android.http.JsonHttpResponseHandler 1.4.11 (same callbacks, cz.msebera Header).
package com.vorlonsoft.android.http;

public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler
        implements AsyncHttpResponseHandler {

    public JsonHttpResponseHandler() {
        super();
    }
}
