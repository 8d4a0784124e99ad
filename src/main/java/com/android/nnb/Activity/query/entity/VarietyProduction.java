/*
 * One production and operation licence record parsed by Gson in QueryUtil; it alone among these
 * query entities implements Serializable, so it can go where Java serialization is required.
 */
package com.android.nnb.Activity.query.entity;

import java.io.Serializable;

/**
 * function 生产经营许可证管理查询
 */
public class VarietyProduction implements Serializable {

    public String applyCompanyName;
    public String publishDate;
    public String issuingAuthorityCaption;
    public String printerProductionManageCrops;
    public String deputyShow;
    public String expireDate;
    public String guid;
    public String mainShow;
    public String licenceNo;
    public String licenceID;
}
