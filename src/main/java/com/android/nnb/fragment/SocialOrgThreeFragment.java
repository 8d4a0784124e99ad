/*
 * Shows a paged list of Communicate posts in a RecyclerView with pull-to-refresh and load-more.
 * viewLoad and both refresh gestures call loadData, which picks the web method and its parameters
 * from the type of the hosting activity. Its success callback parses the JSON array and hands the
 * result to addLoadData, which replaces or appends rows and switches load-more on or off. The
 * shared loadType field tells the callbacks which kind of load they are finishing, and page holds
 * the last page that loaded. setActivity must be called before the view is built, because the
 * layout manager, the adapter and the request parameters all use that activity.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.nnb.Activity.MyCommunicateActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.CommunicateAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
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

public class SocialOrgThreeFragment extends BaseFragment {
    private View mRootView;
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private CommunicateAdapter adapter;
    private List<Communicate> list = new ArrayList<>();
    /**
     * loadType holds one of these two values. Each gesture sets it just before calling loadData,
     * and the callbacks read it to choose between replacing and appending rows.
     */
    private int refresh = 1;
    private int loadMore = 2;
    private int loadType = refresh;
    /**
     * Last page that parsed successfully. It only advances in the success callback, so a failed
     * load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * Rows per request. addLoadData also uses it as the threshold: a load-more page shorter than
     * this ends paging.
     */
    private int size = 10;
    private Activity activity;
    private WebServiceRequest webServiceRequest;
    private ProgressBar loadingView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recycler_refresh_list, container, false);
    }

    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {
        loadData();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        webServiceRequest = new WebServiceRequest();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommunicateAdapter(activity, list);
        recyclerView.setAdapter(adapter);
        loadingView = (ProgressBar) mRootView.findViewById(R.id.loading_progress);
        loadingView.setVisibility(View.VISIBLE);

        mRefreshLayout = (MaterialRefreshLayout) mRootView.findViewById(R.id.refresh);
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


    }

    private void loadData() {
        // The page to request is kept in a local so this.page does not move until a response
        // arrives. With page at 3, a load-more requests Page 4 and a refresh requests Page 1.
        int page;
        if (loadType == refresh) {
            page = 1;
        } else {
            page = this.page + 1;
        }

        List<WebParam> list = new ArrayList<>();
        list.add(new WebParam("Page", page));
        list.add(new WebParam("Size", size));
        // If the hosting activity's intent carries an expertUerId extra, that user's posts are
        // listed; otherwise the user id stored in shared preferences is sent.
        String expertUerId = activity.getIntent().getStringExtra("expertUerId");
        if (expertUerId != null) {
            list.add(new WebParam("UserId", expertUerId));
        } else {
            list.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        }


        String methodName = "";
        // A MyFollowActivity host gets searchType 3 from GetCollectionList. Every other host uses
        // GetCommunicateList, and only MyCommunicateActivity adds searchType 2 and an empty
        // Datetime.
        if (activity instanceof MyFollowActivity) {
            list.add(new WebParam("searchType", "3"));
            methodName = "GetCollectionList";
        } else {

            if (activity instanceof MyCommunicateActivity) {
                list.add(new WebParam("searchType", "2"));
                list.add(new WebParam("Datetime", ""));
            }
            methodName = "GetCommunicateList";
        }


        webServiceRequest.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, methodName, list, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String callBackStr) {
                ((BaseActivity) activity).dismissDialog();
                List<Communicate> resultList = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(callBackStr);

                    // The page counter moves only after the response has parsed as a JSON array.
                    // If parsing fails, the catch below leaves page as it was and addLoadData
                    // receives an empty list.
                    if (loadType == refresh) {
                        SocialOrgThreeFragment.this.page = 1;
                    } else {
                        SocialOrgThreeFragment.this.page = SocialOrgThreeFragment.this.page + 1;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Communicate communicate = gson.fromJson(jsonObject.toString(), Communicate.class);
                        // Only datetimes that contain a slash are passed through
                        // StrUtil.convertTime; other formats are kept as received.
                        if (communicate.datetime.contains("/")) {
                            communicate.datetime = StrUtil.convertTime(communicate.datetime);
                        }
                        resultList.add(communicate);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                addLoadData(resultList);
            }

            @Override
            public void webserviceCallFailed(String methodName, String callBackStr) {
                // On failure the list is left as it was. Only the spinner is hidden and the
                // matching refresh or load-more indicator is stopped, so the gesture can be
                // repeated.
                View view = mRootView.findViewById(R.id.loading_progress);
                view.setVisibility(View.GONE);
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

    }


    private void addLoadData(List<Communicate> resultList) {
        // A refresh discards all rows before the new page is added. A load-more keeps the existing
        // rows and scrolls the list by 50 pixels.
        if (loadType == refresh) {
            list.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }

        boolean nodata = false;
        // Paging ends when a load-more returns fewer than size rows, for example 4 of 10, and the
        // adapter is told there is no more data. A refresh always turns load-more back on and
        // clears that flag, even when it returns few rows.
        if (loadType == loadMore) {
            if (resultList.size() == 0 || resultList.size() < size) {
                mRefreshLayout.setLoadMore(false);
                nodata = true;
            } else {
                mRefreshLayout.setLoadMore(true);
            }
        } else {
            mRefreshLayout.setLoadMore(true);
        }

        list.addAll(resultList);

        adapter.setNodata(nodata);
        adapter.notifyDataSetChanged();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the collectioned, reply, supported and support values from an edited item into the
     * row at position, then redraws. position must be a valid index into list.
     */
    public void updtaeDataStatue(Communicate communicate, int position) {
        list.get(position).collectioned = communicate.collectioned;
        list.get(position).reply = communicate.reply;
        list.get(position).supported = communicate.supported;
        list.get(position).support = communicate.support;
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the row at position. An index at or past the end is ignored, but the list is redrawn
     * in either case.
     */
    public void cancelCollection(int position) {
        if (position < list.size()) {
            list.remove(position);
        }
        adapter.notifyDataSetChanged();
    }
}
