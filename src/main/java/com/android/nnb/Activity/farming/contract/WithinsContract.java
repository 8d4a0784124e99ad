/*
 * Hands the request for farming information, named by farmId, farmMionId and arableId, to the
 * WithinContract model.
 */
package com.android.nnb.Activity.farming.contract;

import com.android.nnb.Activity.farming.total.WithinContract;

public class WithinsContract implements WithinContract.Contract {
    private WithinContract.Model model;

    @Override
    public void setModel(WithinContract.Model model) {
        this.model=model;
    }

    @Override
    public void getLoadFarmingInfo(String farmId, String farmMionId, String arableId) {
       model.getLoadFarmingInfo(farmId,farmMionId,arableId);
    }
}
