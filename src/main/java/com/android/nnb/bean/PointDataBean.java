package com.android.nnb.bean;

/**
 * One point of a price curve (widget/QuXianJiaGeView): the day label and the price.
 */
public class PointDataBean {

    private String day;
    private float price;

    /**
     * Both values are fixed here; there are no setters.
     */
    public PointDataBean(String day, float price) {
        this.day = day;
        this.price = price;
    }

    public String getDay() {
        return day;
    }

    public float getPrice() {
        return price;
    }
}
