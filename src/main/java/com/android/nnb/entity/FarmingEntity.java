/*
 * One farming log entry for a field: crop, soil type, description, date, field ID, GUID and image
 * URL.
 */
package com.android.nnb.entity;

public class FarmingEntity {

    public String Guid;
    public String Crops;
    public String SoilType;
    public String Describe;
    public String Date;
    public String Field_Id;
    public String imgurl;

    /**
     * Leaves every field null.
     */
    public FarmingEntity() {

    }

    /**
     * The guid argument comes after field_Id, not first as the fields are declared.
     */
    public FarmingEntity(String crops, String soilType, String describe, String date, String field_Id, String guid, String imgurl) {
        super();
        Crops = crops;
        SoilType = soilType;
        Describe = describe;
        Date = date;
        Field_Id = field_Id;
        Guid = guid;
        this.imgurl = imgurl;
    }

}
