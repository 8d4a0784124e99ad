/*
 * Serializable pair of a name and a message, both set by the constructor.
 */
package com.android.nnb.xml;

import java.io.Serializable;

public class CheckEntity implements Serializable {
    public String name;
    public String message;

    public CheckEntity(String name,String message){
        this.name=name;
        this.message=message;
    }
}
