/*
 * Declares the three roles of the field-info screen: a model that loads field records for a user,
 * date range and crop type, a view that receives them as one string, and a contract coordinating
 * the two.
 */
package com.android.nnb.Activity.main.total;

public interface FarmingContract {
    interface Model{
        void loadFarmingInfo(String UserId, String startDate, String endDate, String filter_cutureType);
        void setView(View view);
    }

    interface View{
        void setContract(Contract contract);
        void loadFarmingInfo(String farminginfo);
    }

    interface Contract{
        void getLoadFarmingInfo(String UserId, String startDate, String endDate, String filter_cutureType);
        void setModel(Model model);
    }
}
