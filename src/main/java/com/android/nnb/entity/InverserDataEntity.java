/*
 * Serializable field name and value pair, with an int type code and a separate fieldnames string.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class InverserDataEntity implements Serializable{

    public String fieldnames;
    public int FieldType;// 字段类型1.默认值2.单选3.多选的测土属性

    public String FieldName;
    public String FieldValue;

}
