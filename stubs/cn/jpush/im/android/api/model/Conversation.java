// Stand-in for cn.jpush.im.android.api.model.Conversation (JMessage SDK, not served): one user's single
// conversation with another user: its messages in order and its unread count. Kept by JMessageClient.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final UserInfo target;
    private final List<Message> messages = new ArrayList<Message>();
    private int unread;

    /** Made by JMessageClient (stand-in internal). */
    public Conversation(UserInfo target) {
        this.target = target;
    }

    /** The logged-in user's conversation with userName, made if there is none yet; null when logged out. */
    public static Conversation createSingleConversation(String userName) {
        return JMessageClient.conversation(userName, true);
    }

    /** The other user (a UserInfo). */
    public Object getTargetInfo() {
        return target;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnReadMsgCnt() {
        return unread;
    }

    /**
     * Always returns true here, whereas the SDK reports whether the reset succeeded.
     */
    public synchronized boolean resetUnreadCount() {
        unread = 0;
        return true;
    }

    /** Stand-in internal: JMessageClient.sendMessage adds a message; a received one counts as unread. */
    public synchronized void add(Message message, boolean received) {
        messages.add(message);
        if (received) {
            unread++;
        }
    }
}
