/*
 * Serializable holder of a count string and two table-name strings.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class StatiPests implements Serializable {
    public String num;
    public String QP_TableName;
    public String TableName;
}
