/*
 * Serializable triple of a label, a type string and a value of any object type, all set by the
 * constructor.
 */
package com.android.nnb.xml;

import java.io.Serializable;

public class DBMEntify implements Serializable{
    //标签
    public String label;
    //类型
    public String type;
    //值
    public Object objValue;

    public DBMEntify(String label,String type,Object objValue){
        this.label=label;
        this.type=type;
        this.objValue=objValue;
    }

}
