// Stand-in for cn.jpush.im.android.api.model.UserInfo (JMessage SDK, not served): a chat user's name (the account)
// and nickname. JMessageClient keeps one per account; getMyInfo() hands out a copy that updateMyInfo() writes back.
package cn.jpush.im.android.api.model;

public class UserInfo {

    public enum Field {
        nickname
    }

    private final String userName;
    private String nickname;

    /** Made by JMessageClient (stand-in internal). */
    public UserInfo(String userName, String nickname) {
        this.userName = userName;
        this.nickname = nickname == null ? "" : nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }
}
