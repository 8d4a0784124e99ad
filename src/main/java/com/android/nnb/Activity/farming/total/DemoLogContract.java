/*
 * Declares nested Model, View and Contract interfaces for farm-record and weather work, each layer
 * linked to its partner through a setter. Records are fetched by plant ID and uploaded as one
 * string, and the weather and forecast calls take the same four strings at every layer.
 */
package com.android.nnb.Activity.farming.total;

public interface DemoLogContract {
    interface Model {
        /**
         * 加载生产记录
         */
        void getFarmRecords(String PlantID);

        /**
         * 上传记录
         * @param res
         */
        void uploadFarmRecords(String res);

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
        /**
         * 加载生产记录
         */
        void getFarmRecords(String res);

        /**
         * 上传记录
         * @param res
         */
        void uploadFarmRecords(String res);

        /**
         * Unlike the view's getFarmRecords, which receives the loaded string, the view's weather
         * calls take the request arguments rather than a result.
         */
        void getWeather(String LoginName, String UserID, String ProductType, String Pass);
        void getWeatherForecast(String LoginName, String UserID, String ProductType, String Pass);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         * 加载生产记录
         */
        void getFarmRecords(String PlantID);

        /**
         * 上传记录
         * @param res
         */
        void uploadFarmRecords(String res);

        void getWeather(String LoginName, String UserID,String ProductType,String Pass);
        void getWeatherForecast(String LoginName, String UserID, String ProductType, String Pass);
        void setModel(Model model);
        /**
         * Separate from getFarmRecords above, though the names differ only in the case of the
         * first letter: this one takes a type, a user ID and two plant-level IDs.
         */
        void GetFarmRecords(String Type,String UserID ,String PlantInfoId, String PlantDetailId);



    }
}
