/*
 * Shows a detail panel for one farming plot inside the FarmingMapActivity layout, as a child view
 * rather than a real popup window. showPopupWindow inflates the panel once, adds it to the
 * activity's view_contain container and fills it from the given Farming; later calls reuse the
 * same views and only refill the text. dismissPopWindow removes the panel and tells the activity
 * to clear its plot. GetFarmRecords loads the plot's records into the list backing the panel's
 * ListView, so showPopupWindow must run first to set farming and create the adapter.
 */
package com.android.nnb.Activity.util;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nnb.Activity.FarmWorkListActivity;
import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.FarmingOperationsAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.entity.FarmingEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FarmingDetailPopWindow {

    private FarmingMapActivity activity;
    private LinearLayout mPopWindow;
    TextView tvName;
    TextView tvAddress;
    TextView tvCrop;
    TextView tvVar;
    LinearLayout llVar;
    TextView tvArea;
    ListView listView;
    View view;
    /**
     * Tracks whether the panel is currently attached to the container, so it is added once and
     * removed only when present.
     */
    boolean hasView = false;
    Farming farming;

    /**
     * The adapter holds this same list, so GetFarmRecords refills it in place and then notifies
     * the adapter instead of replacing it.
     */
    List<FarmingEntity> mListFarming = new ArrayList<>();
    private FarmingOperationsAdapter farmingOperationsAdapter;

    public FarmingDetailPopWindow(FarmingMapActivity activity) {
        this.activity = activity;
    }

    public void showPopupWindow(Farming farming) {
        this.farming = farming;
        // First call only; initPopView reads farming, so this.farming must already be set, as done
        // above.
        if (mPopWindow == null) {
            view = View.inflate(activity, R.layout.view_farming_detail, null);
            initPopView(view);
            mPopWindow = (LinearLayout) activity.findViewById(R.id.view_contain);
        }
        if (!hasView) {
            mPopWindow.addView(view);
            hasView = true;
        }
        // Runs on every call, so showing another plot while the panel is open just swaps the text.
        setData();
    }

    public void dismissPopWindow(){
        if (mPopWindow != null && hasView){
            // Clears every child of view_contain, not only this panel, and then lets the activity
            // drop its plot.
            mPopWindow.removeAllViews();
            hasView = false;
            activity.removeFarming();
        }

    }


    private void initPopView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvCrop = (TextView) view.findViewById(R.id.tv_crop);
        tvVar = (TextView) view.findViewById(R.id.tv_var);
        llVar = (LinearLayout) view.findViewById(R.id.ll_var);
        tvArea = (TextView) view.findViewById(R.id.tv_area);
        listView = (ListView) view.findViewById(R.id.list_view);

        view.findViewById(R.id.btn_farmwork).setOnClickListener(listener);
        view.findViewById(R.id.iv_close).setOnClickListener(listener);
        if (farming.field_type.equals("2")) {
        }
        farmingOperationsAdapter = new FarmingOperationsAdapter(activity,mListFarming);
        listView.setAdapter(farmingOperationsAdapter);
    }

    private void setData() {
        // Each text falls back to another Farming field when its main one is the empty string;
        // e.g. an empty name shows demonstrationName instead.
        if (farming.name.equals("")) {
            tvName.setText(farming.demonstrationName);
        } else {
            tvName.setText(farming.name);
        }
        tvAddress.setText(farming.location);

        if (farming.test_name.equals("")) {
            tvCrop.setText(farming.mainVariety);
        } else {
            tvCrop.setText(farming.test_name);
        }

        if (farming.Variety.equals("")) {
            tvVar.setText(farming.sizeThe);
        } else {
            tvVar.setText(farming.Variety);
        }
        // The area gets the mu unit appended, e.g. a proportion of 12.5 shows as "12.5亩".
        tvArea.setText(farming.proportion + "亩");
        // The variety row is hidden when Variety is empty, so the sizeThe text set above is not
        // visible in that case.
        if (farming.Variety.equals("")) {
            llVar.setVisibility(View.GONE);
        } else {
            llVar.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    dismissPopWindow();
                    break;
                case R.id.btn_farmwork:
                    // Opens the record list for the shown plot; Farming travels as an Intent
                    // extra, so it has to be Serializable or Parcelable.
                    Intent intent = new Intent(activity, FarmWorkListActivity.class);
                    intent.putExtra("farming", farming);
                    activity.startActivity(intent);
                    break;
            }
        }
    };


    public void GetFarmRecords() {
        List<WebParam> paras = new ArrayList<>();
        paras.add(new WebParam("FarmingId", farming.guid));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetFarmRecords", paras,
                new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        try {
                            // Cleared before parsing, so a reply that fails to parse leaves the
                            // list empty, or holding only the elements read before the bad one;
                            // the adapter is notified either way.
                            mListFarming.clear();
                            JSONArray array = new JSONArray(result);
                            Gson gson = new Gson();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Each array element is mapped to FarmingEntity by Gson through
                                // its field names.
                                FarmingEntity entity = gson.fromJson(jsonObject.toString(), FarmingEntity.class);
                                mListFarming.add(entity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        farmingOperationsAdapter.notifyDataSetChanged();
                    }
                    // A failed call changes nothing, so the previous list stays shown.
                    @Override
                    public void webserviceCallFailed(String tag, String result) {
                    }
                });
    }
}
