/*
 * Pesticide detail fields without a name, each starting as an empty string rather than null.
 */
package com.android.nnb.Activity.query.entity;

/**
 * 详情使用
 */

public class PesticideDetails {

    public String pdNo = "";
    public String pdUnit = "";
    public String pdType = "";
    public String pdSort = "";
    public String pdDate = "";
    public String pdContent = "";
    public String pdTip = "";

}
