/*
 * Per-user record of pesticide use for one field crop type: control, chemical-control and
 * disease-prevention areas and amounts, plus applied area and weight.
 */
package com.android.nnb.entity;

public class Drug {

    public String Guid;
    public String Name;// 田间作物类型
    public String DosageTreatment; // 药剂处理
    public String UserID;// 用户编码
    public String PreventionControlNum;// 防治面积
    public String ChemicalControlNum;// 化学防治面积
    public String PreventionDiseaseNum;// 防病面积
    public String PreveDiseaseAmount;// 防病药量
    /**
     * Every figure here is kept as text, so any arithmetic on it needs parsing first.
     */
    public String PreveDiseaseAvg;// 防病平均用量
    public String PreventionAmount;// 防治药量
    public String ChemicalControlAmount;// 化学防治药量
    public String ApplyingNum;// 施用面积
    public String ApplyingWeight;
    public String Personal;
    public String Time;
}
