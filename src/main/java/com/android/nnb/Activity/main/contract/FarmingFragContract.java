/*
 * Implements the farming contract by forwarding each load request to the model. setModel must be
 * called first, because getLoadFarmingInfo calls model directly.
 */
package com.android.nnb.Activity.main.contract;

import com.android.nnb.Activity.main.total.FarmingContract;

public class FarmingFragContract implements FarmingContract.Contract {

    private FarmingContract.Model model;

    @Override
    public void setModel(FarmingContract.Model model) {
        this.model = model;
    }

    @Override
    public void getLoadFarmingInfo(String type, String farmerID, String nType, String loadTime) {
        model.loadFarmingInfo(type, farmerID, nType, loadTime);
    }
}
