// Stand-in for cn.jpush.im.android.api.options.RegisterOptionalUserInfo (JMessage SDK, not served): the optional
// profile given with JMessageClient.register (the nickname).
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
