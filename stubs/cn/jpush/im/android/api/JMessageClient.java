// Stand-in for cn.jpush.im.android.api.JMessageClient (JMessage chat SDK, not served): a plain stand-in for the
// chat cloud that keeps accounts, single conversations and messages in this process (nothing is stored on disk).
// One user is logged in at a time. Callbacks answer at once on the calling thread. Codes: 0 success; 801003 user
// not registered (login); 801004 wrong password (login); 898001 user already exists (register); 898002 target
// user not registered (sendMessage); 871300 not logged in; 871301 missing argument.
// Event receivers: public methods onEvent(X) (called at once on the posting thread) and onEventMainThread(X)
// (called on the main thread) are found by reflection. A receiver belongs to the user logged in when it
// registered (or, if none was, to whoever is logged in when a message arrives) and gets a MessageEvent for each
// message sent to that user.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    /** owner user name -> target user name -> conversation, in the order they were made */
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<String, Map<String, Conversation>>();
    /** receiver -> the user it listens for (null: whoever is logged in) */
    private static final Map<Object, String> receivers = new LinkedHashMap<Object, String>();
    private static String me;
    private static long lastMessageId;

    /**
     * The context is ignored and nothing is set up here, unlike the SDK, where this call
     * initialises the chat client.
     */
    public static void init(Context ctx) {
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo optionalUserInfo, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (users.containsKey(userName)) {
                code = 898001;
            } else {
                passwords.put(userName, password);
                users.put(userName, new UserInfo(userName, optionalUserInfo == null ? "" : optionalUserInfo.getNickname()));
                code = 0;
            }
        }
        answer(callback, code);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (!users.containsKey(userName)) {
                code = 801003;
            } else if (!passwords.get(userName).equals(password)) {
                code = 801004;
            } else {
                me = userName;
                code = 0;
            }
        }
        answer(callback, code);
    }

    public static synchronized void logout() {
        me = null;
    }

    /** A copy of the logged-in user's profile, or null when logged out. */
    public static synchronized UserInfo getMyInfo() {
        if (me == null) {
            return null;
        }
        UserInfo record = users.get(me);
        return new UserInfo(record.getUserName(), record.getNickname());
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (me == null) {
                code = 871300;
            } else if (field == null || info == null) {
                code = 871301;
            } else {
                if (field == UserInfo.Field.nickname) {
                    users.get(me).setNickname(info.getNickname());
                }
                code = 0;
            }
        }
        answer(callback, code);
    }

    /** The logged-in user's conversation with userName, or null when there is none (or logged out). */
    public static Conversation getSingleConversation(String userName) {
        return conversation(userName, false);
    }

    /** The logged-in user's conversations, newest message first; empty when logged out. */
    public static synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>();
        if (me != null && conversations.containsKey(me)) {
            list.addAll(conversations.get(me).values());
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(latest(b), latest(a));
            }
        });
        return list;
    }

    private static long latest(Conversation conversation) {
        Message message = conversation.getLatestMessage();
        return message == null ? 0 : message.getCreateTime();
    }

    public static synchronized int getAllUnReadMsgCount() {
        int count = 0;
        if (me != null && conversations.containsKey(me)) {
            for (Conversation conversation : conversations.get(me).values()) {
                count += conversation.getUnReadMsgCnt();
            }
        }
        return count;
    }

    /** There is no notification bar here, so entering or leaving a conversation changes nothing. */
    public static void enterSingleConversation(String userName) {
    }

    public static void exitConversation() {
    }

    /** A text message from the logged-in user to userName, not yet sent; null when logged out. */
    public static synchronized Message createSingleTextMessage(String userName, String text) {
        if (me == null) {
            return null;
        }
        return new Message(++lastMessageId, users.get(me), userName, new TextContent(text), System.currentTimeMillis());
    }

    /**
     * Delivers the message into the sender's conversation with the receiver and the receiver's conversation with
     * the sender (unread there), answers the message's send-complete callback, then raises a MessageEvent to the
     * receiver's event receivers.
     */
    public static void sendMessage(Message message) {
        String from = message.getFromUser().getUserName();
        String to = message.getTargetID();
        int code;
        synchronized (JMessageClient.class) {
            if (me == null || !me.equals(from)) {
                code = 871300;
            } else if (!users.containsKey(to)) {
                code = 898002;
            } else {
                conversationOf(from, to).add(message, false);
                if (!to.equals(from)) {
                    conversationOf(to, from).add(message, true);
                }
                code = 0;
            }
        }
        answer(message.getOnSendCompleteCallback(), code);
        if (code == 0) {
            post(to, new MessageEvent(message));
        }
    }

    public static synchronized void registerEventReceiver(Object receiver) {
        if (!receivers.containsKey(receiver) || me != null) {
            receivers.put(receiver, me);
        }
    }

    public static synchronized void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** Stand-in internal (also for Conversation.createSingleConversation). */
    public static synchronized Conversation conversation(String userName, boolean create) {
        if (me == null) {
            return null;
        }
        if (!create) {
            Map<String, Conversation> mine = conversations.get(me);
            return mine == null ? null : mine.get(userName);
        }
        if (!users.containsKey(userName)) {
            return null;
        }
        return conversationOf(me, userName);
    }

    private static Conversation conversationOf(String owner, String target) {
        Map<String, Conversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new LinkedHashMap<String, Conversation>();
            conversations.put(owner, mine);
        }
        Conversation conversation = mine.get(target);
        if (conversation == null) {
            conversation = new Conversation(users.get(target));
            mine.put(target, conversation);
        }
        return conversation;
    }

    private static void answer(BasicCallback callback, int code) {
        if (callback != null) {
            callback.gotResult(code, code == 0 ? "Success" : "Error " + code);
        }
    }

    /** Raises the event to the receivers of user userName. */
    private static void post(String userName, final Object event) {
        List<Object> targets = new ArrayList<Object>();
        synchronized (JMessageClient.class) {
            for (Map.Entry<Object, String> entry : receivers.entrySet()) {
                String owner = entry.getValue() != null ? entry.getValue() : me;
                if (userName.equals(owner)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (final Object receiver : targets) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(method, receiver, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(method, receiver, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
