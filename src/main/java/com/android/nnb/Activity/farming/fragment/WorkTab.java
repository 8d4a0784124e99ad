/*
 * Lists farm work records for the farming shown by a host FarmingDetailsActivity and lets the user
 * add one. The constructor creates a WorkModel and a WorksContract. initView ties them to this
 * fragment and sets up a WithinAdapter over the shared list, and viewLoad asks the activity to
 * start the load. Replies arrive through getFarmRecords and uploadFarmRecords. setActivity must
 * run before the view is built, because every step here reads the activity.
 */
package com.android.nnb.Activity.farming.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.FarmingOperationsActivity;
import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.Activity.farming.adapter.WithinAdapter;
import com.android.nnb.Activity.farming.contract.WorksContract;
import com.android.nnb.Activity.farming.model.WorkModel;
import com.android.nnb.Activity.farming.total.WorkContract;
import com.android.nnb.R;
import com.android.nnb.entity.FarmingEntity;
import com.android.nnb.fragment.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkTab extends BaseFragment implements WorkContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_add_work)
    LinearLayout llAddWork;
    Unbinder unbinder;
    public WorkContract.Contract contract;
    public WorkContract.Model model;
    private FarmingDetailsActivity activity;
    private WithinAdapter withinAdapter;
    /**
     * Rows shown by withinAdapter; getFarmRecords either clears this list or appends to it.
     */
    private List<FarmingEntity> list = new ArrayList<>();

    public WorkTab() {
        model = new WorkModel();
        contract = new WorksContract();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farming_tab_plant, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setActivity(FarmingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initView(View view) {
        setContract(contract);
        model.setView(this);
        contract.setModel(model);
        recyclerView.setNestedScrollingEnabled(false);
        withinAdapter = new WithinAdapter(activity, list);
        recyclerView.setAdapter(withinAdapter);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        activity.tabWork();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setContract(WorkContract.Contract contract) {
        this.contract = contract;
    }

    /**
     * Turns the reply into FarmingEntity rows with Gson, one row per array element. If the
     * activity's reStatus is set the list starts empty; otherwise rows are added after the current
     * ones. For example, two stored rows plus a three-element reply give five rows.
     */
    @Override
    public void getFarmRecords(String response) {
        try {
            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray(response);
            if (activity.reStatus) {
                list.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FarmingEntity beans = gson.fromJson(jsonObject.toString(), FarmingEntity.class);
                list.add(beans);
            }
            withinAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.getResults(false);
        }
        activity.getResults(true);
    }

    @Override
    public void uploadFarmRecords(String response) {
        // Only the exact text "true" counts as success; WorkModel also sends failure text here,
        // and that shows the failure toast.
        if (response.equals("true")) {
            activity.makeToast("上传成功!");
        } else {
            activity.makeToast("上传失败!");
        }
    }

    @OnClick(R.id.ll_add_work)
    public void onClick() {
        // Opens FarmingOperationsActivity with the current farming under the key "farming"; its
        // result comes back to this fragment's onActivityResult with request code 1001.
        Intent intent = new Intent(activity, FarmingOperationsActivity.class);
        intent.putExtra("farming", activity.farming);
        startActivityForResult(intent, 1001);
    }
}
