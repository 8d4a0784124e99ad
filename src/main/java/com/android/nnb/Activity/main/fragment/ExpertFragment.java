/*
 * Shows experts grouped by category tabs, with one list cached per tab so that revisiting a tab
 * does not hit the network again. The tab labels go into plants and are shown in the horizontal
 * top list. allExpertList holds one slot per tab, where null means the tab is not loaded yet.
 * search() serves a tab from its cached slot or calls load(), which asks the GetExperList web
 * service and fills the slot for the tab that was current when the request started. refresh()
 * rebuilds the tabs and empties the cache when the stored login state or user id has changed, or
 * when the static refresh flag is set.
 */
package com.android.nnb.Activity.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.ExpertAdapter;
import com.android.nnb.adapter.PlantExpertAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Expert;
import com.android.nnb.fragment.BaseFragment;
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

/**
 * Description:专家
 */
public class ExpertFragment extends BaseFragment {

    private PlantExpertAdapter plantAdapter;
    private ExpertAdapter expertAdapter;
    private RecyclerView recyclerViewTop, recyclerView;
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private ProgressBar progressBar;
    /**
     * Backing list of the tab adapter; initData() clears it and refills it from list, so its
     * indices line up with allExpertList.
     */
    private List<String> plants = new ArrayList<>();
    private String[] provinceList = {"全部", "水稻", "玉米", "大豆", "马铃薯"};
    private String[] allList = {"全部", "省级", "市级", "水稻", "玉米", "大豆", "马铃薯"};
    /**
     * The tab label set currently in use: provinceList has 5 entries and allList has 7; initData()
     * chooses one of them.
     */
    private String[] list = allList;
    /**
     * Position of the selected tab, used both in plants and in allExpertList; it must stay below
     * list.length.
     */
    private int tabIndex = 0;
    private List<Expert> expertList = new ArrayList<>();
    /**
     * Per-tab cache; a null slot means that tab has not been loaded, and setList() resets every
     * slot to null.
     */
    private List<List<Expert>> allExpertList = new ArrayList<>();
    public final static int updateExpert = 4001;
    /**
     * When true, the next refresh() reloads even if login and user have not changed; refresh()
     * then clears it. Because it is static, it is shared by every instance.
     */
    public static boolean refresh = false;
    private String userId = "", isLogin = "";
    private MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_fragment_expert, container, false);
    }

    @Override
    protected void initView(View rootView) {
        mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        initData();
        search();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void refresh() {
        // Compares the stored login flag and user id with the values cached at the last build, so
        // that a login, logout or account switch rebuilds the tab set; for a user type 1 the tabs
        // may shrink from 7 to 5.
        if (!SharedPreUtil.read("logined").equals(isLogin) || !SharedPreUtil.read("userId").equals(userId) || refresh) {
            refresh = false;
            userId = SharedPreUtil.read("userId");
            isLogin = SharedPreUtil.read("logined");
            // Selects the first tab, since the old index may not exist in the new, shorter tab
            // set.
            tabIndex = 0;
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
        recyclerViewTop = (RecyclerView) mRootView.findViewById(R.id.rl_view_top);
        // Both adapters and this layout manager take activity as their context, so setActivity()
        // has to run before the view is built.
        recyclerViewTop.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewTop.scrollToPosition(plants.size() - 1);
        plantAdapter = new PlantExpertAdapter(activity, plants, new ItemClick() {
            @Override
            public void onItemClick(int index) {
                // A tab tap only moves tabIndex; search() then shows the cached list or starts a
                // load for that tab.
                tabIndex = index;
                search();
            }
        });
        recyclerViewTop.setAdapter(plantAdapter);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rl_view_right);
        expertAdapter = new ExpertAdapter(activity, expertList);
        recyclerView.setAdapter(expertAdapter);
        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh always reloads the current tab from the server and overwrites
                // its cache slot, even if the slot is already filled.
                load();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    private void initData() {
        plants.clear();
        // A logged-in user of type 1 gets the 5 crop tabs, without the "省级"/"市级" levels; everyone
        // else gets all 7. setList() then resizes the cache to match.
        if (UserUtil.getUserType() == 1 && SharedPreUtil.read("logined").equals("1")) {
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

    /**
     * 设置list数据
     */
    private void setList() {
        // Fills the cache with list.length nulls, because search() and load() read and write the
        // cache by index through get/set and would throw on a shorter list.
        allExpertList.clear();
        for (int i = 0; i < list.length; i++) {
            allExpertList.add(null);
        }
        expertList.clear();
        expertAdapter.notifyDataSetChanged();
    }

    public void updtaeData(Expert expert, int index) {
        // index is a row position in the current tab; the cached list is updated when it exists so
        // that switching tabs and back does not show the old follow state.
        if (allExpertList.get(tabIndex) != null) {
            allExpertList.get(tabIndex).get(index).followed = expert.followed;
        }
        expertList.get(index).followed = expert.followed;
        expertAdapter.notifyDataSetChanged();
    }

    private void search() {
        // On a cache hit the rows are copied into expertList and no spinner or request is shown;
        // on a miss the spinner is shown until load() answers.
        if (allExpertList.get(tabIndex) != null) {
            expertList.clear();
            expertList.addAll(allExpertList.get(tabIndex));
            expertAdapter.notifyDataSetChanged();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        load();
    }

    private void load() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        // The two level tabs are sent as codes, "省级" as "1" and "市级" as "2"; any other tab sends
        // its own label, for example "水稻", and "全部" is sent unchanged.
        if (plants.get(tabIndex).equals("省级")) {
            params.add(new WebParam("plant", "1"));
        } else if (plants.get(tabIndex).equals("市级")) {
            params.add(new WebParam("plant", "2"));
        } else {
            params.add(new WebParam("plant", plants.get(tabIndex)));
        }
        // A visitor who is not logged in sends an empty City; otherwise the stored city is sent.
        if (!SharedPreUtil.read("logined").equals("1")) {
            params.add(new WebParam("City", ""));
        } else {
            params.add(new WebParam("City", SharedPreUtil.read("city")));
        }
        // Captures the tab at request time, because the user can switch tabs before the reply
        // arrives and tabIndex would then point elsewhere.
        final int requestIndex = tabIndex;
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetExperList", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        progressBar.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                        try {
                            Gson gson = new Gson();
                            JSONArray array = new JSONArray(result);
                            List<Expert> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                Expert expert = gson.fromJson(array.getJSONObject(i).toString(), Expert.class);
                                list.add(expert);
                            }
                            // The result goes into the slot of the tab that made the request; when
                            // the JSON fails to parse, the slot stays as it was, so a null slot
                            // leads to a new load on the next visit.
                            allExpertList.set(requestIndex, list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A reply for a tab that is no longer shown is cached but not displayed.
                        if (requestIndex != tabIndex) {
                            return;
                        }
                        expertList.clear();
                        // 显示当前分类的专家
                        if (allExpertList.get(tabIndex) != null) {
                            expertList.addAll(allExpertList.get(tabIndex));
                        }
                        expertAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void webserviceCallFailed(String method, String e) {
                        // On failure the shown list is emptied but the cache is not touched.
                        expertList.clear();
                        expertAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
