/*
 * Gives callers an asynchronous SOAP request whose result comes back through a WebServiceCallBack.
 * The public webRequest() stores the callback, creates a Handler on the caller's Looper once, and
 * starts a WebServiceOperate on a new thread, either from an AsyncTask or directly. That thread
 * posts a Message, which MHandler decodes into webserviceCallSucess or webserviceCallFailed. One
 * instance keeps one callback field, so each result goes to whichever callback was stored last
 * when its message is handled.
 */
package com.android.nnb.webservice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.nnb.interfaces.WebServiceCallBack;

import java.util.List;

public class WebServiceRequest {
    /**
     * Chooses between starting the request from an AsyncTask and starting it directly; both paths
     * end in the same thread-based call.
     */
    private boolean isShowPrgBar = true; // 是否通过异步任务请求
    private String methodName;
    private WebServiceCallBack webServiceCallBack;
    private Handler mHandler = null;

    /**
     * 异步请求WebService的任务
     */
    private class WebServiceTask extends AsyncTask<String, String, Boolean> {
        private List<WebParam> webParams = null;

        public WebServiceTask(List<WebParam> params) {
            this.webParams = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isGetData = false;
            // Expects params in the order namespace, URL, method name; with fewer than three, or
            // no parameter list, nothing is started and no callback fires.
            if (params != null && params.length > 2 && webParams != null) {
                String nameSpace = params[0];
                String url = params[1];
                String methodName = params[2];

                isGetData = webRequest(nameSpace, url, methodName, webParams, mHandler,
                        WebServiceOperate.STRING_RESULT);
            }
            return isGetData;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }

    /**
     * 传递命名空间，WebService地址以及调用方法名和参数进行请求
     *
     * @param nameSpace       命名空间
     * @param url             WebService网址
     * @param methodName      方法名
     * @param webParamList    参数列表
     * @param webServiceCallBack 请求完成后返回WebService的调用类
     */
    public void webRequest(String nameSpace, String url, String methodName,
                           List<WebParam> webParamList, WebServiceCallBack webServiceCallBack) {
        this.methodName = methodName;
        // Replaced on every call, so MHandler delivers all later results, including those of
        // earlier pending requests, to this callback.
        this.webServiceCallBack = webServiceCallBack;

        // A null parameter list starts nothing and the callback is never invoked; an empty list is
        // still sent.
        if (webParamList != null) {
            if (mHandler == null) {
                // Created only once, so callbacks run on the looper of the thread that made the
                // first request.
                mHandler = new MHandler(Looper.myLooper());
            }
            if (isShowPrgBar) {
                // 通过异步任务请求WebService
                WebServiceTask task = new WebServiceTask(webParamList);
                // The task's background work only starts another thread, so the SOAP call itself
                // runs on that thread, not in the pool.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nameSpace, url, methodName);
            } else {
                // 直接请求WebService
                webRequest(nameSpace, url, methodName, webParamList, mHandler,
                        WebServiceOperate.STRING_RESULT);
            }
        }
    }

    /**
     * 请求WebService接口
     *
     * @param nameSpace    命名空间
     * @param url          WebService网址
     * @param methodName   方法名称
     * @param webParamList 参数列表
     * @param handler      Handle
     * @return 是否成功
     */
    private boolean webRequest(String nameSpace, String url, String methodName,
                               List<WebParam> webParamList, Handler handler, int resultType) {
        // Always true: the outcome arrives later as a Message on the handler, not through this
        // value.
        boolean isGetData = true;

        // 创建调用WebService接口类
        WebServiceOperate operate = new WebServiceOperate(nameSpace, url,
                methodName);
        operate.setResultType(resultType);
        operate.setParameters(webParamList);
        operate.setHandler(handler);
        // Turns on ksoap2 transport debugging for every request made through this class.
        operate.isDebug(true);

        // 开启线程调用WebService接口函数
        Thread oThread = new Thread(operate);
        oThread.start();

        return isGetData;
    }

    private class MHandler extends Handler {
        public MHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == WebServiceOperate.MSG_WS) {
                if (WebServiceOperate.MSG_SUCCESS == message.arg1) {
                    // 请求数据成功，返回结果
                    Bundle data = message.getData();
                    if (data != null) {
                        String methodName = data.getString(WebServiceOperate.METHOD_NAME);
                        String gsonValue = data.getString(WebServiceOperate.VALUE);
                        // Maps the literal reply "anyType{}" to an empty string before handing it
                        // on.
                        if (gsonValue.equals("anyType{}")) gsonValue = "";

                        webServiceCallBack.webserviceCallSucess(methodName,
                                gsonValue);
                    }
                } else if (WebServiceOperate.MSG_FAIL == message.arg1) {
                    // 请求数据失败
                    Bundle data = message.getData();
                    // Stays empty if the message carries no bundle.
                    String methodName = "";
                    if (data != null) {
                        methodName = data.getString(WebServiceOperate.METHOD_NAME);
                    }

                    // 返回请求错误结果
                    webServiceCallBack.webserviceCallFailed(methodName,
                            WebServiceOperate.ERROR_INFO);
                }
            }
        }
    }

}
