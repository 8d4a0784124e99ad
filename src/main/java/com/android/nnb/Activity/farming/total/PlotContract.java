/*
 * Declares Model, View and Contract interfaces for current-weather and forecast lookups. The model
 * and contract take login name, user ID, product type and pass as strings, while the view receives
 * each answer as a parsed JSONObject. Each layer is linked to its partner through a setter.
 */
package com.android.nnb.Activity.farming.total;

import org.json.JSONObject;

public interface PlotContract {
    interface Model {
        /**
         * 获取天气预报
         * @param LoginName
         * @param UserID
         * @param ProductType
         * @param Pass
         */
        void getWeather(String LoginName, String UserID,String ProductType,String Pass);
        void getWeatherForecast(String LoginName, String UserID, String ProductType, String Pass);
        void setView(View view);
    }

    interface View {
        void getWeather(JSONObject jsonObject);
        void getWeatherForecast(JSONObject jsonObject);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         * 获取天气
         * @param LoginName
         * @param UserID
         * @param ProductType
         * @param Pass
         */
        void getWeather(String LoginName, String UserID, String ProductType, String Pass);
        void getWeatherForecast(String LoginName, String UserID, String ProductType, String Pass);
        void setModel(Model model);
    }
}
