/*
 * Serializable expert profile with contact, place and profession text, an int sex code and a
 * followed flag that starts false.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class Expert implements Serializable {
    public String userId;
    public String headUrl;
    public String description;
    public String name;
    public String City;
    public String Country;
    public int sex;
    public String Telphone;
    public String Profession;
    public String Province;
    public boolean followed;
}
