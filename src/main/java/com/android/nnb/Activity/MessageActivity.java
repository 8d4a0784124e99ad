/*
 * Lists the JMessageClient conversations that hold at least one message. onCreate calls setJG with
 * true, finds its views by hand, logs the chat user in, loads the list and registers for events.
 * Each incoming message, and each return from request 1001, rebuilds the list in full from
 * getConversationList. The unread counts shown are therefore whatever the library holds at that
 * moment.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import com.android.nnb.R;
import com.android.nnb.adapter.ChartRecordAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.jmessage.GlobalEventListener;
import com.android.nnb.jmessage.LoginUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: the chat conversations with their unread counts (rows open ChartActivity), plus the
 * comments on my posts (MyReplyMessageActivity) and the results of my reports (RepotResultActivity).
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    TextView tvNodata;
    private ChartRecordAdapter chartRecordAdapter;
    /**
     * Shared with ChartRecordAdapter and refilled in place, never replaced.
     */
    private List<Conversation> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        GlobalEventListener.setJG(this, true);
        initView();
        loadConversations();
        // Registered after the first load; unregistered in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    private void initView() {
        initTileView("我的消息");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        findViewById(R.id.ll_reply_me).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chartRecordAdapter = new ChartRecordAdapter(this, list);
        recyclerView.setAdapter(chartRecordAdapter);
        new LoginUnit().MessageLoginMyUser();
    }

    /**
     * The conversations that hold at least one message, newest first.
     */
    private void loadConversations() {
        // Cleared first so repeated reloads do not duplicate rows.
        list.clear();
        List<Conversation> conversations = JMessageClient.getConversationList();
        // A null result is treated as no conversations, which shows the no-data text.
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                // Skips conversations with no message, such as one that ChartActivity created for
                // a chat in which nothing was sent.
                if (conversation.getLatestMessage() != null) {
                    list.add(conversation);
                }
            }
        }
        chartRecordAdapter.notifyDataSetChanged();
        tvNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reply_me:
                startActivity(new Intent(this, MyReplyMessageActivity.class));
                break;
            case R.id.ll_report:
                startActivity(new Intent(this, RepotResultActivity.class));
                break;
        }
    }

    /**
     * A message received while the list is open: the list and the unread counts are reloaded.
     */
    public void onEventMainThread(MessageEvent event) {
        // The event's message is not read; the whole list is reloaded.
        loadConversations();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 triggers a reload, whatever the result code.
        if (requestCode == 1001) {
            loadConversations();
        }
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
