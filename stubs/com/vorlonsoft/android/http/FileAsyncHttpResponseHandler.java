// Stand-in for com.vorlonsoft.android.http.FileAsyncHttpResponseHandler (android-async-http fork, not served):
// hands on to com.loopj.android.http.FileAsyncHttpResponseHandler 1.4.11.
package com.vorlonsoft.android.http;

import java.io.File;

public abstract class FileAsyncHttpResponseHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler
        implements AsyncHttpResponseHandler {

    public FileAsyncHttpResponseHandler(File file) {
        super(file);
    }
}
