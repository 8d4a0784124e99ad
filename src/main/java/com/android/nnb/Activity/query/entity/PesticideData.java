/*
 * One pesticide registration record parsed by Gson in QueryUtil; fields absent from the JSON keep
 * their empty-string defaults.
 */
package com.android.nnb.Activity.query.entity;

/**
 * 农药信息登记实体表
 */
public class PesticideData {

    public String pdNo = "";
    public String pdName = "";
    public String pdUnit = "";
    public String pdType = "";
    public String pdSort = "";
    public String pdDate = "";
    public String pdContent = "";
    public String pdTip = "";

}
