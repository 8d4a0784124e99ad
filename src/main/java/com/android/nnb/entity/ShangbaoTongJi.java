package com.android.nnb.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Report statistics of one city, with its rows per user (Gson target of getReportStatistics).
 */
public class ShangbaoTongJi {

    private String cityName;
    private int sumHe;
    /**
     * Empty until Gson fills it, so a reply without this key gives no rows.
     */
    private List<ShangbaoTongJiXiangQing> shangbaoTongJiXiangQings = new ArrayList<>();

    public String getCityName() {
        return cityName;
    }

    public int getSumHe() {
        return sumHe;
    }

    public List<ShangbaoTongJiXiangQing> getShangbaoTongJiXiangQings() {
        return shangbaoTongJiXiangQings;
    }
}
