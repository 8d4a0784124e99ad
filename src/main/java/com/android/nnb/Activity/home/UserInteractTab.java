/*
 * Shows one user's fans or followed users in a paged, pull-to-refresh list and lets the viewer
 * follow or unfollow each entry. The constructor sets up the views and adapter in initView and
 * then starts the first load. After that, the refresh layout's pull-down and pull-up callbacks set
 * loadType and call loadData. loadData posts to the fans or follow endpoint, parses the records,
 * and hands them to addLoadData on success or to initFail on any error. loadType and page are
 * shared by all these steps, and page only moves after a successful response, so a failed request
 * leaves the next request's page unchanged.
 */
package com.android.nnb.Activity.home;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.adapter.FansOrFollowAdapter;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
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

/**
 * 用户粉丝/关注列表
 **/
public class UserInteractTab {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Used for view lookups in initView, for toasts in initFail, and for calling back into
     * UserHomePageActivity when that is the host.
     */
    Activity activity;
    View view;
    User userData;
    final int typeFans = 1;//粉丝
    final int typeFollew = 2; //关注
    /**
     * Chooses the list: 1 selects the fans URL and fans empty-text; any other value selects
     * followed users.
     */
    int type = 1; //当前展示类型
    FansOrFollowAdapter adapter;
    /**
     * The same instance is handed to the adapter, so clearing or adding here shows on screen only
     * after notifyDataSetChanged.
     */
    List<User> list = new ArrayList<>();


    /**
     * The last page that loaded successfully; loadData derives the requested page number from it
     * instead of changing it.
     */
    private int page = 1;//当前页
    private int size = 10; //每页加载数量

    CommunicateUtil communicateUtil;

    private final int refresh = 1;
    private final int loadMore = 2;
    /**
     * Read again by the response and failure handlers when they run, so it must still describe the
     * request that is in flight.
     */
    private int loadType = refresh;//1为下拉刷新，2为加载更多

    /**
     * Loading starts at once, so the given view must already contain every view that initView
     * looks up.
     */
    public UserInteractTab(Activity activity, View view,User userData, int type) {
        this.activity = activity;
        this.view = view;
        this.userData = userData;
        this.type = type;
        initView();
        loadData();
    }

    private void initView() {
        //使用带interact后缀的id
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_interact);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress_interact);
        tvNodata = (TextView) view.findViewById(R.id.tv_nodata_interact);
        llNodata = (LinearLayout) view.findViewById(R.id.ll_nodata_interact);
        mRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_interact);
        String show = "Ta"; //自己的主页显示您，而不是Ta
        if (userData.getUserId().equals(SharedPreUtil.read("userId"))) {
            show = "您";
        }
        if (type == 1) {
            tvNodata.setText(show + "还没有粉丝");
        } else {
            tvNodata.setText(show + "还没有关注任何人");
        }
        // The spinner is shown only here, for the first load; addLoadData and initFail hide it
        // once that load ends.
        loadingProgress.setVisibility(View.VISIBLE);
        communicateUtil = new CommunicateUtil(activity);
        adapter = new FansOrFollowAdapter(activity, list, new ItemClick() {
            @Override
            public void onItemClick(int position) { //设置关注
                // The row is changed only after collectionUser calls back, and its follow state is
                // flipped locally instead of being reloaded from the server.
                communicateUtil.collectionUser(list.get(position), new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // "1" (followed) and "2" (mutual) become "0"; "0" becomes "1".
                        if (list.get(position).getFollowType().equals("1") || list.get(position).getFollowType().equals("2")) {
                            list.get(position).setFollowType("0");
                        } else {
                            list.get(position).setFollowType("1");
                        }
                        adapter.notifyDataSetChanged();
                        // The new follow state is passed up to adjust the count only when the list
                        // being shown belongs to the logged-in user and the host is
                        // UserHomePageActivity.
                        if (userData.getUserId().equals(SharedPreUtil.read("userId")) && activity instanceof UserHomePageActivity) { //关注和取消关注都要更新自己主页的关注数量
                            ((UserHomePageActivity) activity).updateMyFollwCount(list.get(position).getFollowType());
                        }
                    }
                });

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setLoadMore(true); //统一开启上拉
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
    }

    /**
     * The page number comes from page and loadType. With page 3, a refresh asks for page 1 and a
     * load-more asks for page 4. page itself changes only in onSuccess.
     */
    private void loadData() {
        llNodata.setVisibility(View.GONE);
        int pageNum = page;
        if (loadType == refresh) { //如果是刷新页则重置页码
            pageNum = 1;
        } else {
            pageNum += 1; //如果是加载更多 则页码+1
        }
        RequestParams params = new RequestParams();
        // recordId is the profile whose list is shown; userId is the logged-in viewer read from
        // SharedPreUtil.
        params.put("recordId", userData.getUserId());
        params.put("userId", SharedPreUtil.read("userId"));
        params.put("pageNum", pageNum);
        params.put("pageSize", size);
        String url = "/UserManagement/UserService/findFansList";
        if (type != 1) { //关注和粉丝是两个不同的url
            url = "/UserManagement/UserService/findFocusList";
        }
        AsyncHttpClientUtil.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<User> userList = new ArrayList<User>();
                try {
                    // Expects Data to be a JSON string that holds an object with a records array.
                    // Any missing key throws JSONException, and the whole response is then handled
                    // as a failure.
                    String data = response.getString("Data");
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("records"));
                    // Mirrors the pageNum choice in loadData, so page ends up equal to the page
                    // that was just requested.
                    if (loadType == refresh) {
                        page = 1; //刷新成功后将页码重置为1
                    } else {
                        page = page + 1; //刷新成功后+1
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        User user = gson.fromJson(object.toString(), User.class);
                        // Each record must carry nUserType. A record without it throws and fails
                        // the whole load.
                        if (object.getString("nUserType").equals("2")) {
                            user.setUserRole("1"); //1为名人用户
                        }
                        // Because of this filter, a page can hold fewer than size entries.
                        if (!user.getUserId().equals(userData.getUserId())) {//不能把自己添加进去
                            userList.add(user);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    initFail();
                    return;
                }
                addLoadData(userList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                initFail();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A reply whose body is not a JSON object also comes here and ends in initFail.
                initFail();
            }
        });

    }

    /**
     * Stops whichever refresh animation loadType started and hides the spinner, while list and
     * page stay as they were. activity must be a BaseActivity for the toast cast to succeed.
     */
    private void initFail() {
        ((BaseActivity) activity).makeToast("加载失败");
        if (loadType == refresh) {
            mRefreshLayout.finishRefresh();//加载失败不刷新页码page
        } else {
            mRefreshLayout.finishRefreshLoadMore();
        }
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh replaces the list and a load-more appends to it. The no-data panel appears only
     * when the combined list is empty, so an empty extra page leaves the existing rows on screen.
     */
    private void addLoadData(List<User> userList) {

        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0,50); //加载更多后列表滚动一点距离

        }
        list.addAll(userList);
        adapter.notifyDataSetChanged();
        if (loadingProgress.getVisibility() == View.VISIBLE) { //第一次加载会出现这个进度条，加载完毕隐藏掉
            loadingProgress.setVisibility(View.GONE);
        }
        if(list.size() == 0){
            llNodata.setVisibility(View.VISIBLE);
        }
    }


}
