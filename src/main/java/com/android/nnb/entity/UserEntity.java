/*
 * Serializable user profile created from id, name, avatar URL and role, with counters, location
 * and display defaults. Gson reads the follow flag from the key isFocus.
 */
package com.android.nnb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String userId = "";
    public String headUrl = "";
    public String name = "";
    public String userRole= "";
    //是否关注
    @SerializedName("isFocus")
    public String followType = "0";
    //个人简介
    public String introduction = "Ta还没有设置简介";
    //粉丝数
    public int fansCount;
    //关注数
    public  int follewCount;
    //沟通数
    public int communicateCount;
    /**
     * Phone and location fields have no default and stay null until assigned.
     */
    public String telphone;
    public String province;
    public String city;
    public String area;
    public String country;

    //是否需要刷新头像
    public boolean needRefershHead = true;

    /**
     * Sets only the four identity fields; the rest keep their declared defaults, such as
     * followType "0" and needRefershHead true.
     */
    public UserEntity(String userId, String name, String headUrl, String userRole) {
        this.userId = userId;
        this.name = name;
        this.headUrl = headUrl;
        this.userRole = userRole;
    }
}
