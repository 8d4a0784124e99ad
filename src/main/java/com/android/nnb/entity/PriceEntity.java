/*
 * Serializable price summary combining a Prices list with trend codes, a data flag, one day's
 * price and one uploaded price record.
 */
package com.android.nnb.entity;

import java.io.Serializable;
import java.util.List;

public class PriceEntity implements Serializable {
    public List<Prices> mListPriceEntity;
    public String trend;// 今日当前价格涨跌趋势0不变1涨2跌
    public String rally;// 昨日涨跌趋势1涨2跌
    public String data;// 0无数据1有数据
    public String day;
    public float day_price;
    public String UserID;
    public String Address;
    public String UploadTime;
    /**
     * Price is a float starting at 0, while the text fields around it start null.
     */
    public float Price;
    public String Dishes;
    public String Specifications;


}
