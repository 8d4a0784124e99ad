/*
 * Image, logo and scale strings default to empty; height defaults to 0.
 */
package com.android.nnb.entity;

public class StartPoster {
    public String imgUrl="";
    public String logoUrl="";
    public String logoPosition="";
    public String scaleType="";
    public double height;
}
