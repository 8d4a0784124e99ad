/*
 * Sends delete requests for a record identified by a Guid to the farming web service and passes
 * the reply text to the FarmingDetailsContract view. Both methods build the same single-parameter
 * request and differ only in the name of the remote method they call.
 */
package com.android.nnb.Activity.farming.model;

import com.android.nnb.Activity.farming.total.FarmingDetailsContract;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class FarmingDetailModel implements FarmingDetailsContract.Model {
    /**
     * Must be set through setView before a delete reply arrives, since both callbacks call it.
     */
    FarmingDetailsContract.View view;

    @Override
    public void setView(FarmingDetailsContract.View view) {
        this.view = view;
    }

    @Override
    public void delete(String guid) {
        List<WebParam> webParams = new ArrayList<WebParam>();
        webParams.add(new WebParam("Guid", guid));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        // Success and failure both go to view.delete with the info text, so the view can tell them
        // apart only by that text.
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "DeleteFarmFieldFarmers", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String info) {
                view.delete(info);
            }

            @Override
            public void webserviceCallFailed(String result, String info) {
                view.delete(info);
            }
        });
    }

    @Override
    public void DeleteFarmField(String guid) {
        // Same request as delete, but it calls the remote method DeleteFarmField.
        List<WebParam> webParams = new ArrayList<WebParam>();
        webParams.add(new WebParam("Guid", guid));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "DeleteFarmField", webParams, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String result, String info) {
                view.delete(info);
            }

            @Override
            public void webserviceCallFailed(String result, String info) {
                view.delete(info);
            }
        });
    }
}
