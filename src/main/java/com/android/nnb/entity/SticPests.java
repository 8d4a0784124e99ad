/*
 * Serializable holder of a type, a count string and two table names.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class SticPests implements Serializable {
    public String Type;
    public String num;
    public String QP_TableName;
    public String TableName;
}
