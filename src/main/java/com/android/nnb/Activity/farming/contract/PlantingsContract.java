/*
 * Passes a planting load request, keyed by farm id, property item and crop types, on to the
 * PlantingContract model without changing it.
 */
package com.android.nnb.Activity.farming.contract;

import com.android.nnb.Activity.farming.total.PlantingContract;

public class PlantingsContract implements PlantingContract.Contract {
    private PlantingContract.Model model;
    @Override
    public void setModel(PlantingContract.Model model) {
        this.model=model;
    }

    @Override
    public void loadData(String farmId,String propertyItem, String cropTypes) {
        model.loadData(farmId,propertyItem,cropTypes);
    }
}
