/*
 * Serializable service listing filled by Gson; every field is a string that stays null when the
 * source omits it.
 */
package com.android.nnb.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TbFarmAgriculturalService implements Serializable {
    public String ServiceID;
    public String ServiceName;
    public String Telphone;//电话
    public String StoreGUID;
    public String StorePhone;//用户电话手机号
    public String ServiceType;
    public String ServicePrice;
    public String ServiceNote;
    public String ServiceUnit;
    public String Province;
    /**
     * Gson fills CoverImg from the JSON key ImageUrl, so renaming this field keeps the mapping
     * intact.
     */
    @SerializedName("ImageUrl")
    public String CoverImg;//封面图片
}
