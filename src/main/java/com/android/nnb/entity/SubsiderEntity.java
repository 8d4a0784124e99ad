/*
 * Plain holder of content, title, type and image source strings.
 */
package com.android.nnb.entity;

public class SubsiderEntity {
    public String content;
    public String title;
    public String type;
    public String ImgSrc;
}
