/*
 * Listens for JMessage SDK events across the app. The constructor registers the instance with
 * JMessageClient. After that, a notification click opens the message list screen, and incoming
 * chat messages are received but dropped. setJG stores the current list or chat activity in static
 * fields that every instance shares.
 */
package com.android.nnb.jmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;

import com.android.nnb.Activity.ChartActivity;
import com.android.nnb.Activity.MessageActivity;

//定义一个全局的监听类
public class GlobalEventListener {
    //    定义获取context
    private Context MainContext;


    /********声明两个活动对象********/
    //个人聊天窗口
    private static ChartActivity JG_details;
    //消息列表窗口
    private static MessageActivity JG_list;

    //抽取对象
    public static void setJG(Activity call, boolean type) {
//true 是消息列表，false 是单个聊天窗口
        if (type)
            JG_list = (MessageActivity) call;
//        如果窗口不合法，则会出错 activity
        else
            JG_details = (ChartActivity) call;

    }

    //构造方法
    public GlobalEventListener(Context context) {
        // Kept so that later event handlers can start activities; it is assigned before
        // registration, so no event can see it as null.
        this.MainContext = context;
        //注册监听管理器
        JMessageClient.registerEventReceiver(this);
    }

    //点击通知时打开消息列表
    public void onEvent(NotificationClickEvent event) {
        Intent intent = new Intent(MainContext, MessageActivity.class);
        MainContext.startActivity(intent);
    }

//    收到聊天消息，暂不处理
    public void onEventMainThread(MessageEvent event) {
    }
}
