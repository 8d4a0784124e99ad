/*
 * Shows the farm work records of one Farming object, which arrives in the intent extra "farming".
 * onCreate binds the views, builds the adapter over mListFarming and then calls GetFarmRecords
 * with that object's guid. A successful reply replaces the list contents in place, notifies the
 * adapter and shows the no-data panel when nothing came back. Tapping the add container opens
 * FarmingOperationsActivity with request code 1001, and an OK result from it triggers a reload.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.adapter.FarmWorkAdapter;
import com.android.nnb.base.BaseActivity;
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

public class FarmWorkListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    FarmWorkAdapter adapter;
    Farming farming;
    /**
     * The adapter keeps this same list instance, so every refresh must clear and refill it rather
     * than assign a new list.
     */
    List<FarmingEntity> mListFarming = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_work_list);
        ButterKnife.bind(this);
        // Must be read before GetFarmRecords runs, since the request sends this object's guid and
        // the add screen receives the same object.
        farming = (Farming) getIntent().getSerializableExtra("farming");
        initView();
        GetFarmRecords();

    }

    private void initView() {
        initTileView("农事记录");
        tvNodata.setText("未记录农事");
        // The adapter is created over the still-empty list; it fills later when the web service
        // replies.
        adapter = new FarmWorkAdapter(this, mListFarming);
        recyclerView.setAdapter(adapter);

    }

    public void GetFarmRecords() {
        loadingProgress.setVisibility(View.VISIBLE);
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("FarmingId", farming.guid));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetFarmRecords", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                loadingProgress.setVisibility(View.GONE);

                try {
                    // Clearing happens before parsing. If parsing fails partway, the list holds
                    // only the entries read before the failure.
                    mListFarming.clear();
                    JSONArray array = new JSONArray(result);
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        // Each JSON array element is turned back into a string so Gson can map it
                        // onto FarmingEntity.
                        FarmingEntity farming = gson.fromJson(array.getJSONObject(i).toString(), FarmingEntity.class);
                        mListFarming.add(farming);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is notified even after a parse error, so the screen always reflects
                // whatever the list now holds.
                adapter.notifyDataSetChanged();
                // The panel is only ever shown here, never hidden; onActivityResult hides it
                // before a reload so a stale empty state does not linger.
                if (mListFarming.size() == 0) {
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String result) {
                // On failure the list and the no-data panel are left as they were and only the
                // spinner is stopped.
                makeToast("加载失败");
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.ll_add_work)
    public void onViewClicked() {
        Intent intent = new Intent(this, FarmingOperationsActivity.class);
        intent.putExtra("farming", farming);
        // 1001 is the request code that onActivityResult checks before reloading.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs both the matching request code and RESULT_OK; cancelling the add screen
        // changes nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadingProgress.setVisibility(View.VISIBLE);
            llNodata.setVisibility(View.GONE);
            GetFarmRecords();
        }
    }
}
