package com.android.nnb.fragment;

import com.android.nnb.entity.Report;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Callback for the soil report request. It replaces the fragment's soil list with the parsed
 * reports and refreshes its adapter. Items parsed before a JSON error stay in the list, and the
 * adapter is notified of them.
 */
class SoilCallback implements WebServiceCallBack {
    final MainFragment fragment;

    SoilCallback(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void webserviceCallSucess(String title, String result) {
        try {
            fragment.SoilList.clear();
            Gson gson = new Gson();
            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                Report t = gson.fromJson(ja.getJSONObject(i).toString(), Report.class);
                fragment.SoilList.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            fragment.soilAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void webserviceCallFailed(String title, String result) {

    }
}
