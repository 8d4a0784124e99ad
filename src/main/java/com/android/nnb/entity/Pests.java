/*
 * Serializable pest category: type code starting at 1, a table name and type text.
 */
package com.android.nnb.entity;

import java.io.Serializable;

public class Pests implements Serializable {
    public int TypeTble = 1;//1病2虫3草

    public String TableName = "";

    public String Type = "";
}
