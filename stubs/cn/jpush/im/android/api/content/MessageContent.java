// Stand-in for cn.jpush.im.android.api.content.MessageContent (JMessage SDK, not served): a message's content.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
