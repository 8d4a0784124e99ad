/*
 * Reads and uploads farm work records through the farming web service and passes each reply's text
 * to the WorkContract view. getFarmRecords sends the farming guid as FarmingId, and
 * uploadFarmRecords sends a JSON string as strJSON.
 */
package com.android.nnb.Activity.farming.model;

import com.android.nnb.Activity.farming.total.WorkContract;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class WorkModel implements WorkContract.Model {
    /**
     * Must be set through setView before a reply arrives, because both methods call it from their
     * callbacks.
     */
    private WorkContract.View mineView;

    @Override
    public void setView(WorkContract.View view) {
        this.mineView = view;
    }

    @Override
    public void getFarmRecords(String guid) {
        List<WebParam> webParams = new ArrayList<WebParam>();
        webParams.add(new WebParam("FarmingId", guid));

        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetFarmRecords", webParams,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String result, String info) {
                        // Failure text also goes to getFarmRecords, where WorkTab tries to parse
                        // it as a JSON array.
                        mineView.getFarmRecords(info);
                    }

                    @Override
                    public void webserviceCallFailed(String result, String info) {
                        mineView.getFarmRecords(info);
                    }
                });
    }

    @Override
    public void uploadFarmRecords(String strJSON) {
        List<WebParam> webParams = new ArrayList<WebParam>();
        webParams.add(new WebParam("strJSON", strJSON));
        WebServiceRequest webServiceRequest = new WebServiceRequest();
        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "UploadFarmRecords", webParams,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String result, String info) {
                        // The view treats only the reply "true" as success, so a failed call shows
                        // the failure message.
                        mineView.uploadFarmRecords(info);
                    }

                    @Override
                    public void webserviceCallFailed(String result, String info) {
                        mineView.uploadFarmRecords(info);
                    }
                });
    }
}
