// Stand-in for cn.jpush.im.android.api.event.MessageEvent (JMessage SDK, not served): raised by
// JMessageClient.sendMessage to the receiver's event receivers (onEvent / onEventMainThread(MessageEvent)).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
