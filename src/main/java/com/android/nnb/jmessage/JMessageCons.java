/*
 * Result codes that LoginUnit compares against JMessage login callback results.
 */
package com.android.nnb.jmessage;

public class JMessageCons {
//    定义登录返回码
    public static final  int  noUser=801003;
//    将logined 等于0
    public static final int  logined=0;

}
