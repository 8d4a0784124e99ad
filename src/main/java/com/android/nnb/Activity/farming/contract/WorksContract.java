/*
 * Forwards two requests to the WorkContract model: reading farm records by record id, and
 * uploading a list that arrives as one String.
 */
package com.android.nnb.Activity.farming.contract;

import com.android.nnb.Activity.farming.total.WorkContract;

public class WorksContract implements WorkContract.Contract {
    private WorkContract.Model model;
    @Override
    public void setModel(WorkContract.Model model) {
       this.model=model;
    }

    @Override
    public void getFarmRecords(String recordId) {
     model.getFarmRecords(recordId);
    }

    @Override
    public void uploadFarmRecords(String list) {
        model.uploadFarmRecords(list);
    }
}
