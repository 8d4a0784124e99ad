/*
 * Lists experts, filtered by a horizontal row of tabs, using the "GetExperList" web service.
 * Signed-in users of type 1 get the five provinceList tabs; everyone else gets the seven allList
 * tabs. allExpertList caches one list per tab, where null means not fetched yet, and expertList is
 * what the adapter shows. Choosing a tab serves the cache or loads from the server.
 * Pull-to-refresh always reloads the current tab. refresh() rebuilds the tabs and clears the cache
 * when the login flag, user id or static refresh flag changed.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.ExpertAdapter;
import com.android.nnb.adapter.PlantExpertAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Expert;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.UserUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家列表
 */
public class ExpertFragment extends BaseFragment {

    private View mRootView;
    private MainActivity activity;
    private RecyclerView recyclerView1, recyclerView2;
    private PlantExpertAdapter plantAdapter;
    private ExpertAdapter expertAdapter;
    private List<String> plants = new ArrayList<>();

    private String[] provinceList = new String[]{"全部", "水稻", "玉米", "大豆", "马铃薯"};
    private String[] allList = new String[]{"全部", "省级", "市级", "水稻", "玉米", "大豆", "马铃薯"};
    /**
     * The current tab labels. Its length sets how many cache slots setList creates.
     */
    private String[] list = allList;

    private int tabIndex = 0;
    private List<Expert> expertList = new ArrayList<>();
    /**
     * Holds null for a tab not yet loaded and a possibly empty list for a loaded one.
     */
    private List<List<Expert>> allExpertList = new ArrayList<>();

    public static final int updateExpert = 4001;

    private ProgressBar progressBar;
    private MaterialRefreshLayout mRefreshLayout;

    private String userId = "";
    private String isLogin = "";

    /**
     * A static flag, so it is shared by every instance. Setting it true makes the next refresh()
     * reload even if the login state is unchanged; refresh() then clears it.
     */
    public static boolean refresh = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.view_fragment_expert, viewGroup, false);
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
        // Rebuilds the tabs and empties the cache, then loads the tab at tabIndex.
        initData();
        search();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void refresh() {
        // Reloads only when the stored login flag or user id differs from the snapshot, or when
        // the static flag is set.
        if (!SharedPreUtil.read("logined").equals(isLogin) ||
                !SharedPreUtil.read("userId").equals(userId) || refresh) {
            refresh = false;
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            tabIndex = 0;
            // Selection goes back to the first tab before the tabs and cache are rebuilt.
            plantAdapter.setIndex(tabIndex);
            initData();
            setList();
            search();
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");

        progressBar = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        recyclerView1 = (RecyclerView) mRootView.findViewById(R.id.rl_view_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.scrollToPosition(plants.size() - 1);
        plantAdapter = new PlantExpertAdapter(activity, plants, new ItemClick() {
            @Override
            public void onItemClick(int position) {
                // The chosen tab becomes current; search serves its cached list or starts a load.
                tabIndex = position;
                search();
            }
        });
        recyclerView1.setAdapter(plantAdapter);

        recyclerView2 = (RecyclerView) mRootView.findViewById(R.id.rl_view_right);
        expertAdapter = new ExpertAdapter(activity, expertList);
        recyclerView2.setAdapter(expertAdapter);

        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        // Only pull-down is used. Load-more is switched off and its callback is empty.
        mRefreshLayout.setLoadMore(false);
        // Pull-down calls load directly and skips the cache check, so the current tab is fetched
        // again and its slot replaced.
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉
                load();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    private void initData() {
        plants.clear();
        // Signed-in users of type 1 get the shorter list, without the "省级" and "市级" tabs.
        if (UserUtil.getUserType() == 1 &&
                SharedPreUtil.read("logined").equals("1")) {
            list = provinceList;
        } else {
            list = allList;
        }
        for (String s : list) {
            plants.add(s);
        }
        plantAdapter.notifyDataSetChanged();
        setList();
    }

    private void setList() {
        allExpertList.clear();
        // One null per tab; with allList that is seven slots, and every tab starts unloaded.
        for (int i = 0; i < list.length; i++) {
            allExpertList.add(null);
        }
        expertList.clear();
        expertAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the followed flag into the shown item at position and, when the current tab has a
     * cached list, into that list too. position must be valid in expertList.
     */
    public void updtaeData(Expert expert, int position) {
        if (allExpertList.get(tabIndex) != null) {
            allExpertList.get(tabIndex).get(position).followed = expert.followed;
        }
        expertList.get(position).followed = expert.followed;
        expertAdapter.notifyDataSetChanged();
    }

    private void search() {
        // Any non-null slot, even an empty list, is shown without a request.
        if (allExpertList.get(tabIndex) != null) {
            //缓存数据
            expertList.clear();
            expertList.addAll(allExpertList.get(tabIndex));
            expertAdapter.notifyDataSetChanged();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        load();
    }

    private void load() {
        List<WebParam> webParamList = new ArrayList<>();
        webParamList.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        // The "省级" and "市级" tabs are sent as "1" and "2". Every other label, including "全部", is
        // sent as the plant name unchanged.
        if (plants.get(tabIndex).equals("省级")) {
            webParamList.add(new WebParam("plant", "1"));
        } else if (plants.get(tabIndex).equals("市级")) {
            webParamList.add(new WebParam("plant", "2"));
        } else {
            webParamList.add(new WebParam("plant", plants.get(tabIndex)));
        }
        // Signed-out users send an empty City.
        if (!SharedPreUtil.read("logined").equals("1")) {
            webParamList.add(new WebParam("City", ""));
        } else {
            webParamList.add(new WebParam("City", SharedPreUtil.read("city")));
        }
        // Records the tab that was current when the request was sent, so the reply is cached in
        // that slot even if the user switches tabs.
        final int requestIndex = tabIndex;
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetExperList", webParamList, new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String tag, String result) {
                        progressBar.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            List<Expert> list1 = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Expert expert = gson.fromJson(object.toString(), Expert.class);
                                list1.add(expert);
                            }
                            // Guards against the tabs being rebuilt while the request was pending.
                            // For example, a reply for slot 6 that arrives after the list shrank
                            // to five tabs is dropped.
                            if (requestIndex < allExpertList.size()) {
                                allExpertList.set(requestIndex, list1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the user has moved to another tab, only the cache is updated and the
                        // display is left alone.
                        if (requestIndex != tabIndex) {
                            return;
                        }
                        expertList.clear();
                        // After a JSON error the slot stays null, so the list shows empty and the
                        // next search for this tab retries.
                        if (allExpertList.get(tabIndex) != null) {
                            expertList.addAll(allExpertList.get(tabIndex));
                        }
                        expertAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void webserviceCallFailed(String tag, String failMessage) {
                        // Failure leaves the cache slot untouched, so an unloaded tab is requested
                        // again when next chosen.
                        expertList.clear();
                        expertAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                    }

                });
    }
}
