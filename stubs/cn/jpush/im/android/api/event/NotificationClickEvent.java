// Stand-in for cn.jpush.im.android.api.event.NotificationClickEvent (JMessage SDK, not served): a tap on a chat
// notification. The stand-in shows no notifications, so it never raises this event itself.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
