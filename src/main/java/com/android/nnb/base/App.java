/*
 * Sets up the process at start: extra dex files are installed in attachBaseContext, then onCreate
 * configures the ArcGIS client, crash handling, JMessage chat, the Tencent X5 web core, Alibaba
 * Cloud and Huawei push, and a notification channel, one after another on the main thread. The
 * application context is kept in a static field so that context() can return this App.
 */
package com.android.nnb.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.nnb.util.ExceptionHandling;
import com.esri.android.runtime.ArcGISRuntime;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

public class App extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so context() also returns null until then.
     */
    static Context mContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can be resolved by the setup
        // code that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");//用户权益信息->地图

        // The cast in context() relies on this being the App instance itself.
        mContext = getApplicationContext();
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(this);

        /**
         * 在调用其他JMessageClient方法之前，一定要先初始化JMessageClient。
         */
        JMessageClient.init(this);
        //init tencent x5
        initTBS();
        //init alicloudchannel
        initCloudChannel(this);

        new ExceptionHandling();
        setNotificationManager();
    }

    public void initTBS() {
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("初始化",arg0+"");
            }

            @Override
            public void onCoreInitFinished() {
            }

        };

        QbSdk.initX5Environment(getApplicationContext(), callback);

        // Starts a download only when X5 cannot load yet and none is already running, so a second
        // download is never started on top of one in progress.
        if(!QbSdk.canLoadX5(this)&&!TbsDownloader.isDownloading()){
            TbsDownloader.startDownload(this);
        }
    }

    //全局应用上下文
    public synchronized static App context() {
        return (App) mContext;
    }
    /**
     * 初始化云推送通道
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // Must come before getCloudPushService. The register call below is asynchronous and only
        // logs its result.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("ContentValues", "init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("ContentValues", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // 注册华为系统推送
        HuaWeiRegister.register(this);
    }

    /**
     * 创建通知渠道（Android 8.0 及以上）
     */
    private void setNotificationManager() {
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String id = "1";
            String description = "notification description";
            CharSequence name = "notification channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Alternating wait and vibrate times in milliseconds: wait 100, vibrate 200, wait 300
            // and so on, nine entries totalling 2800 ms.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // For a channel id that already exists, this does not change its importance, lights or
            // vibration, so edits here do not reach devices that already have the channel.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
