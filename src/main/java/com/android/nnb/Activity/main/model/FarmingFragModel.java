/*
 * Requests farming information from the web service for a user, start date and type, and hands the
 * raw result string to the view given to setView. setView has to run first, since both callbacks
 * call into that view.
 */
package com.android.nnb.Activity.main.model;

import com.android.nnb.Activity.main.total.FarmingContract;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class FarmingFragModel implements FarmingContract.Model {
    private FarmingContract.View mineView;

    @Override
    public void setView(FarmingContract.View view) {
        mineView = view;
    }

    @Override
    public void loadFarmingInfo(String methodName, String userId, String startDate, String type) {
        List<WebParam> params = new ArrayList<WebParam>();
        params.add(new WebParam("UserId", userId));
        params.add(new WebParam("startTime", startDate));
        params.add(new WebParam("type", type));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName, params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                mineView.loadFarmingInfo(result);
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                // The failure result goes to the same view method as a success, so the view gets a
                // string either way and cannot tell the two apart from this call.
                mineView.loadFarmingInfo(result);

            }
        });
    }

}
