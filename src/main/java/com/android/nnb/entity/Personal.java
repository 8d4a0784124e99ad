/*
 * Holds a person's name, sex, phone and avatar path as text.
 */
package com.android.nnb.entity;

public class Personal {
    public String Name;
    public String Sex;
    public String Telphone;
    public String headPath;
}
