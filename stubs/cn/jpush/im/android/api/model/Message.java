// Stand-in for cn.jpush.im.android.api.model.Message (JMessage SDK, not served): one single-chat message, made by
// JMessageClient.createSingleTextMessage and delivered by JMessageClient.sendMessage into the sender's and the
// receiver's conversations (the same object in both).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final long serverMessageId;
    private final UserInfo fromUser;
    private final String targetId;
    private final MessageContent content;
    private final long createTime;
    private BasicCallback sendCompleteCallback;

    /** Made by JMessageClient (stand-in internal). */
    public Message(long serverMessageId, UserInfo fromUser, String targetId, MessageContent content, long createTime) {
        this.serverMessageId = serverMessageId;
        this.fromUser = fromUser;
        this.targetId = targetId;
        this.content = content;
        this.createTime = createTime;
    }

    public long getServerMessageId() {
        return serverMessageId;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The receiver's user name. */
    public String getTargetID() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Answered by JMessageClient.sendMessage: gotResult(0, ...) once delivered, or an error code. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    /** Stand-in internal, read by JMessageClient.sendMessage. */
    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
