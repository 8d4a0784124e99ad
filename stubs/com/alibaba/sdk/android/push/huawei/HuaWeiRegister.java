// Stand-in for com.alibaba.sdk.android.push.huawei.HuaWeiRegister (Alibaba Cloud push, Huawei channel, not served):
// a plain stand-in; there is no Huawei push channel here, so registering does nothing.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
