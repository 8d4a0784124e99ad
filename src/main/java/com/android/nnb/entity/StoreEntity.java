package com.android.nnb.entity;

import java.io.Serializable;

/**
 * 经销商 实体
 */
public class StoreEntity implements Serializable {
    public String StoresName;//门店名称
    public String UserName;//姓名
    public String StorePhone;//手机号
    public String Province;//省编码
    public String City;//市编码
    public String County;//县编码
    public String Address;//地址
    public String StoreType;//类型
    public String Telphone;//电话
    /**
     * Unlike most fields here, only CoverImg and ZhiZhaoImge start empty; every other field stays
     * null until it is set.
     */
    public String StoreGUID;//门店Guid
    public String UserID;//用户ID
    public String Distance;//距离
    public String CoverImg="";//封面图片
    public String ZhiZhaoImge="";//营业执照图片
    public String Contents;//简介
    public String ServiceGUID;//服务GUID
    public String Head_CoverImg;//服务头图片
    public String X;
    public String Y;
}
