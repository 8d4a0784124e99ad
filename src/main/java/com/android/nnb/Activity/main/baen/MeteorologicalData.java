/*
 * Holds one title/content pair; type starts as an empty string rather than null.
 */
package com.android.nnb.Activity.main.baen;

public class MeteorologicalData {

    public MeteorologicalData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String title;
    public String content;
    public String type="";
}
