/*
 * Shows the logged-in user's farm field list in a RecyclerView, with pull-to-refresh and a year
 * filter. initView links this fragment, the model and the contract, builds the adapter over the
 * shared list, then asks the contract for data. Results come back through loadFarmingInfo, which
 * parses the JSON array into Farming objects, refreshes the adapter and shows or hides the
 * empty-state view. Login state, user type and user id are read from SharedPreUtil on every
 * request, and when logged out the list is emptied instead of fetched. reStatus decides whether a
 * result replaces the list and which refresh animation is closed.
 */
package com.android.nnb.Activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.main.adapter.FarmingAdapter;
import com.android.nnb.Activity.main.contract.FarmingFragContract;
import com.android.nnb.Activity.main.model.FarmingFragModel;
import com.android.nnb.Activity.main.total.FarmingContract;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Farming;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FarmingFragment2 extends BaseFragment implements FarmingContract.View {

    @BindView(R.id.ll_add_map)
    LinearLayout llAddMap;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.rl_screening)
    RelativeLayout rlScreening;
    @BindView(R.id.recycler_view_farming)
    RecyclerView recyclerViewFarming;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.pop_view)
    View popView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private DateTimeTool dateTimeTool;

    private MainActivity activity;
    /**
     * Request code passed to startActivityForResult when opening the map screen to add a field, so
     * the hosting activity can recognise that result.
     */
    public final int addFarming = 2002;
    private FarmingAdapter farmingAdapter;

    Unbinder unbinder;

    /**
     * Model and contract start unconnected; initView links them to each other and to this fragment
     * before the first request.
     */
    private FarmingContract.Model farmingFragModel = new FarmingFragModel();
    private FarmingContract.Contract farmingFragContract = new FarmingFragContract();
    /**
     * Shared by reference with FarmingAdapter, so changes only appear on screen after
     * notifyDataSetChanged.
     */
    private List<Farming> list = new ArrayList<>();
    /**
     * When true, the next result replaces the list and closes the refresh header; when false it
     * would append and close load-more instead. Each path shown here sets it to true.
     */
    public boolean reStatus = true;
    /**
     * Year picked in the screening picker, sent as the filter by loading().
     */
    private String screenTime = "";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_fragment_farming2, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View v) {
        setContract(farmingFragContract);
        // Uses activity, so setActivity must have been called before initView runs.
        dateTimeTool = new DateTimeTool(activity);
        dateTimeTool.setLimit(true);
        // The view is linked to the model and the model to the contract before setData and
        // loading, because the request goes through the contract and the reply comes back through
        // the model.
        farmingFragModel.setView(this);
        farmingFragContract.setModel(farmingFragModel);
        setData();

        // First load sends no year filter. Unlike loading(), it closes no refresh when logged out,
        // since none is running.
        loading("");
    }

    private void setData() {
        farmingAdapter = new FarmingAdapter(activity, list);
        recyclerViewFarming.setAdapter(farmingAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // Pull-to-refresh reloads with the current screenTime and replaces the list.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            reStatus = true;
            loading();
        });
    }

    /**
     * Reload with the current year filter. When "logined" is not "1", it clears the list and
     * closes the refresh animation without a request. Otherwise nUserType "1" selects
     * GetFarmFieldFarmers and any other value selects GetFarmField.
     */
    public void loading() {
        if(!SharedPreUtil.read("logined").equals("1")){
            list.clear();
            farmingAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            return;
        }
        // Farmer accounts use a different endpoint
        String address = "GetFarmField";
        if (SharedPreUtil.read("nUserType").equals("1")) {
            address = "GetFarmFieldFarmers";
        }
        farmingFragContract.getLoadFarmingInfo(address,
                SharedPreUtil.read("userId"),
                screenTime,
                "1");
    }

    /**
     * Same request as loading(), but with an explicit time value and no finishRefresh on the
     * logged-out path.
     */
    private void loading(String string) {

        if(!SharedPreUtil.read("logined").equals("1")){
            list.clear();
            farmingAdapter.notifyDataSetChanged();
            return;
        }

        String address = "GetFarmField";
        if (SharedPreUtil.read("nUserType").equals("1")) {
            address = "GetFarmFieldFarmers";
        }
        farmingFragContract.getLoadFarmingInfo(address,
                SharedPreUtil.read("userId"),
                string,
                "1");
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setContract(FarmingContract.Contract farmingFragContract) {
        this.farmingFragContract = farmingFragContract;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds none of the destroyed view hierarchy.
        unbinder.unbind();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }


    @OnClick({R.id.ll_add_map, R.id.rl_screening})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_map:
                if(!SharedPreUtil.read("logined").equals("1")){
                    // Logged-out users are sent to LoginActivity with BaseActivity.loginCode, and
                    // the add screen is not opened.
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), BaseActivity.loginCode);
                    break;
                }
                Intent intent = new Intent(activity, FarmingMapActivity.class);
                activity.startActivityForResult(intent, addFarming);
                break;
            case R.id.rl_screening:
                rl_screening();
                break;
        }
    }

    private void rl_screening() {
        // Binds the year picker to tvYear. The callback stores the chosen value as text and
        // reloads the list, replacing it.
        dateTimeTool.rollingYear(tvYear, o -> {
            screenTime = o.toString();
            reStatus = true;
            loading();
        });
    }

    /**
     * Model callback carrying the raw response. Example: "[{..},{..}]" with reStatus true clears
     * the list, adds two Farming items, hides llNodata and calls finishRefresh(true). "[]" leaves
     * the list empty and shows llNodata. Malformed JSON leaves the list as it was and closes the
     * refresh as failed.
     */
    @Override
    public void loadFarmingInfo(String info) {
        try {
            Gson gson = new Gson();
            JSONArray array = new JSONArray(info);
            if (reStatus) {
                list.clear();
            }
            if (array.length() < 0) {
                refreshLayout.finishRefreshWithNoMoreData();
            }
            for (int i = 0; i < array.length(); i++) {
                Farming farming= gson.fromJson(array.getJSONObject(i).toString(),Farming.class);
                list.add(farming);
            }
            farmingAdapter.notifyDataSetChanged();
            if (list.size() > 0) {
                llNodata.setVisibility(View.GONE);
            } else {
                llNodata.setVisibility(View.VISIBLE);
            }
            getResults(true);
        } catch (JSONException e) {
            e.printStackTrace();
            getResults(false);
        }
    }

    /**
     * Closes the animation that matches reStatus, passing whether parsing succeeded.
     */
    private void getResults(boolean bool) {
        if (reStatus) {
            refreshLayout.finishRefresh(bool);
        } else {
            refreshLayout.finishLoadMore(bool);
        }

    }
}
