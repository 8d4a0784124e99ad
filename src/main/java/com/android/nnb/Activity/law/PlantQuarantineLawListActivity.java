/*
 * Shows the current user's survey records as a paged list, fetched from the server ten at a time,
 * refreshed by pulling down and extended by pulling up. loadData posts the page request. Its
 * success callback parses the records and hands them to addLoadData, which replaces or appends to
 * dataList, decides whether more can be loaded and shows the empty view; a failure only ends the
 * animation and hides the progress bar. loadType is shared state: it is set before loadData and
 * read again in the callbacks to choose between replace and append. Tapping a record opens the
 * survey screen for it, and an OK result reloads from page 1.
 */
package com.android.nnb.Activity.law;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.law.entity.LawEntity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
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
import org.json.JSONObject;

public class PlantQuarantineLawListActivity extends BaseActivity {


  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.ll_nodata)
  LinearLayout llNodata;
  @BindView(R.id.refresh)
  MaterialRefreshLayout mRefreshLayout;
  @BindView(R.id.tv_nodata)
  TextView tvNodata;
  @BindView(R.id.loading_progress)
  ProgressBar loadingProgress;


  MyAdapter myAdapter;
  /**
   * Backs the adapter and holds every page loaded since the last refresh.
   */
  List<LawEntity> dataList = new ArrayList<>();
  /**
   * Last page that loaded successfully; only the success callback changes it, so a failed
   * load-more asks for the same page again next time.
   */
  private int page = 1;// 分页页数（从1开始）
  private int size = 10;// 每页多少条
  private final int refresh = 1;// 重新加载
  private final int loadMore = 2;// 加载更多
  /**
   * It is read when the response arrives, not when the request was sent.
   */
  private int loadType = refresh;// 用于刷新，加载更多结果回调判断


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_plant_quarantine_law_list);
    // Binding has to come before initView, which uses the bound views.
    ButterKnife.bind(this);

    initView();
    // The first load uses the default loadType, so it behaves as a refresh.
    loadData();
  }

  private void initView() {
    initTileView("调查记录");
    tvNodata.setText("无调查记录");

    loadingProgress.setVisibility(View.VISIBLE);
    myAdapter = new MyAdapter();
    recyclerView.setAdapter(myAdapter);

    // Load-more starts enabled; addLoadData switches it off once a short page arrives.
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
    // Hidden while loading so it only shows again if the result is still empty.
    llNodata.setVisibility(View.GONE);

    int pageNum = loadType == refresh ? 1 : page + 1;// 刷新就是1，加载更多就是当前页+1

    RequestParams params = new RequestParams();
    params.put("pageNum", pageNum);
    params.put("pageSize", size);
    // The list is limited to the user id stored in shared preferences.
    params.put("keyUser", SharedPreUtil.read("userId"));

    AsyncHttpClientUtil.post("/agriculturalLawPatro/selectLawPatroList", params,
            new JsonHttpResponseHandler() {

              @Override
              public void onSuccess(int statusCode, Header[] headers,
                                    JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Collects only this page's records; the dataList field is updated later, in
                // addLoadData.
                List<LawEntity> dataList = new ArrayList<>();
                try {
                  Gson gson = new Gson();
                  String mData = response.getString("Data");
                  JSONObject jsonObject = new JSONObject(mData);
                  JSONArray jsonArray = jsonObject.getJSONArray("records");
                  // The page counter moves only once the records array has been found; e.g. with
                  // page 2, a load-more asks for pageNum 3 and sets page to 3 here.
                  if (loadType == refresh) {
                    page = 1;
                  } else {
                    page = page + 1;
                  }

                  for (int i = 0; i < jsonArray.length(); i++) {
                    LawEntity entity = gson.fromJson(jsonArray.getJSONObject(i).toString(), LawEntity.class);
                    // A value ending in " 00:00:00" is cut to the date before it; other times are
                    // shown unchanged.
                    if (entity.checkTime.contains(" 00:00:00")) {
                      entity.checkTime = entity.checkTime.replace(" 00:00:00", "");
                    }
                    dataList.add(entity);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }

                // Called even after an error, so the refresh animation and progress bar always
                // stop.
                addLoadData(dataList);
              }

              @Override
              public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The list is left as it was; only the animation and progress bar are reset.
                initFailView();
                makeToastFailure("加载失败");

              }

            });
  }

  /**
   * 加载失败视图处理
   */
  public void initFailView() {
    /******** 刷新 ********/
    if (loadType == refresh) {
      mRefreshLayout.finishRefresh();
    }
    /******** 加载更多 ********/
    else {
      mRefreshLayout.finishRefreshLoadMore();

    }
    // 进度条消失
    if (loadingProgress.getVisibility() == View.VISIBLE) {
      loadingProgress.setVisibility(View.GONE);
    }
  }

  // 加载数据
  private void addLoadData(List<LawEntity> addList) {
    /******** 刷新 ********/
    if (loadType == refresh) {

      // 刷新，需要移除原来的数据
      dataList.clear();
      // Clearing before the append lets a refresh replace the list instead of growing it.
      mRefreshLayout.finishRefresh();
    }
    /******** 加载更多 ********/
    else {

      mRefreshLayout.finishRefreshLoadMore();
      // Scrolls 50 pixels so part of the appended rows moves into view.
      recyclerView.smoothScrollBy(0, 50);
    }

    // A page shorter than size means nothing is left: with size 10, 7 records turn load-more off,
    // while exactly 10 keep it on, so a final full page is followed by one empty request.
    if (addList.size() == 0 || addList.size() < size) {
      mRefreshLayout.setLoadMore(false);// 没有更多数据了
    } else {// 还有更多数据
      mRefreshLayout.setLoadMore(true);
    }
    dataList.addAll(addList);
    myAdapter.notifyDataSetChanged();

    // 进度条消失
    if (loadingProgress.getVisibility() == View.VISIBLE) {
      loadingProgress.setVisibility(View.GONE);
    }

    // 填入提示数据（没有记录）
    if (dataList.size() == 0) {
      llNodata.setVisibility(View.VISIBLE);
    }

  }


  class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View parentView = LayoutInflater.from(PlantQuarantineLawListActivity.this).inflate(R.layout.item_law_list, parent, false);
      return new ViewContentHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final ViewContentHolder viewHolder = (ViewContentHolder) holder;
      // Positions index dataList directly, which is why getItemCount returns its size.
      final LawEntity data = dataList.get(position);

      viewHolder.tv_date.setText(data.checkTime);
      viewHolder.tv_name.setText(data.companyName);
      viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(PlantQuarantineLawListActivity.this, PlantQuarantineLawActivity.class);
          intent.putExtra("lawEntity", data);
          // Request code 1001 is what onActivityResult matches to reload the list after this
          // record is edited.
          startActivityForResult(intent, 1001);
        }
      });


    }

    @Override
    public int getItemCount() {
      return dataList.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {

      public View rootView;
      TextView tv_date;
      TextView tv_name;

      public ViewContentHolder(View view) {
        super(view);
        rootView = view;
        tv_date = view.findViewById(R.id.tv_date);
        tv_name = view.findViewById(R.id.tv_name);

      }
    }
  }


  @OnClick(R.id.btn_survey)
  public void onViewClicked() {

    // A new survey is started without a request code, so returning from it does not reload the
    // list.
    startActivity(new Intent(PlantQuarantineLawListActivity.this, PlantQuarantineLawActivity.class));

  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // An edited record reloads the list from page 1.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1001:
          // The progress bar is shown again because addLoadData or initFailView hides it when the
          // reload ends.
          loadingProgress.setVisibility(View.VISIBLE);
          loadType = refresh;
          loadData();
          break;
        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


}
