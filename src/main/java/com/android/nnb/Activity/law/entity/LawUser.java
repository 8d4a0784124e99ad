package com.android.nnb.Activity.law.entity;

import java.io.Serializable;

/**
 * A law-enforcement officer who can be picked for an inspection (Gson).
 */
public class LawUser implements Serializable {

    /**
     * Field names match the server's JSON keys as written, since Gson maps them unchanged.
     */
    public String UserId;
    public String Name;
    public String Telphone;
}
