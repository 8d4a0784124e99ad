/*
 * Reads a soil-report reply into MainFragment's package-visible SoilList and notifies its
 * soilAdapter, the same parsing as getSoil's inline callback. Unlike that callback, it notifies
 * only when the whole array parses. A failed call leaves the list untouched.
 */
package com.android.nnb.Activity.main.fragment;

import com.android.nnb.entity.Report;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

class SoilListCallBack implements WebServiceCallBack {
    final MainFragment mainFragment;

    SoilListCallBack(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void webserviceCallSucess(String method, String result) {

        try {
            // Clears in place because soilAdapter holds this same list instance.
            mainFragment.SoilList.clear();
            Gson gson=new Gson();
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                Report r = gson.fromJson(jsonArray.getJSONObject(i).toString(), Report.class);
                mainFragment.SoilList.add(r);

            }
            mainFragment.soilAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void webserviceCallFailed(String method, String result) {

    }
}
