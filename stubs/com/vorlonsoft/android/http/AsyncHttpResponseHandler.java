// Stand-in for com.vorlonsoft.android.http.AsyncHttpResponseHandler (android-async-http fork, not served). The app
// uses it only as a parameter type for handlers handed to AsyncHttpClient, so here it is the type that the
// fork's handlers below share; the work is done by com.loopj.android.http's handlers, which implement
// ResponseHandlerInterface.
package com.vorlonsoft.android.http;

public interface AsyncHttpResponseHandler extends com.loopj.android.http.ResponseHandlerInterface {
}
