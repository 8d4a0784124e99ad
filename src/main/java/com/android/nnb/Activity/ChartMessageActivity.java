/*
 * Shows a one-to-one JMessage chat with the user named by the userId and UserName extras and
 * returns a selection map to the caller. initView restores the selections from the "list" JSON
 * extra, hands them and the message list to ChartAdapter, and loads any existing history;
 * onEventMainThread then appends new messages from that partner. Event delivery is registered in
 * onCreate and unregistered in onDestroy, and the conversation is entered on each onResume.
 * onViewClicked serialises the adapter's selections back under "list" and finishes with RESULT_OK.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.android.nnb.R;
import com.android.nnb.adapter.ChartAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.jmessage.LoginUnit;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartMessageActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ChartAdapter chartAdapter;
    /**
     * Passed to ChartAdapter and only changed in place, never reassigned.
     */
    List<Message> messageList = new ArrayList<Message>();
    String tagUserId;
    String tagUserName;
    Conversation conversation;
    /**
     * Selections restored from the "list" extra and handed to the adapter.
     */
    Map<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_message);
        ButterKnife.bind(this);
        initView();
        // Paired with unRegisterEventReceiver in onDestroy; onEventMainThread receives messages
        // only while registered.
        JMessageClient.registerEventReceiver(this);
    }

    private void initView() {
        tagUserId = getIntent().getStringExtra("userId");
        tagUserName = getIntent().getStringExtra("UserName");
        String str = getIntent().getStringExtra("list");
        // The TypeToken keeps the generic HashMap<String, Object> type so Gson builds a map.
        map = new Gson().fromJson(str, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        initTileView(tagUserName);
        chartAdapter = new ChartAdapter(ChartMessageActivity.this, messageList, "0");
        chartAdapter.setMap(map);
        recyclerView.setAdapter(chartAdapter);
        new LoginUnit().RegisterTagUser(tagUserId, tagUserName);
        new LoginUnit().MessageLoginMyUser();
        conversation = JMessageClient.getSingleConversation(tagUserId);
        // With no existing conversation the list stays empty; onEventMainThread fetches it when a
        // message arrives.
        if (conversation == null) {
            return;
        }
        List<Message> messagelist = conversation.getAllMessage();
        if (messagelist != null) {
            // Cleared and refilled in place, keeping the same list instance that was given to the
            // adapter, then scrolled to the newest message.
            messageList.clear();
            messageList.addAll(messagelist);
            scrollToBottom();
        }
    }


    private void scrollToBottom() {
        // Guards the empty list, where size() - 1 would be -1.
        if (messageList.size() > 0) {
            recyclerView.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * 点击通知栏通知
     */
    public void onEvent(NotificationClickEvent event) {
        event.getMessage();
    }

    /**
     * Runs on the main thread for every incoming message while registered. A message from the
     * chat partner is appended to the list and marked read immediately, because the user is
     * looking at this chat.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // Messages from any other sender are ignored; e.g. with tagUserId "u1", a message from
        // "u2" is dropped.
        if (!message.getFromUser().getUserName().equals(tagUserId)) {
            return;
        }
        // A first message in a new chat creates the conversation, so it is looked up here when
        // initView found none.
        if (conversation == null) {
            conversation = JMessageClient.getSingleConversation(tagUserId);
        }
        messageList.add(message);
        chartAdapter.notifyDataSetChanged();
        conversation.resetUnreadCount();
        scrollToBottom();

    }

    @Override
    protected void onResume() {
        // Marks this chat as the open conversation on every resume; onDestroy leaves it with
        // exitConversation.
        JMessageClient.enterSingleConversation(tagUserId);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaves the conversation and stops event delivery before the activity is destroyed.
        JMessageClient.exitConversation();
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @OnClick(2131296400)
    public void onViewClicked() {
        // The adapter's current selections return to the caller as JSON under "list", the key
        // initView read them from.
        String list = new Gson().toJson(chartAdapter.getSelectMap());
        Intent it = new Intent();
        Bundle bun = new Bundle();
        bun.putString("list", list);
        it.putExtras(bun);
        setResult(RESULT_OK, it);
        finish();
    }
}
