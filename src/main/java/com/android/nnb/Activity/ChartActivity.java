/*
 * Runs a one-to-one text chat through JMessageClient. onCreate binds the views, calls setJG with
 * false, fills messageList from the stored conversation with the partner, and only then registers
 * for message events. onResume enters the conversation each time the page returns, and onDestroy
 * exits it and unregisters. A sent message joins the list only from its send-complete callback. A
 * received message joins only through onEventMainThread, and only when the partner sent it.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.android.nnb.R;
import com.android.nnb.adapter.ChartAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.jmessage.GlobalEventListener;
import com.android.nnb.jmessage.LoginUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: one-to-one chat with the user in the "userId"/"UserName" extras ("isExpert" picks the
 * avatar placeholder). Sends text messages, shows those received while open, and reports the
 * user through ComplaintActivity.
 */
public class ChartActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.btn_send)
    Button btnSend;

    private ChartAdapter chartAdapter;
    /**
     * The same list object is handed to ChartAdapter, so rows appear by adding here and calling
     * notifyDataSetChanged; replacing the list would detach it from the adapter.
     */
    List<Message> messageList = new ArrayList<Message>();
    String tagUserId;
    String tagUserName;
    /**
     * Set in initView; onEventMainThread looks it up again if it is still null.
     */
    Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        ButterKnife.bind(this);
        GlobalEventListener.setJG(this, false);
        initView();
        // Pairs with unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    private void initView() {
        tagUserId = getIntent().getStringExtra("userId");
        tagUserName = getIntent().getStringExtra("UserName");
        String isExpert = getIntent().getStringExtra("isExpert");
        initTileView(tagUserName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing isExpert extra is treated as "0".
        chartAdapter = new ChartAdapter(this, messageList, isExpert == null ? "0" : isExpert);
        recyclerView.setAdapter(chartAdapter);
        new LoginUnit().RegisterTagUser(tagUserId, tagUserName);
        new LoginUnit().MessageLoginMyUser();
        // The stored conversation is reused, and one is created when none exists yet, so a first
        // chat still has an object whose messages and unread count can be read.
        conversation = JMessageClient.getSingleConversation(tagUserId);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(tagUserId);
        }
        // If creation also yields null, the list stays empty and no unread count is reset.
        if (conversation != null) {
            messageList.addAll(conversation.getAllMessage());
            conversation.resetUnreadCount();
            scrollToBottom();
        }
        // The result is OK as soon as the page opens, whatever is sent later.
        setResult(RESULT_OK);
    }

    private void scrollToBottom() {
        // Guard for an empty chat, where the last index would be -1.
        if (messageList.size() > 0) {
            recyclerView.scrollToPosition(messageList.size() - 1);
        }
    }

    @OnClick({R.id.btn_send, R.id.tv_complaint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.tv_complaint:
                Intent intent = new Intent(this, ComplaintActivity.class);
                intent.putExtra("userId", tagUserId);
                intent.putExtra("UserName", tagUserName);
                startActivity(intent);
                break;
        }
    }

    private void sendMessage() {
        String text = etMessage.getText().toString().trim();
        // Input is trimmed first, so text of only spaces counts as empty and nothing is created or
        // sent.
        if (text.equals("")) {
            makeToast("请输入消息内容");
            return;
        }
        final Message message = JMessageClient.createSingleTextMessage(tagUserId, text);
        if (message == null) {
            makeToastFailure("发送失败");
            return;
        }
        // The callback is attached before sendMessage so the completion is not missed. Status 0 is
        // success: only then is the field cleared and the message appended, so a failed send keeps
        // the text for another try and never shows in the list.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                if (i == 0) {
                    etMessage.setText("");
                    messageList.add(message);
                    chartAdapter.notifyDataSetChanged();
                    scrollToBottom();
                } else {
                    makeToastFailure("发送失败");
                }
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * A message received while this chat is open: shown when it comes from the chat partner.
     */
    public void onEventMainThread(MessageEvent event) {
        Message message = event.getMessage();
        // The partner is matched by comparing the sender's user name with the userId extra;
        // messages from anyone else are dropped.
        if (!message.getFromUser().getUserName().equals(tagUserId)) {
            return;
        }
        if (conversation == null) {
            conversation = JMessageClient.getSingleConversation(tagUserId);
        }
        messageList.add(message);
        chartAdapter.notifyDataSetChanged();
        // The message is seen as it arrives, so the unread count is cleared again.
        conversation.resetUnreadCount();
        scrollToBottom();
    }

    @Override
    protected void onResume() {
        // Runs on every resume; exitConversation in onDestroy ends it.
        JMessageClient.enterSingleConversation(tagUserId);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        JMessageClient.exitConversation();
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }
}
