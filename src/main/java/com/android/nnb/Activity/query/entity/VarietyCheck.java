package com.android.nnb.Activity.query.entity;

/**
 * function  品种查询
 */
public class VarietyCheck {
    /**
     * Gson fills these fields by name, so each field name must match its JSON key exactly.
     */
    public String judgementRegionID ; //编号
    public String judgementYear ;// 年
    public String judgementNo ;
    public String cropID ;//作物
    public String applyCompany ;//申请单位
    public String varietyName ;//品种名称
    public String isTransgenosis ;//是否是转基因作物
    public String guid ; //guid
}
