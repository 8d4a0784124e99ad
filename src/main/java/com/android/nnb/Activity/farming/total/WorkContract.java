/*
 * Declares Model, View and Contract interfaces for loading production records by plant ID and
 * uploading them as one string. The view gets both results back as strings, and setters link the
 * layers.
 */
package com.android.nnb.Activity.farming.total;

public interface WorkContract {
    interface Model {
        /**
         *加载生产记录
         */
        void getFarmRecords(String PlantID);

        /**
         * 上传生产记录
         */
        void uploadFarmRecords(String res);

        void setView(View view);
    }

    interface View {
        void getFarmRecords(String res);
        void uploadFarmRecords(String res);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         *加载生产记录
         */
        void getFarmRecords(String PlantID);

        /**
         * 上传生产记录
         */
        void uploadFarmRecords(String res);


        void setModel(Model model);
    }
}
