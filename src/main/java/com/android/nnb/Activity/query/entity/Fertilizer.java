package com.android.nnb.Activity.query.entity;

/**
 * function 化肥实体对象
 */
public class Fertilizer {
    /**
     * Gson maps these fields by name from the JSON, so renaming one stops it from being filled;
     * fields missing from the JSON stay null.
     */
    public  String companyName ;//企业名称
    public  String productBusinessName ;//产品商品名
    public  String registerNumber ;//登记证号
    public  String productCommonName ;//产品通用名
    public  String productForm ;//产品剂型
    public  String suitableRange ;//适用范围
    public  String registerTechnologyIndex ;//质量安全技术指标
    public  String registerNumberValidity ;//登记证有效期
   public  String guid;//guid

}
