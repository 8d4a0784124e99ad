/*
 * Calls one SOAP method through ksoap2 and reports the outcome to an Android Handler as a single
 * Message. WebServiceRequest configures an instance through the constructor and setters, then runs
 * it on its own Thread. run() calls CallWebservice() and turns the string it returns into a
 * success or failure message. The static ERROR_INFO is shared by all instances: each call clears
 * it, any exception overwrites it, and the receiving handler reads it to explain failures.
 */
package com.android.nnb.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 调用WebService功能类
 */
public class WebServiceOperate implements Runnable {
    /**
     * Sent in Message.what; arg1 then carries MSG_SUCCESS or MSG_FAIL.
     */
    public static final int MSG_WS = 0x1000;       // 从WebService返回
    public static final int MSG_SUCCESS = 0x1101;  // 调用接口成功
    public static final int MSG_FAIL = 0x1100;     // 调用接口失败
    /**
     * Both result types take the same path in run(); with any other type, a message is sent only
     * when the reply is "false".
     */
    public static final int STRING_JSON_RESULT = 0x1201;  // 返回的结果为一个JSON数组
    public static final int STRING_RESULT = 0x1202;       // 返回的结果为一个字符串

    /**
     * Bundle keys: every sent message has METHOD_NAME, and only success messages have VALUE.
     */
    public static final String METHOD_NAME = "MethodName";
    public static final String VALUE = "Value";

    private static final String TAG = "WebServiceMLog";

    private String mNameSpace = "";     // 命名空间
    private String mURL = "";           // WebService地址
    private String mMethodName = null;  // 调用WebService名称
    private Handler mHandler = null;
    private List<WebParam> mParamList = null;  // WebService传递的参数

    private int mResultType = 0;  // 返回的结果类型
    private boolean mIsDebug = false;

    public static String ERROR_INFO = "";
    private static final String ERROR = "error";

    public WebServiceOperate(String nameSpace, String url, String methodName) {
        this.mNameSpace = nameSpace;
        this.mURL = url;
        this.mMethodName = methodName;
        this.mResultType = STRING_JSON_RESULT;
    }

    /**
     * 设置消息处理句柄
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 传递参数
     */
    public void setParameters(List<WebParam> params) {
        mParamList = params;
    }

    public void isDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public void setResultType(int resultType) {
        mResultType = resultType;
    }

    /**
     * 调用WebService接口函数
     */
    private String CallWebservice() {
        // Returns null without any network call when the namespace or method name is null or
        // empty; run() reports that as failure for the two known result types.
        if ((mNameSpace != null && !mNameSpace.equalsIgnoreCase("")) && (mMethodName != null && !mMethodName.equalsIgnoreCase(""))) {
            SoapObject soapObject = new SoapObject(mNameSpace, mMethodName);
            if (mParamList != null) {
                if (mParamList.size() > 0) {
                    for (int i = 0; i < mParamList.size(); i++) {
                        // Parameters are added in list order as named properties of the request
                        // object.
                        soapObject.addProperty(mParamList.get(i).getParName(), mParamList.get(i).getParValue());
                    }
                }
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.bodyOut = soapObject;
            //.NET传递数据的一个标示
            envelope.dotNet = true;
            //把METHOD_NAME 写到SOAP中成为一个对象
            envelope.setOutputSoapObject(soapObject);
            //请求WebService提供的Web网络地址，通过URL actionURL来调用请求那个方法
            HttpTransportSE ht = new HttpTransportSE(mURL);
            ht.debug = mIsDebug;

            // Reset here, so after a successful call it stays empty until some instance's call
            // fails.
            ERROR_INFO = "";

            try {
                // The SOAP action is the namespace joined directly to the method name, e.g. "ns/"
                // and "Get" give "ns/Get", so any separator has to be part of the namespace.
                ht.call(mNameSpace + mMethodName, envelope);
                Object resultobj = envelope.getResponse();
                // A null response throws here and is caught by the last handler, ending as the
                // "error" sentinel.
                return resultobj.toString();
            } catch (IOException e) {
                ERROR_INFO = e.toString();
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                ERROR_INFO = e.toString();
                e.printStackTrace();
            } catch (Exception e) {
                ERROR_INFO = e.toString();
                e.printStackTrace();
            }
            // Every exception path ends with this sentinel, which run() treats as failure; a
            // server whose real reply is the text "error" is reported the same way.
            return ERROR;
        }
        return null;
    }

    @Override
    public void run() {
        String result = CallWebservice();

        //发送消息通知UI更新
        Message message = Message.obtain();

        // A reply of "false" in any letter case is a failure whatever the result type, and is
        // checked before the type.
        if ("false".equalsIgnoreCase(result)) {
            Bundle data = new Bundle();
            data.putString(METHOD_NAME, mMethodName);
            message.what = MSG_WS;
            message.arg1 = MSG_FAIL;
            message.setData(data);
            mHandler.sendMessage(message);
            return;
        }

        switch (mResultType) {
            case STRING_RESULT:
            case STRING_JSON_RESULT:
                // Success needs a non-null result that is not the "error" sentinel; null means the
                // namespace or method name was missing.
                if ((result != null) && !result.equals(ERROR)) {
                    Bundle data = new Bundle();
                    data.putString(VALUE, result);
                    data.putString(METHOD_NAME, mMethodName);
                    message.what = MSG_WS;
                    message.arg1 = MSG_SUCCESS;
                    message.setData(data);
                } else {
                    Bundle data = new Bundle();
                    data.putString(METHOD_NAME, mMethodName);
                    message.what = MSG_WS;
                    message.arg1 = MSG_FAIL;
                    message.setData(data);
                }
                // With no handler set, the outcome is dropped and nothing is reported.
                if (mHandler == null) return;
                mHandler.sendMessage(message);
                break;

            default:
                break;
        }

    }

}
