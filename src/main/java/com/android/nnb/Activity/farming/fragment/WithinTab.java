/*
 * Shows a farming list in a RecyclerView inside a host FarmingDetailsActivity, acting as the view
 * side of WithinContract. initView links the WithinsContract made in the constructor to a
 * WithinModel, and that model's web-service reply comes back through getLoadFarmingInfo. viewLoad
 * starts the load by calling the host activity. setActivity must be called before the view is
 * created, because the adapter, viewLoad and the reply handler all use the activity.
 */
package com.android.nnb.Activity.farming.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.farming.FarmingDetailsActivity;
import com.android.nnb.Activity.farming.contract.WithinsContract;
import com.android.nnb.Activity.farming.model.WithinModel;
import com.android.nnb.Activity.farming.total.WithinContract;
import com.android.nnb.Activity.main.adapter.FarmingAdapter;
import com.android.nnb.R;
import com.android.nnb.entity.Farming;
import com.android.nnb.fragment.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithinTab extends BaseFragment implements WithinContract.View {

    public WithinContract.Contract contract;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    Unbinder unbinder1;
    private FarmingAdapter farmingAdapter;
    /**
     * Backing list shared with FarmingAdapter and returned by getListFarming, so any change to it
     * shows in the adapter after a notify.
     */
    private List<Farming> list = new ArrayList<>();
    private WithinContract.Model model = new WithinModel();
    private FarmingDetailsActivity activity;

    public WithinTab() {
        contract = new WithinsContract();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farming_tab_within, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setActivity(FarmingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initView(View view) {
        // Links the three parts so that a reply from WithinModel reaches getLoadFarmingInfo on
        // this fragment.
        setContract(contract);
        model.setView(this);
        contract.setModel(model);
        setData();
    }

    private void setData() {
        recyclerView.setNestedScrollingEnabled(false);
        farmingAdapter = new FarmingAdapter(activity, list);
        farmingAdapter.setIsX();
        recyclerView.setAdapter(farmingAdapter);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        activity.WithinTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setContract(WithinContract.Contract contract) {
        this.contract = contract;
    }

    /**
     * Parses the reply as a JSON array of Farming objects; WithinModel passes both success and
     * failure text here. When the activity's reStatus is true the old rows are dropped first;
     * otherwise the new rows are added after the existing ones. The activity is then given the
     * result and asked to add the farming polygons.
     */
    @Override
    public void getLoadFarmingInfo(String response) {
        try {
            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray(response);
            if (activity.reStatus) {
                list.clear();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Farming farming = gson.fromJson(jsonObject.toString(), Farming.class);
                list.add(farming);
            }
            farmingAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.getResults(false);
        }
        activity.getResults(true);
        activity.addFarmingPolygon();
    }

    public List<Farming> getListFarming() {
        return list;
    }
}
