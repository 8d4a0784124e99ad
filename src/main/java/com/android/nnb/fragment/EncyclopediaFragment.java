/*
 * Shows a fixed list of four crops on the left and, on the right, the photo entries for the
 * selected crop, fetched with "GetPhotoInfoByTableName". Each crop's results are cached in
 * allDataList at the same index the crop has in plants. dataList is the list the right adapter
 * displays, refilled from the cache slot for the current index. updateData switches crops, using
 * the cache when its slot is non-empty and fetching otherwise. The adapters are built with
 * activity, so setActivity has to be called before the view is initialised.
 */
package com.android.nnb.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.PlantClassActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.EncyclopediaAdapter;
import com.android.nnb.adapter.PlantAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.SickPetPhoto;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncyclopediaFragment extends BaseFragment {
    private View mRootView;
    private PlantClassActivity activity;
    private RecyclerView recyclerViewLeft;
    private List<String> plants = new ArrayList<>();
    private PlantAdapter plantAdapter;
    private EncyclopediaAdapter encyclopediaAdapter;
    private ProgressBar loadingProgressBar;
    private RecyclerView recyclerViewRight;
    /**
     * One request object is shared by every photo query.
     */
    WebServiceRequest request = new WebServiceRequest();
    /**
     * The crop currently selected. Callbacks read it when the response arrives, so a late reply
     * for another crop is cached in its own slot but the display shows the current crop.
     */
    private int index = 0;
    /**
     * One slot per crop. An empty slot means the crop was not loaded yet or the server returned
     * nothing, and both cases lead updateData to fetch again.
     */
    private List<List<SickPetPhoto>> allDataList = new ArrayList<>();
    private List<SickPetPhoto> dataList = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.view_fragment_encyclopedia, viewGroup, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        // The first load fetches the crop at index, which is 0 unless updateData has already been
        // called.
        getPhotoList(plants.get(index));
    }

    public void setActivity(PlantClassActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        plants.add("水稻");
        plants.add("玉米");
        plants.add("大豆");
        plants.add("马铃薯");

        // Four slots, one for each crop added above. A new crop needs a matching slot, or
        // get(index) fails.
        allDataList.add(new ArrayList<SickPetPhoto>());
        allDataList.add(new ArrayList<SickPetPhoto>());
        allDataList.add(new ArrayList<SickPetPhoto>());
        allDataList.add(new ArrayList<SickPetPhoto>());

        recyclerViewLeft = (RecyclerView) mRootView.findViewById(R.id.rl_view_left);
        plantAdapter = new PlantAdapter(activity, plants);
        recyclerViewLeft.setAdapter(plantAdapter);

        recyclerViewRight = (RecyclerView) mRootView.findViewById(R.id.rl_view_right);
        encyclopediaAdapter = new EncyclopediaAdapter(activity, dataList);
        recyclerViewRight.setAdapter(encyclopediaAdapter);

        loadingProgressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
    }

    public void updateData(int index) {
        this.index = index;
        // A crop whose reply had no photos also has an empty slot, so choosing it again repeats
        // the request.
        if (allDataList.get(index).size() == 0) {
            activity.showDialog("加载中...");
            getPhotoList(plants.get(index));
        } else {
            dataList.clear();
            dataList.addAll(allDataList.get(index));
            encyclopediaAdapter.notifyDataSetChanged();
            recyclerViewRight.smoothScrollToPosition(0);
        }
    }

    private void getPhotoList(String plant) {
        // The crop names are distinct, so indexOf gives the crop's position and thus its cache
        // slot.
        final int slot = plants.indexOf(plant);
        List<WebParam> webParamList = new ArrayList<>();
        webParamList.add(new WebParam("PlantName", plant));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS,
                "GetPhotoInfoByTableName", webParamList, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String tag, String result) {

                        try {
                            JSONObject data = new JSONObject(result);
                            JSONArray jsonArray = data.getJSONArray("mListSickPetPhoto");
                            Gson gson = new Gson();
                            allDataList.get(slot).clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SickPetPhoto sickPetPhoto = gson.fromJson(jsonArray.getJSONObject(i).toString(), SickPetPhoto.class);
                                // Results go into the slot for the plant that was requested; a
                                // repeated response for that plant replaces the earlier one.
                                allDataList.get(slot).add(sickPetPhoto);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // From here on the current index is used, not slot, so a reply only
                        // updates the cache when the user has already moved to a different crop.
                        if (allDataList.get(index).size() == 0) {
                            activity.makeToastLong("暂无数据");
                        }
                        // When the first crop is shown, the left adapter's index is set to 0 and
                        // the list redrawn.
                        if (index == 0) {
                            plantAdapter.setIndex(0);
                            plantAdapter.notifyDataSetChanged();
                        }
                        dataList.clear();
                        dataList.addAll(allDataList.get(index));
                        encyclopediaAdapter.notifyDataSetChanged();
                        if (dataList.size() > 0) {
                            recyclerViewRight.smoothScrollToPosition(0);
                        }
                        loadingProgressBar.setVisibility(View.GONE);
                        activity.dismissDialog();
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String failMessage) {
                        // A failure clears only the displayed list; the cache slot keeps any
                        // earlier data.
                        loadingProgressBar.setVisibility(View.GONE);
                        activity.dismissDialog();
                        dataList.clear();
                        encyclopediaAdapter.notifyDataSetChanged();
                        activity.makeToastLong("加载失败");
                    }

                });
    }
}
