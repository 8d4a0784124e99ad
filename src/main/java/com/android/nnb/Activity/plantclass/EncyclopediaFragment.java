/*
 * Shows a horizontal strip of plant names and a paged list of pest entries for the selected plant.
 * viewLoad fetches the plant names. For each non-empty name it adds an empty SickPetEntity cache
 * slot, so allList.get(i) always belongs to plants.get(i). loadData then requests a page for the
 * plant at index and hands the result to addLoadData, which merges it into that plant's cache and
 * copies the cache into showList, the list EncyclopediaAdapter displays. Pull-to-refresh reloads
 * page one, load-more appends the next page, and updateData switches plants from the cache or by
 * fetching. loadType and index are fields shared between a request and its callback, which reads
 * them when the response arrives.
 */
package com.android.nnb.Activity.plantclass;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.R;
import com.android.nnb.entity.SickPetPhoto;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.CenterLayoutManager;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaFragment extends BaseFragment {
    /**
     * Must be set through setActivity before initView runs, because both adapters and the layout
     * manager are built with it.
     */
    private PlantClassActivity activity;
    private View mRootView;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewRight;
    CenterLayoutManager centerLayoutManager;
    private EncyclopediaAdapter encyclopediaAdapter;
    private PlantAdapter plantAdapter;
    WebServiceRequest request = new WebServiceRequest();
    private List<String> plants = new ArrayList<>();
    /**
     * Longest plant name, given to PlantAdapter as every chip's hint. With "Rice", "Wheat" and
     * "Maize", it ends as "Wheat", since a tie keeps the earlier name.
     */
    String maxHint = "";
    /**
     * Position of the selected plant in plants, and therefore in allList.
     */
    private int index = 0;
    /**
     * Page size sent to the server. A load-more page shorter than this is treated as the last one.
     */
    int size = 10;
    private  List<SickPetEntity> allList = new ArrayList<>();
    private List<SickPetPhoto> showList = new ArrayList<>();
    private  final int refresh = 1;
    private  final int loadMore = 2;
    /**
     * Read by the callbacks when the response arrives, not captured at request time.
     */
    private int loadType = refresh;

    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_encyclopedia, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }
    @Override
    protected void initView(View view) {
        mRootView = view;
        initView();

    }

    @Override
    protected void viewLoad() {
        getPlantList();
    }

    @Override
    protected void initListener() {
    }
    public void setActivity(PlantClassActivity activity) {
        this.activity = activity;

    }

    /**
     * Assigned in initView, so getPlantList relies on initView having run first.
     */
    private ProgressBar loadingProgressBar;
    private void getPlantList(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        AsyncHttpClientUtil.postNtb("/pestEncyclopedia/selectPlantName",  params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                plants.clear();

                try {
                    String data = response.getString("Data");
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i=0;i<jsonArray.length();i++){
                        String plantName = jsonArray.getString(i);
                        // Empty names are skipped without adding a cache slot, which keeps plants
                        // and allList aligned with each other, though no longer with the server
                        // array's positions.
                        if(plantName.equals("")){
                            continue;
                        }
                        if(maxHint.equals("")){
                            maxHint = plantName;
                        }
                        // The strict < keeps the earlier name on equal lengths.
                        maxHint = maxHint.length()<plantName.length() ? plantName:maxHint;
                        plants.add(plantName);
                        allList.add(new SickPetEntity());
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no usable names, nothing is requested and only the spinner is hidden.
                if(plants.size()>0){
                    loadData();
                }else {
                    loadingProgressBar.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingProgressBar.setVisibility(View.GONE);

            }
        });
    }

    private void initView() {

        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadType = refresh;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                loadType = loadMore;
                loadData();
            }
        });

        recyclerViewLeft = (RecyclerView) mRootView.findViewById(R.id.rl_view_left);
        // Horizontal and not reversed, for the strip of plant names.
        centerLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false);
        recyclerViewLeft.setLayoutManager(centerLayoutManager);

        recyclerViewRight = (RecyclerView) mRootView.findViewById(R.id.rl_view_right);
        // Shares showList by reference. Every change below is followed by notifyDataSetChanged.
        encyclopediaAdapter = new EncyclopediaAdapter(activity,showList);
        recyclerViewRight.setAdapter(encyclopediaAdapter);

        loadingProgressBar = (ProgressBar)mRootView.findViewById(R.id.loading_progress);
    }

    /**
     * Called when a plant is chosen. Cached entries are shown at once; an empty cache triggers a
     * page-one fetch under a loading dialog. A plant whose earlier fetch returned nothing
     * therefore gets fetched again each time it is selected.
     */
    public void updateData(int index) {
        // A fresh RecyclerView.State is passed because the call is made outside a layout pass.
        centerLayoutManager.smoothScrollToPosition(recyclerViewLeft, new RecyclerView.State(), index);
        this.index = index;
        if (allList.get(index).dataList.size() == 0) {
            showList.clear();
            encyclopediaAdapter.notifyDataSetChanged();
            activity.showDialog("加载中...");
            loadType = refresh;
            loadData();
        } else {
            showList.clear();
            showList.addAll(allList.get(index).dataList);
            encyclopediaAdapter.notifyDataSetChanged();

            recyclerViewRight.smoothScrollToPosition(0);

        }
    }

    /**
     * Per-plant cache: the entries loaded so far and the last page that loaded successfully.
     */
    class SickPetEntity{
        List<SickPetPhoto> dataList = new ArrayList<>();
        int pageIndex = 1;
    }

    private void loadData(){
        // Still ends both refresh animations so a pull gesture doesn't spin forever when there are
        // no plants.
        if(plants.size()==0){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishRefreshLoadMore();
            return;
        }

        // The page to request: 1 for a refresh, otherwise the cached page plus one. For example, a
        // cached pageIndex of 2 requests page 3 on load-more. The cache advances only after a
        // successful parse.
        int pageIndex = allList.get(index).pageIndex;
        if(loadType==refresh){
            pageIndex = 1;
        }else {
            pageIndex++;
        }
        RequestParams params = new RequestParams();
        params.put("plantName",plants.get(index));
        // Remembered so the response can be dropped if the user switches plants before it arrives.
        final int requestIndex = index;
        params.put("pageNum",pageIndex);
        params.put("pageSize",size);
        AsyncHttpClientUtil.postNtb("/pestEncyclopedia/selectPestEncyclopediaByPage",  params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Null once onDestroyView has unbound the views, and the callback must not touch
                // them after that.
                if(mRefreshLayout == null){
                    return;
                }
                if(requestIndex != index){
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishRefreshLoadMore();
                    return;
                }
                List<SickPetPhoto> list = new ArrayList<>();
                try {
                    String data = response.getString("Data");
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                    Gson gson = new Gson();
                    for (int i=0;i<jsonArray.length();i++){
                        SickPetPhoto sickPetPhoto = gson.fromJson(jsonArray.getJSONObject(i).toString(), SickPetPhoto.class);
                        list.add(sickPetPhoto);
                    }

                    // Uses the live loadType and index, which match this request because of the
                    // requestIndex check above.
                    if(loadType==refresh){
                        allList.get(index).pageIndex = 1;
                    }else {
                        allList.get(index).pageIndex = allList.get(index).pageIndex + 1;
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // The plant strip gets its adapter only after the first page loads, so names
                // appear together with the first entries.
                if(plantAdapter ==null){
                    plantAdapter = new PlantAdapter(activity,plants);
                    plantAdapter.setMaxHint(maxHint);
                    recyclerViewLeft.setAdapter(plantAdapter);
                }

                // Still runs with an empty list if parsing failed, so the spinners and dialog are
                // cleared either way.
                addLoadData(list);

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if(mRefreshLayout == null){
                    return;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishRefreshLoadMore();
                loadingProgressBar.setVisibility(View.GONE);
                activity.dismissDialog();
                activity.makeToastLong("加载失败");
            }
        });
    }
    private void addLoadData(List<SickPetPhoto> list){
        // A refresh replaces the cached entries. A load-more keeps them and scrolls by 50px to
        // reveal the new rows.
        if(loadType==refresh){
            allList.get(index).dataList.clear();
            mRefreshLayout.finishRefresh();
        }else{
            mRefreshLayout.finishRefreshLoadMore();
            recyclerViewRight.smoothScrollBy(0,50);
        }
        // Only a load-more can turn load-more off. For example, with size 10, a page of 7 disables
        // it, while any refresh enables it again.
        if(loadType == loadMore && (list.size()==0 ||list.size()<size)){
            mRefreshLayout.setLoadMore(false);
        }else {
            mRefreshLayout.setLoadMore(true);
        }

        allList.get(index).dataList.addAll(list);

        if(loadingProgressBar.getVisibility()==View.VISIBLE){
            loadingProgressBar.setVisibility(View.GONE);
        }
        if(activity.dialogIsShowing())
            activity.dismissDialog();
        showList.clear();
        showList.addAll(allList.get(index).dataList);
        encyclopediaAdapter.notifyDataSetChanged();
        // Jumps to the top only after a refresh that produced entries.
        if(loadType==refresh && allList.get(index).dataList.size()>0){
            recyclerViewRight.smoothScrollToPosition(0);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRefreshLayout, which the pending callbacks test before touching views.
        unbinder.unbind();
    }
}
