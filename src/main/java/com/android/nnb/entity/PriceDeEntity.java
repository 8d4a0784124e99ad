/*
 * Price detail: a list of daily prices plus average, minimum, maximum, seven-day figures and
 * yesterday's trend.
 */
package com.android.nnb.entity;

import java.util.List;

public class PriceDeEntity {
   public List<Prices> mListPriceEntity;
   public String ave_price;
   public String min_price;
   public String ave_seven;
   public String max_price;
   public String yester_trend;// 前天涨跌趋势1涨2跌
}
