// Stand-in for com.vorlonsoft.android.http.AsyncHttpClient (android-async-http fork, not served): hands on to
// com.loopj.android.http.AsyncHttpClient 1.4.11 (same API). When the JVM property http.proxyHost is set, every
// request goes through that proxy (http.proxyPort, default 80), which is how the app's servers point at this machine.
package com.vorlonsoft.android.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }
}
