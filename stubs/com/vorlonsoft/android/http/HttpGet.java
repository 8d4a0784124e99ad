// Stand-in for com.vorlonsoft.android.http.HttpGet (android-async-http fork, not served): a GET request for the
// cz.msebera HttpClient (loopj's own HttpGet is final, so this is a small request class of the same kind).
package com.vorlonsoft.android.http;

import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class HttpGet extends HttpEntityEnclosingRequestBase {

    public HttpGet(String uri) {
        super();
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
