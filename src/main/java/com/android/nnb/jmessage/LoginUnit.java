/*
 * Signs the stored app user into JMessage, using the user id as both username and password, and
 * keeps the JMessage nickname equal to the stored user name. MessageLoginMyUser does nothing
 * unless the stored login flag is "1". If a JMessage session already exists, it only syncs the
 * nickname. Otherwise it logs in, and when the account does not exist it registers the account and
 * then retries.
 */
package com.android.nnb.jmessage;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.nnb.util.SharedPreUtil;

public class LoginUnit {
//    登录极光，账号不存在时注册
    public void MessageLoginMyUser()
    {
        final String userId=SharedPreUtil.read("userId");
        final String userName=SharedPreUtil.read("userName");
        final String logined=SharedPreUtil.read("logined");
//        判断用户是否在登录状态
        if (!logined.equals("1"))
        {
            return;
        }
// 本地判断一下在极光中是不是已有登录用户
        UserInfo MyInfo = JMessageClient.getMyInfo();
        // A non-null local user means the SDK already holds a session, so no login call is made.
        if (MyInfo!=null)
        {
//            判断昵称是否一致
           if (!MyInfo.getNickname().equals(userName))
           {
               updateMyInfo();
           }
            return;
        }
//        服务器登录的用户登录极光，则进行极光登录
        JMessageClient.login(userId, userId, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Only codes 0 and 801003 are handled; any other result is ignored and there is no
                // retry.
                if (i == JMessageCons.logined)
                {
//                    更新用户昵称
                    updateMyInfo();
                }
//极光登录时候提示账号不存在
                if (i==JMessageCons.noUser)
                {
                    //注册
                    RegisterOptionalUserInfo userCalue = new RegisterOptionalUserInfo();
                    userCalue.setNickname(userName);
                    JMessageClient.register(userId, userId, userCalue, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            // 注册成功后登录
                            if (i == 0) {
                                // Re-enters from the top, so the login flag and ids are read again
                                // and the newly registered account then logs in.
                                MessageLoginMyUser();
                            }
                        }
                    });
                }
            }
        });

    }
//注册一个用户
    public void RegisterTagUser(String userId,String UserName)
    {
        RegisterOptionalUserInfo Calue=new RegisterOptionalUserInfo();
        Calue.setNickname(UserName);
        // The registration result is discarded, so callers get no success or failure signal.
        JMessageClient.register(userId, userId, Calue, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
            }
        });
    }
//更新用户信息
public void  updateMyInfo()
{
//    更新极光中的用户
    UserInfo myInfo = JMessageClient.getMyInfo();
    // Copies the stored user name onto the SDK's current user and sends just the nickname field;
    // the result is not checked.
    String userName=SharedPreUtil.read("userName");
    if (myInfo!=null)
    {
        myInfo.setNickname(userName);

    }
//更新用户名
    JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
        @Override
        public void gotResult(int i, String s) {
        }
    });

}


}
