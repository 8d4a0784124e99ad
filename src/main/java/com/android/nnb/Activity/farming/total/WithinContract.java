/*
 * Declares Model, View and Contract interfaces for loading farming info by farm ID, plant detail
 * ID and flag. The view receives the result as one string.
 */
package com.android.nnb.Activity.farming.total;

public interface WithinContract {
    interface Model {
        /**
         * 加载农事
         */
        void getLoadFarmingInfo(String FarmID, String PlantDetailId, String flag);
        void setView(View view);
    }

    interface View {
        void getLoadFarmingInfo(String what);
        void setContract(Contract contract);
    }

    interface Contract {
        /**
         * 加载农事
         */
        void getLoadFarmingInfo(String FarmID, String PlantDetailId, String flag);
        void setModel(Model model);

    }
}
