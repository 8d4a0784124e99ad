/*
 * Holds one count row through plain getters and setters: a table's display name, a crop name and
 * how many reports they have.
 */
package com.android.nnb.entity;

/**
 * Reports of one table for one crop (child row of BingchongShangbao; Gson).
 */
public class BingchongShangbaoTwo {

    private String tableNameForChinese;
    private String cropName;
    /**
     * Number of reports for this table and crop. It stays 0 when the JSON leaves it out.
     */
    private int num;

    public String getTableNameForChinese() {
        return tableNameForChinese;
    }

    public void setTableNameForChinese(String tableNameForChinese) {
        this.tableNameForChinese = tableNameForChinese;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
