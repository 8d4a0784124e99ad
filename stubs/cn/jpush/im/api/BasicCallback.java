// Stand-in for cn.jpush.im.api.BasicCallback (JMessage SDK, not served): the answer to a chat-service call,
// code 0 for success (codes: see JMessageClient).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
