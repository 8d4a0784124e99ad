/*
 * Network callback with one method for failure and one for success, each taking two strings.
 */
package com.android.nnb.interfaces;

/**
 * 网络请求回调函数
 */

public interface WebServiceCallBack {
    void webserviceCallFailed(String arg0, String arg1);

    void webserviceCallSucess(String arg0, String arg1);

}
