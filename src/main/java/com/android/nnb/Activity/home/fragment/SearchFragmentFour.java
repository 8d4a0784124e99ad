/*
 * Searches users by a keyword and shows them in a paged pull-to-refresh list whose rows can be
 * followed or unfollowed. Callers pass the keyword through setKey and the activity through
 * setActivity; viewLoad or refresh copies key into searhKey and calls loadData. loadData posts one
 * page request and, on success, parses the users and hands them to addLoadData, which replaces or
 * extends communicateList. loadType, set by setKey and the refresh listener, decides both the page
 * number sent and whether results replace or append. page only moves once a reply arrives.
 */
package com.android.nnb.Activity.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.adapter.FansOrFollowAdapter;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.fragment.BaseFragment;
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
 * 搜索
 */

public class SearchFragmentFour extends BaseFragment {

    /** Recycler */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /** MaterialRefreshLayout */
    @BindView(R.id.refresh)
    MaterialRefreshLayout mRefreshLayout;

    /** 加载动画 */
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    Unbinder unbinder;

    private List<User> communicateList = new ArrayList<>();

    private FansOrFollowAdapter adapter;

    private String key;

    private String searhKey;

    private Activity activity ;

    public static final int SearchFour = 4001;

    /** 当前页数 */
    private int page = 1;
    /**
     * Page size sent with each request; addLoadData also treats a load-more page shorter than this
     * as the last one.
     */
    private int size = 10;

    /**
     * Load modes: loadData picks the page number from them and addLoadData decides whether to
     * replace or append.
     */
    private final int refresh = 1, loadMore = 2;
    private int loadType = refresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View view) {
        initView();
    }

    @Override
    protected void viewLoad() {
        // With no keyword set there is nothing to search, so the first load is skipped.
        if (key == null) return;
        /**显示加载进度*/
        loadingProgress.setVisibility(View.VISIBLE);
        // searhKey is the keyword actually sent; refresh compares it with key to detect a changed
        // search.
        searhKey = key;
        loadData();
    }

    @Override
    protected void refreshLoad() {
        refresh();
        super.refreshLoad();
    }

    public void refresh() {
        if(key==null) return;
        // Reloads only when the keyword differs from the last one searched, e.g. key "ab" after
        // searhKey "a"; the same key again does nothing. Old rows are cleared first so they don't
        // show while the reply is pending, which needs initView to have created the adapter.
        if(searhKey==null||!searhKey.equals(key)){
            searhKey = key;
            communicateList.clear();
            adapter.notifyDataSetChanged();
            loadingProgress.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    @Override
    protected void initListener() {

    }

    public void updtaeDataStatue(User user ,int positon){
        // Copies only the follow state into the row at positon, which must be inside the list.
        communicateList.get(positon).setFollowType(user.getFollowType());
        adapter.notifyDataSetChanged();
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    CommunicateUtil communicateUtil;

    public void setKey(String key){
        // A new keyword always starts over in refresh mode, so the next load asks for page 1.
        loadType = refresh;
        this.key = key;
    }

    private void initView() {
        // initView hands whatever activity is set at that moment to CommunicateUtil and the
        // adapter.
        communicateUtil = new CommunicateUtil(activity);
        tvNodata.setText("无搜索结果");
        adapter = new FansOrFollowAdapter(activity, communicateList, new ItemClick() {
            @Override
            public void onItemClick(final int position) {
                communicateUtil.collectionUser(communicateList.get(position), new ResultBack() {
                    @Override
                    public void onResultBack(Object sender) {
                        // Flips only after the server call reports back: "1" (followed) and "2"
                        // (mutual) become "0", "0" becomes "1".
                        if(communicateList.get(position).getFollowType().equals("1") || communicateList.get(position).getFollowType().equals("2")){
                            communicateList.get(position).setFollowType("0");
                        }else{
                            communicateList.get(position).setFollowType("1");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        // Load more starts enabled; addLoadData turns it off when a load-more page comes back
        // short.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down reloads the current searhKey from page 1.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why both reply handlers check
        // mRefreshLayout before touching the UI.
        unbinder.unbind();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Hides the empty state; addLoadData shows it again if the list ends up empty.
        llNodata.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        // Refresh always asks for page 1; load more asks for the page after the last one received,
        // e.g. 3 after page 2 arrived.
        int index = loadType == refresh?1:page+1;
        params.put("pageNum", index);
        params.put("userId", SharedPreUtil.read("userId"));
        params.put("pageSize", size);
        // searhKey, not key, is sent, so a keyword set while a request is pending does not change
        // it.
        params.put("countryOrUserName", searhKey);
        AsyncHttpClientUtil.post("/mainController/searchUserMessage", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                List<User> userList = new ArrayList<User>();
                try {
                    Gson gson = new Gson();
                    // Data is read as text and parsed into an object, whose records field is
                    // parsed again into the array of users.
                    String data = response.getString("Data");
                    JSONObject returndata = new JSONObject(data);
                    JSONArray userListJson = new JSONArray(returndata.getString("records"));
                    // page is set before the records are read, so a failure inside the loop still
                    // leaves it advanced.
                    if (loadType == refresh) {
                        page = 1;
                    } else {
                        page++;
                    }
                    for (int i = 0; i < userListJson.length(); i++) {
                        JSONObject userObject = userListJson.getJSONObject(i);
                        User user = gson.fromJson(userObject.toString(), User.class);
                        String roleid = userObject.getString("roleid");
                        String ntype = userObject.getString("nuserType");
                        // Role mapping: nuserType "2" gives role "1" and roleid "2" gives role
                        // "2"; roleid is checked last, so it wins when both match.
                        if (ntype.equals("2")) user.setUserRole("1");
                        if (roleid.equals("2")) user.setUserRole("2");
                        // Area is province, city and country joined with no separator.
                        user.setArea(user.getProvince() + user.getCity() + user.getCountry());
                        userList.add(user);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter receives the searched keyword along with the results.
                adapter.setKey(searhKey);
                addLoadData(userList);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The reply can arrive after onDestroyView; then the views are unbound and nothing
                // is updated.
                if (mRefreshLayout == null) return;
                // Stops only the spinner that matches the request that failed.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    private void addLoadData(List<User> list) {
        if (mRefreshLayout == null) return;
        // Both spinners are stopped because only one of them can be running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
        if(loadType == refresh) {
            communicateList.clear();
        }else{
            // Nudges the list 50 pixels so the appended rows come into view.
            recyclerView.smoothScrollBy(0, 50);
        }
        // Only a short load-more page ends paging, e.g. 7 users with size 10; a refresh always
        // re-enables load more, even when it returns fewer.
        if (loadType == SearchFragmentFour.this.loadMore && (list.size() == 0||list.size()<size)) {
            mRefreshLayout.setLoadMore(false);
        } else mRefreshLayout.setLoadMore(true);
        communicateList.addAll(list);
        adapter.notifyDataSetChanged();
        if (loadingProgress.getVisibility() == View.VISIBLE){
            loadingProgress.setVisibility(View.GONE);
        }
        // The empty state shows only when the whole list is empty, not when a load-more page adds
        // nothing to existing rows.
        if(communicateList.size()==0){
            llNodata.setVisibility(View.VISIBLE);
        }
    }
}
