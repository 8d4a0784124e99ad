// Stand-in for com.vorlonsoft.android.http.RequestParams (android-async-http fork, not served): hands on to
// com.loopj.android.http.RequestParams 1.4.11 (put(String, String|int|Object|File[]), form or multipart body).
package com.vorlonsoft.android.http;

public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }
}
