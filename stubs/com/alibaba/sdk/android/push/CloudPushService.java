// Stand-in for com.alibaba.sdk.android.push.CloudPushService (Alibaba Cloud push SDK, not served): the push
// channel. A plain stand-in: no cloud is contacted and no push messages arrive; register answers onSuccess with
// this device's id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);
}
