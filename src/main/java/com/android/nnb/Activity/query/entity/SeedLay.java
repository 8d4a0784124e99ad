package com.android.nnb.Activity.query.entity;

/**
 * function 作物种列表
 */
public class SeedLay {
    /**
     * Filled by Gson from the supplier records; a field missing from the JSON stays null.
     */
    public String guid ;//guid
    public String year ;
    public String provider ;//供种单位
    public String level ;//等级
    public String rest ;// 纯度
    public String category;//种类
    public String company ;//生产经营单位
    public String hasGrant ;//是否省级授权
    public String storage ;
    public String companyHasLincense ;
    public String sortName ;
    public String varietyHasAuthorizeOrRegistration ;
    public String sortNameDetail ;//种类名称

}
