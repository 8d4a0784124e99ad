/*
 * Shows the signed-in user's market supply records of one record type in a paged list with
 * pull-to-refresh and pull-up loading, fetched from the getSupplyData web service. The owning
 * activity must call setActivity before the view is built, because initView hands that activity to
 * the layout manager, the adapter and the add button. Pull-down and pull-up both go through
 * loadData, which requests page 1 or page + 1 depending on loadType. The asynchronous callback
 * reads loadType again when the response arrives, parses the JSON array and passes the batch to
 * addLoadData, which replaces or extends the list shared with the adapter.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.nnb.Activity.AddMarketSupplyActivity;
import com.android.nnb.Activity.MarketDemandActivity;
import com.android.nnb.R;
import com.android.nnb.adapter.MarketSupplyAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.SharedPreUtil;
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

public class MyMarketDemandFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private View mRootView;
	private MarketSupplyAdapter communicateAdapter;
	private List<MarkeEntity> list = new ArrayList<>();
	private WebServiceRequest request;
	private String loadTime = "";
	private MaterialRefreshLayout mRefreshLayout;
	/**
	 * Last page received; it advances only in the success callback, so a failed load-more asks for
	 * the same page again next time.
	 */
	private int page = 1;
	private int size = 10;
	private final int refresh = 1;
	private final int loadMore = 2;
	/**
	 * Mode of the current request: refresh replaces the list from page 1, loadMore appends the
	 * next page. The callback reads this field when the response arrives rather than a copy taken
	 * at request time.
	 */
	private int loadType = refresh;
	private ImageView toTop;
	private RelativeLayout loadingView;
	private MarketDemandActivity activity;

	/**
	 * userId and isLogin cache the login state seen at the last load, so refresh() can tell
	 * whether the account has changed.
	 */
	private String userId = "";
	private String isLogin = "";

	/**
	 * Sent as the RecordType request parameter and passed to the add screen; it is set through
	 * setActivity and is empty until then.
	 */
	private String RecordType="";

	public MyMarketDemandFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	protected View createView(LayoutInflater inflater,
							  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_fragment_commun, container, false);
	}

	@Override
	protected void initView(View rootView) {
		this.mRootView = rootView;
		request = new WebServiceRequest();
		initView();
	}

	@Override
	protected void viewLoad() {
		loadingView.setVisibility(View.GONE);
		userId = SharedPreUtil.read("userId");
		isLogin = SharedPreUtil.read("logined");
		if (!SharedPreUtil.read("logined").equals("1")) {
			return;
		}

		loadType = refresh;
		loadingView.setVisibility(View.VISIBLE);
		loadData();

	}

	@Override
	protected void refreshLoad() {
		super.refreshLoad();

	}

	/**
	 * Resyncs with the current account: when signed out it empties the list, and when signed in it
	 * reloads page 1 only if the stored login flag or user id differ from the cached ones.
	 * Example: cached userId "a" and stored "b" updates both caches and starts a refresh load; the
	 * same user does nothing.
	 */
	public void refresh() {
		if (!SharedPreUtil.read("logined").equals("1")) {
			list.clear();
			communicateAdapter.notifyDataSetChanged();
			userId = SharedPreUtil.read("userId");
			isLogin = SharedPreUtil.read("logined");
			return;
		}
		if (!SharedPreUtil.read("logined").equals(
				isLogin)
				|| !SharedPreUtil.read("userId").equals(
				userId)) {

			userId = SharedPreUtil.read("userId");
			isLogin = SharedPreUtil.read("logined");
			loadType = refresh;
			loadData();
		}

	}

	@Override
	protected void initListener() {
	}

	/**
	 * Puts a newly created record at the top of the list so it appears without a reload; the page
	 * counter is not changed.
	 */
	public void addComminite(MarkeEntity communicate) {
		this.list.add(0, communicate);
		recyclerView.smoothScrollToPosition(0);
		communicateAdapter.notifyDataSetChanged();
	}

	private ImageView add_com;

	/**
	 * Must be called before the view is created; otherwise activity is null when initView builds
	 * the layout manager, the adapter and the click handler.
	 */
	public void setActivity(MarketDemandActivity activity, String RecordType) {
		this.activity = activity;
		this.RecordType = RecordType;
	}

	private void initView() {


		add_com = (ImageView) mRootView.findViewById(R.id.add_com);
		add_com.setVisibility(View.GONE);

		mRootView.findViewById(R.id.add_com).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The activity's noLogin() decides whether to abort. Because the activity
						// starts the screen, result code 3001 is delivered to the activity's
						// onActivityResult, not to this fragment.
						if (activity.noLogin()) {
							return;
						}
						Intent intent = new Intent(activity,
								AddMarketSupplyActivity.class);
						intent.putExtra("RecordType", RecordType);
						activity.startActivityForResult(intent, 3001);
					}
				});


		toTop = (ImageView) mRootView.findViewById(R.id.to_top);
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recyclerView.smoothScrollToPosition(0);
			}
		});
		loadingView = (RelativeLayout) mRootView.findViewById(R.id.loading);
		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(manager);

		communicateAdapter = new MarketSupplyAdapter(activity, list);

		recyclerView.setAdapter(communicateAdapter);
		recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						// 0 is RecyclerView.SCROLL_STATE_IDLE, so the button changes only once
						// scrolling stops. When the first attached child is adapter position 0,
						// the list is at the top and the button is hidden.
						if (newState == 0) {
							if (recyclerView
									.getChildLayoutPosition(recyclerView
											.getChildAt(0)) == 0) {
								toTop.setVisibility(View.INVISIBLE);
							} else {
								if (toTop.getVisibility() == View.GONE) {
									toTop.setVisibility(View.VISIBLE);

								}
							}
						}
					}
				});

		mRefreshLayout = (MaterialRefreshLayout) mRootView
				.findViewById(R.id.refresh);
		mRefreshLayout.setLoadMore(true);
		mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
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
	 * Reloads page 1 unconditionally, unlike refresh(), which reloads only after an account
	 * change.
	 */
	public void Refresh() {
		loadType = refresh;
		loadData();
	}

	/**
	 * Copies the edited text fields onto the existing item in place; position must be a valid
	 * index into list or get throws.
	 */
	public void updtaeDataStatue(MarkeEntity communicate, int position) {
		list.get(position).Name = communicate.Name;

		list.get(position).ProductContents = communicate.ProductContents;
		list.get(position).ProductName = communicate.ProductName;
		list.get(position).Telphone = communicate.Telphone;


		communicateAdapter.notifyDataSetChanged();
	}

	private void loadData() {
		List<WebParam> param = new ArrayList<WebParam>();
		// Example: after two successful pages page is 2, so a load-more asks for page 3; a refresh
		// always asks for page 1.
		int page_ = page + 1;
		if (loadType == refresh) {
			page_ = 1;
		}
		param.add(new WebParam("type", "1"));
		param.add(new WebParam("Page", page_));
		param.add(new WebParam("Size", size));
		param.add(new WebParam("RecordType", RecordType));
		param.add(new WebParam("Userid", SharedPreUtil.read("userId")));

		request.webRequest(Constants.WEBSERVICE_NAMESPACE,
				Constants.WEBSERVICE_ADDRESS_far, "getSupplyData",
				param, new WebServiceCallBack() {
					@Override
					public void webserviceCallSucess(String methodName,
													 final String result) {
						List<MarkeEntity> lst = new ArrayList<>();
						try {
							Gson gson = new Gson();
							JSONArray array = new JSONArray(result);
							// The page is updated after the array parses but before its elements
							// are read, so a bad element still advances the page, and the items
							// parsed so far are passed on.
							if (loadType == refresh) {
								page = 1;
								loadTime = "";
							} else {
								page++;
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								MarkeEntity item = gson.fromJson(
										object.toString(),
										MarkeEntity.class);
								lst.add(item);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						addLoadData(lst);
					}

					@Override
					public void webserviceCallFailed(String url,
													 String message) {
						activity.makeToastLongFailure("加载失败");
						// Stops whichever indicator the current mode started; page and list stay
						// as they were.
						if (loadType == refresh) {
							mRefreshLayout.finishRefresh();
						} else {
							mRefreshLayout.finishRefreshLoadMore();
						}
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}

					}
				});
	}

	/**
	 * A refresh replaces the list and always re-enables load-more. A load-more appends and turns
	 * load-more off when the batch is shorter than size: with size 10, a batch of 7 turns it off
	 * and a batch of 10 keeps it on. After appending, the list scrolls down 50 pixels toward the
	 * new rows.
	 */
	private void addLoadData(List<MarkeEntity> lst) {
		if (loadType == refresh) {
			list.clear();
			mRefreshLayout.finishRefresh();
		} else {
			mRefreshLayout.finishRefreshLoadMore();
			recyclerView.smoothScrollBy(0, 50);
		}
		if (loadType == loadMore) {
			if (lst.size() == 0 || lst.size() < size) {
				mRefreshLayout.setLoadMore(false);
			} else {
				mRefreshLayout.setLoadMore(true);
			}
		} else {
			mRefreshLayout.setLoadMore(true);
		}
		list.addAll(lst);
		communicateAdapter.notifyDataSetChanged();
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
	}

}
