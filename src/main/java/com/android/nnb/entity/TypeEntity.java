/*
 * Name and image source pair; both fields start null.
 */
package com.android.nnb.entity;

public class TypeEntity {
    public String Name;
    public String ImgSrc;
}
