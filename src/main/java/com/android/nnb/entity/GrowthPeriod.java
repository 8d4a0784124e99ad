/*
 * One crop growth-period slot, by month and ten-day period, with its region, record ID, Chinese
 * labels, stage text and two flag strings that start as "0". Each slot carries a list of
 * ImportantFarming tasks.
 */
package com.android.nnb.entity;

import java.util.ArrayList;

public class GrowthPeriod {
    public String crops;
    public String months;
    public String xun;
    public String recordid;
    public String region;
    public String chMonths = "";
    public String chXun = "";
    //生育特点
    public String fertilityImage = "";
    //生育动态
    public String fertilityDynamic = "";
    //是否属于下一年的生育期
    public String isNextYear = "0";
    //是否是该选中的生育期
    public String isCurrentXun = "0";

    public GrowthPeriod() {

    }

    /**
     * Sets only the Chinese month and period labels; every other field keeps its default.
     */
    public GrowthPeriod(String chMonths, String chXun) {

        this.chMonths = chMonths;
        this.chXun = chXun;
    }

    /**
     * Starts empty, so tasks can be appended directly.
     */
    public ArrayList<ImportantFarming> tbImportantFarmingList = new ArrayList<ImportantFarming>();


    /**
     * A non-static inner class, so creating one needs an enclosing GrowthPeriod, as in period.new
     * ImportantFarming().
     */
    public class ImportantFarming {


        public String crops;
        public String months;
        public String xun;
        public String region;
        public String recordid;//农事action的GUID，根据此字段，做修改、删除操作（后续字段有所变化）
        public String types;//action的主表中，action_type_guid对应的农事类型名
        public String chMonths = "";
        public String chXun = "";

        //主要农事一些具体数据
        public String importantFarming = "";
    }

}
