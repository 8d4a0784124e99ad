/*
 * Forwards delete requests for a farming record or a farm field to the FarmingDetailsContract
 * model that setModel supplies.
 */
package com.android.nnb.Activity.farming.contract;

import com.android.nnb.Activity.farming.total.FarmingDetailsContract;

public class FarmingDetailContract implements FarmingDetailsContract.Contract {
    FarmingDetailsContract.Model model;
    /**
     * Must run before delete or DeleteFarmField, because both calls go through model, which is
     * null until then.
     */
    @Override
    public void setModel(FarmingDetailsContract.Model model) {
        this.model=model;
    }

    @Override
    public void delete(String id) {
        model.delete(id);
    }

    @Override
    public void DeleteFarmField(String id) {
        model.DeleteFarmField(id);
    }
}
