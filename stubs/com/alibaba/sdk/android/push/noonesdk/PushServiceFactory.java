// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (Alibaba Cloud push SDK, not served): a
// plain stand-in that hands out one local CloudPushService; registering gives this device a random id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushService() {
                private final String deviceId = UUID.randomUUID().toString().replace("-", "");

                @Override
                public void setLogLevel(int level) {
                }

                @Override
                public void register(Context context, CommonCallback callback) {
                    if (callback != null) {
                        callback.onSuccess(deviceId);
                    }
                }
            };
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
