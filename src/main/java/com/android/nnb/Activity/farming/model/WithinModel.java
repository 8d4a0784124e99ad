/*
 * Calls a farming web-service method chosen by the caller, sending a farming id and a user id, and
 * forwards the returned text to the WithinContract view.
 */
package com.android.nnb.Activity.farming.model;

import com.android.nnb.Activity.farming.total.WithinContract;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class WithinModel implements WithinContract.Model {
    private WithinContract.View mineView;

    @Override
    public void setView(WithinContract.View view) {
        this.mineView = view;
    }

    @Override
    public void getLoadFarmingInfo(String method, String farmingId, String userId) {
        List<WebParam> webParams = new ArrayList<WebParam>();
        webParams.add(new WebParam("farmingId", farmingId));
        webParams.add(new WebParam("UserId", userId));

        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, method, webParams,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String result, String info) {
                        // Success and failure both forward info, so WithinTab's JSON parsing also
                        // sees failure text.
                        mineView.getLoadFarmingInfo(info);
                    }

                    @Override
                    public void webserviceCallFailed(String result, String info) {
                        mineView.getLoadFarmingInfo(info);
                    }
                });
    }
}
