/*
 * Requests weather and weather-forecast data from the farm service and hands each JSON reply, on
 * success or failure, to the PlotContract view. Both calls post the coordinates x and y. They
 * differ in the endpoint and in where the city and country values come from.
 */
package com.android.nnb.Activity.farming.model;

import com.android.nnb.Activity.farming.total.PlotContract;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PlotModel implements PlotContract.Model {
    /**
     * Set through setView before any request, since every callback calls it.
     */
    private PlotContract.View mineView;

    @Override
    public void setView(PlotContract.View view) {
        this.mineView = view;
    }

    @Override
    public void getWeatherForecast(String x, String y, String GpsLof, String GpsLat) {
        RequestParams params = new RequestParams();
        // String.valueOf keeps the text as it is, but turns a null into the text "null".
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("city", GpsLof);
        params.put("country", GpsLat);
        AsyncHttpClientUtil.post("/FarmService/MainService/getWeatherForecast", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mineView.getWeatherForecast(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the view receives errorResponse, so it must cope with an error body
                // in place of a forecast.
                mineView.getWeatherForecast(errorResponse);
            }
        });
    }

    @Override
    public void getWeather(String x, String y, String GpsLof, String GpsLat) {
        RequestParams params = new RequestParams();
        params.put("x", x);
        params.put("y", y);

        // GpsLof and GpsLat are not sent here; country and city are read from shared preferences
        // under "locationCountry" and "locationCity".
        String locationCountry = SharedPreUtil.read("locationCountry");
        String locationCity = SharedPreUtil.read("locationCity");

        params.put("GpsCountry", locationCountry);
        params.put("city", locationCity);
        AsyncHttpClientUtil.post("/FarmService/MainService/getWeather", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mineView.getWeather(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mineView.getWeather(errorResponse);
            }
        });
    }
}
