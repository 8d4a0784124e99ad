/*
 * Relays two weather requests to the PlotContract model without changing them: a forecast by
 * country, province, city and details, and current weather by adcode, town code, address and
 * token.
 */
package com.android.nnb.Activity.farming.contract;

import com.android.nnb.Activity.farming.total.PlotContract;

public class PlotsContract implements PlotContract.Contract {
    private PlotContract.Model model;
    @Override
    public void setModel(PlotContract.Model model) {
    this.model=model;
    }

    @Override
    public void getWeatherForecast(String country,String province,String city,String details) {
        model.getWeatherForecast(country,province,city,details);
    }

    @Override
    public void getWeather(String adcode, String townCode, String address,String token) {
       model.getWeather(adcode,townCode, address,token);
    }

}
