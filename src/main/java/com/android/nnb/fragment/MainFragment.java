/*
 * Builds the home screen: a banner pager with page dots, a news list, a soil list, a horizontal
 * strip of local users, a strip of learning videos and a weather panel. viewLoad wires the views
 * and then starts the web-service requests. refreshLoad and updateDistrict re-read the saved
 * district and reload users and weather when it has changed. Each request callback parses the
 * reply with org.json and Gson, fills a list shared with its adapter and notifies the adapter. A
 * Handler posts MyRunnable every period milliseconds to advance the banner, and onDestroyView
 * cancels it and releases the ButterKnife bindings.
 */
package com.android.nnb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.nnb.Activity.AddCommunicateActivity;
import com.android.nnb.Activity.DistrictActivity;
import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.Activity.LearnActivity;
import com.android.nnb.Activity.MainActivity;
import com.android.nnb.Activity.MapActivity;
import com.android.nnb.Activity.MoreNewsActivity;
import com.android.nnb.Activity.MoreSoilActivity;
import com.android.nnb.Activity.NetUserActivity;
import com.android.nnb.Activity.PlantClassActivity;
import com.android.nnb.Activity.SearchActivity;
import com.android.nnb.Activity.WeathertActivity;
import com.android.nnb.Activity.util.UserPopWindow;
import com.android.nnb.R;
import com.android.nnb.adapter.LearnAdapter;
import com.android.nnb.adapter.NewsAdapter;
import com.android.nnb.adapter.ShowImgPagerAdapter;
import com.android.nnb.adapter.SoilAdapter;
import com.android.nnb.adapter.UsersAdapter;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.NetUser;
import com.android.nnb.entity.News;
import com.android.nnb.entity.Report;
import com.android.nnb.entity.VideoEntity;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host activity, supplied through setActivity. initView builds every adapter with it and
	 * onClick dereferences it, so it must be set before viewLoad runs.
	 */
	private MainActivity activity;
	private ViewPager viewPagerImg;
	private LinearLayout ll_spot;
	/**
	 * One dot view per banner image, in the same order as topImgs. updateSpot selects the dot that
	 * matches the current page.
	 */
	private List<ImageView> topSpots = new ArrayList<>();
	private TextView tv_weather;
	private MyListView listView;
	private RecyclerView recyclerView, recyclerViewLearn;
	private View mRootView;
	private UsersAdapter usersAdapter;
	private UserPopWindow userPopWindow;
	private TextView textViewDistrict;
	private MyRunnable myRunnable = new MyRunnable();
	/**
	 * Delay in milliseconds between automatic banner advances, used for the first post in getNews
	 * and for each repost in MyRunnable.
	 */
	private int period = 5000;
	private Handler postHandler = new Handler();

	private ShowImgPagerAdapter showImgPagerAdapter;
	/**
	 * The first three articles from GetArticleNew, shown in the banner pager. Every later article
	 * goes to newsList.
	 */
	private List<News> topImgs = new ArrayList<>();
	/**
	 * Banner page position. onPageScrolled overwrites it with the page being scrolled, and
	 * MyRunnable increments it before moving the pager.
	 */
	private int imgIndex = 0;

	private NewsAdapter newsAdapter;
	private List<News> newsList = new ArrayList<>();

	private MyListView list_view_soil;
	/**
	 * SoilCallback, in the same package, reads this list and soilAdapter directly, so both must
	 * stay visible within the package.
	 */
	List<Report> SoilList = new ArrayList<>();
	SoilAdapter soilAdapter;

	private List<NetUser> netUserList = new ArrayList<>();
	private LearnAdapter learnAdapter;
	private List<VideoEntity> videosList = new ArrayList<>();

	/**
	 * 天气相关
	 */
	@BindView(R.id.iv_weather)
	ImageView ivWeather;
	@BindView(R.id.tv_place)
	TextView tvPlace;
	@BindView(R.id.tv_weather)
	TextView tvWeather;
	@BindView(R.id.tv_temperature)
	TextView tvTemperature;
	@BindView(R.id.tv_wind)
	TextView tvWind;
	@BindView(R.id.tv_humidity)
	TextView tvHumidity;

	public static boolean refresh = false;

	/**
	 * Cached longitude and latitude from LocationHelper. A value of 0 means not yet read, and
	 * getWeather stops sending requests once x is nonzero.
	 */
	private double x, y;
	LinearLayout ll_nofunc;
	TextView tv_info;
	ImageView iv_users;
	/**
	 * 用户登陆状态
	 */
	private String userId = "", isLogin = "";
	/**
	 * Returned by ButterKnife.bind in createView. Unbinding in onDestroyView nulls the six weather
	 * views, so callbacks that arrive later must check them.
	 */
	Unbinder unbinder;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

	}

	@Override
	protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_fragment_main, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView(View mRootView) {
		this.mRootView = mRootView;
	}

	@Override
	protected void viewLoad() {
		// initView must run first, because every request callback writes into the adapters and
		// views it creates.
		initView();
		getNews();
		getUsers();
		getVideos();
		getWeather();
	}

	@Override
	protected void refreshLoad() {
		// Only a non-empty saved district that differs from the label triggers a new users
		// request. Weather is requested on every refresh, but getWeather returns early once
		// coordinates are cached.
		String str = SharedPreUtil.read("districtCountry");
		if (!str.equals("") && !str.equals(textViewDistrict.getText().toString())) {
			textViewDistrict.setText(str);
			getUsers();
		}
		getWeather();
		userId = SharedPreUtil.read("userId");
		isLogin = SharedPreUtil.read("logined");
		getSoil();
		super.refreshLoad();
	}

	private void initView() {
		viewPagerImg = (ViewPager) mRootView.findViewById(R.id.view_img_pager);
		ll_spot = (LinearLayout) mRootView.findViewById(R.id.ll_spot);
		// The page listener keeps the dots and imgIndex in step with the pager, including page
		// changes made by MyRunnable.
		viewPagerImg.addOnPageChangeListener(pageChangeListener);

		mRootView.findViewById(R.id.rl_weather).setOnClickListener(this);
		mRootView.findViewById(R.id.tv_dist).setOnClickListener(this);
		mRootView.findViewById(R.id.iv_camera).setOnClickListener(this);
		mRootView.findViewById(R.id.iv_dist).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_tomap).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_fangzhi).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_add_map).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_plant_class).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_search).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_soil_bg).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_information).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_announcement).setOnClickListener(this);
		mRootView.findViewById(R.id.ll_service).setOnClickListener(this);

		tv_weather = (TextView) mRootView.findViewById(R.id.tv_weather);
		textViewDistrict = (TextView) mRootView.findViewById(R.id.tv_dist);
		// Without a saved district the label keeps the layout's text, which getUsers then compares
		// with the empty string and R.string.nogps.
		String str = SharedPreUtil.read("districtCountry");
		if (!str.equals("")) {
			textViewDistrict.setText(str);
		}

		listView = (MyListView) mRootView.findViewById(R.id.list_view);
		newsAdapter = new NewsAdapter(activity, newsList);
		listView.setAdapter(newsAdapter);
		mRootView.findViewById(R.id.iv_news).setOnClickListener(this);

		list_view_soil = (MyListView) mRootView.findViewById(R.id.list_view_soil);
		soilAdapter = new SoilAdapter(activity, SoilList);
		list_view_soil.setAdapter(soilAdapter);
		mRootView.findViewById(R.id.iv_soil).setOnClickListener(this);


		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		usersAdapter = new UsersAdapter(activity, netUserList, new ItemClick() {
			@Override
			public void onItemClick(int position) {
				// Looks up the tapped user in netUserList and shows it in the popup. userPopWindow
				// is created below in this method, before any tap can be dispatched.
				userPopWindow.showPopupWindow(netUserList.get(position));
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(usersAdapter);
		mRootView.findViewById(R.id.iv_users).setOnClickListener(this);
		// Kept so that setHasUser can hide this button, which opens NetUserActivity, together with
		// the strip.
		iv_users = (ImageView) mRootView.findViewById(R.id.iv_users);

		userPopWindow = new UserPopWindow(activity, recyclerView);
		ll_nofunc = (LinearLayout) mRootView.findViewById(R.id.ll_nofunc);
		tv_info = (TextView) mRootView.findViewById(R.id.tv_info);

		recyclerViewLearn = (RecyclerView) mRootView.findViewById(R.id.recycler_view_learn);
		learnAdapter = new LearnAdapter(activity, videosList);
		recyclerViewLearn.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		recyclerViewLearn.setAdapter(learnAdapter);
		mRootView.findViewById(R.id.iv_learns).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores a tap that the activity reports as a double click, so one tap cannot open a
		// screen twice.
		if (activity.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_tomap:
				activity.startActivity(new Intent(activity, MapActivity.class));
				break;
			case R.id.ll_fangzhi:
				// Entries that need an account return here when noLogin is true and open nothing.
				if (activity.noLogin()) {
					return;
				}
				activity.startActivity(new Intent(activity, WeathertActivity.class));
				break;
			case R.id.ll_add_map:
				if (activity.noLogin()) {
					return;
				}
				// Started through the activity, so the 2002 result arrives in the activity's
				// onActivityResult, not in this fragment.
				activity.startActivityForResult(new Intent(activity, FarmingMapActivity.class), 2002);
				break;
			case R.id.ll_plant_class:
				activity.startActivity(new Intent(activity, PlantClassActivity.class));
				break;
			case R.id.ll_search:
				activity.startActivity(new Intent(activity, SearchActivity.class));
				break;
			case R.id.ll_soil_bg:
				activity.startActivity(new Intent(activity, MoreSoilActivity.class));
				break;
			case R.id.ll_information:
				activity.startActivity(new Intent(activity, MoreNewsActivity.class));
				break;
			case R.id.iv_news:
				activity.startActivity(new Intent(activity, MoreNewsActivity.class));
				break;
			case R.id.iv_camera:
				if (activity.noLogin()) {
					return;
				}
				activity.startActivity(new Intent(activity, AddCommunicateActivity.class));
				break;
			case R.id.iv_dist:
			case R.id.tv_dist:
				// Both the district icon and the label open the picker. Its 1001 result also goes
				// to the activity, and updateDistrict reads the chosen district from SharedPreUtil
				// rather than from an intent.
				activity.startActivityForResult(new Intent(activity, DistrictActivity.class), 1001);
				break;
			case R.id.iv_soil:
				activity.startActivity(new Intent(activity, MoreSoilActivity.class));
				break;
			case R.id.iv_users:
				activity.startActivity(new Intent(activity, NetUserActivity.class));
				break;
			case R.id.iv_learns:
				activity.startActivity(new Intent(activity, LearnActivity.class));
				break;
			default:
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending banner advance so that MyRunnable does not move a pager whose view is
		// gone. unbind then nulls the weather views.
		postHandler.removeCallbacks(myRunnable);
		unbinder.unbind();
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	public void updateDistrict() {
		// Uses the same check as refreshLoad. For example, with label "A" and saved "B", the label
		// becomes "B" and users reload; with saved "" the label stays "A".
		String temp = textViewDistrict.getText().toString();
		String district = SharedPreUtil.read("districtCountry");
		if (!temp.equals(district) && !district.equals("")) {
			textViewDistrict.setText(district);
			getUsers();
		}
		getWeather();
	}

	public void getNews() {
		List<WebParam> list = new ArrayList<WebParam>();
		// Requests page 1 with 10 articles. With 10 returned, three fill the banner and seven fill
		// the news list.
		list.add(new WebParam("Page", 1));
		list.add(new WebParam("Size", 10));
		list.add(new WebParam("userId", SharedPreUtil.read("userId")));
		list.add(new WebParam("type", "1"));
		list.add(new WebParam("Datetime", ""));
		list.add(new WebParam("main", true));
		WebServiceRequest wsr = new WebServiceRequest();
		wsr.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetArticleNew", list, new WebServiceCallBack() {

			@Override
			public void webserviceCallSucess(String title, String result) {
				try {
					Gson gson = new Gson();
					JSONArray ja = new JSONArray(result);
					// Items are appended to topImgs, topSpots, ll_spot and newsList as they are
					// parsed. A JSONException stops the loop but keeps what was added, and the
					// adapters below are still set and notified.
					for (int i = 0; i < ja.length(); i++) {
						News t = gson.fromJson(ja.getJSONObject(i).toString(), News.class);
						if (i < 3) {
							topImgs.add(t);

							View spot = View.inflate(activity, R.layout.spot_image, null);
							ImageView spotImg = (ImageView) spot.findViewById(R.id.iv_spot);
							// Only the dot of the first banner image starts selected.
							spotImg.setSelected(i == 0);
							ll_spot.addView(spot);
							topSpots.add(spotImg);
						} else {
							newsList.add(t);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A new pager adapter is built over topImgs on each success, even when the list is
				// empty.
				showImgPagerAdapter = new ShowImgPagerAdapter(activity, topImgs);
				viewPagerImg.setAdapter(showImgPagerAdapter);
				newsAdapter.notifyDataSetChanged();

				// Auto-advance starts with at least one banner image. MyRunnable moves and reposts
				// only with two or more, so with exactly one image it runs once and stops.
				if (topImgs.size() > 0) {
					postHandler.postDelayed(myRunnable, period);
				}
			}

			@Override
			public void webserviceCallFailed(String title, String result) {
				Log.d("GetArticleNew", result);
			}
		});
	}

	/**
	 * Shows either the user strip with its button or the ll_nofunc panel, never both.
	 */
	private void setHasUser(boolean has) {
		if (has) {
			recyclerView.setVisibility(View.VISIBLE);
			iv_users.setVisibility(View.VISIBLE);
			ll_nofunc.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			iv_users.setVisibility(View.GONE);
			ll_nofunc.setVisibility(View.VISIBLE);
		}
	}

	public void getUsers() {
		String district = textViewDistrict.getText().toString().trim();
		// No request is sent for an empty label or the R.string.nogps text. The strip is hidden
		// and R.string.country_noloca is shown instead.
		if (district.equals("") || district.equals(activity.getResources().getString(R.string.nogps))) {
			setHasUser(false);
			tv_info.setText(activity.getResources().getString(R.string.country_noloca));
			return;
		}
		// The strip is shown before the reply arrives, and the callbacks below may hide it again.
		setHasUser(true);

		List<WebParam> list = new ArrayList<WebParam>();
		// The request sends the saved district, not the trimmed label text checked above.
		list.add(new WebParam("country", SharedPreUtil.read("districtCountry")));
		list.add(new WebParam("main", true));
		WebServiceRequest wsr = new WebServiceRequest();
		wsr.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetUsers", list, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String title, String result) {
				try {
					// The list is cleared before parsing. A JSON error therefore leaves only the
					// users parsed so far, and the adapter is not notified of them.
					netUserList.clear();
					JSONArray ja = new JSONArray(result);
					Gson gson = new Gson();
					for (int i = 0; i < ja.length(); i++) {
						NetUser t = gson.fromJson(ja.getJSONObject(i).toString(), NetUser.class);
						netUserList.add(t);
					}
					if (netUserList.size() > 0) {
						// user_view is looked up in the activity's layout, not in mRootView.
						activity.findViewById(R.id.user_view).setVisibility(View.VISIBLE);
						setHasUser(true);
					} else {
						// An empty reply shows R.string.country_nofunc in the panel in place of
						// the strip.
						tv_info.setText(activity.getResources().getString(R.string.country_nofunc));
						setHasUser(false);
					}
					usersAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void webserviceCallFailed(String title, String result) {
				// On failure the list is emptied but the strip stays visible, so it shows no
				// items.
				netUserList.clear();
				usersAdapter.notifyDataSetChanged();
				setHasUser(true);
			}
		});
	}

	public void getVideos() {
		List<WebParam> list = new ArrayList<>();
		list.add(new WebParam("main", true));
		list.add(new WebParam("key", ""));
		list.add(new WebParam("userName", ""));
		WebServiceRequest wsr = new WebServiceRequest();
		wsr.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetVideos", list, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String title, String result) {
				try {
					// Replaces the video list. A JSON error skips the adapter refresh, so the
					// adapter is not told about items already parsed.
					videosList.clear();
					JSONArray ja = new JSONArray(result);
					Gson gson = new Gson();
					for (int i = 0; i < ja.length(); i++) {
						VideoEntity t = gson.fromJson(ja.getJSONObject(i).toString(), VideoEntity.class);
						videosList.add(t);
					}
					learnAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void webserviceCallFailed(String title, String result) {

			}
		});
	}

	/**
	 * 获取天气
	 */
	public void getWeather() {
		// A location fix is required. Once x holds a nonzero longitude, later calls return at the
		// next check, so at most one weather request is sent while x stays set.
		if (LocationHelper.location == null) {
			return;
		}
		if (x != 0) {
			return;
		}
		if (LocationHelper.location != null) {
			x = LocationHelper.location.getLongitude();
			y = LocationHelper.location.getLatitude();
		}
		List<WebParam> list = new ArrayList<>();
		// A coordinate of exactly 0 is sent as an empty string; for example, latitude 0.0 gives
		// y="".
		list.add(new WebParam("x", x == 0 ? "" : String.valueOf(x)));
		list.add(new WebParam("y", y == 0 ? "" : String.valueOf(y)));
		// GpsCountry sends the saved locationCountry value. The reply handler also uses it to
		// label the panel.
		list.add(new WebParam("GpsCountry", SharedPreUtil.read("locationCountry")));
		new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetWeather", list, new WebServiceCallBack() {
			@Override
			public void webserviceCallSucess(String s, String s1) {
				try {
					JSONObject jsonObject = new JSONObject(s1);
					// Each key is read with getString, so a missing key throws JSONException and
					// the panel keeps its previous content.
					String temperature = jsonObject.getString("temperature");
					String humidity = jsonObject.getString("humidity");
					String direction = jsonObject.getString("direction");
					String skycon = jsonObject.getString("Skycon");
					String imgUrl = jsonObject.getString("imgURl");
					// The view may be gone when the reply arrives, because unbind in onDestroyView
					// sets the bound views to null.
					if (ivWeather == null) {
						return;
					}
					Glide.with(activity).load(imgUrl).placeholder(R.mipmap.weather_error).into(ivWeather);
					tvPlace.setText(SharedPreUtil.read("locationCountry") + "天气");
					tvWeather.setText(skycon);
					tvTemperature.setText(temperature);
					tvWind.setText(direction);
					tvHumidity.setText(humidity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void webserviceCallFailed(String s, String s1) {

			}
		});
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int i, float v, int i1) {
			// Records the scrolled page and refreshes the dots on every scroll callback, so
			// MyRunnable continues from the page the user left.
			imgIndex = i;
			updateSpot(i);
		}

		@Override
		public void onPageSelected(int i) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	};

	private void updateSpot(int position) {
		// The modulo maps a pager position onto the dot count. For example, with 3 images position
		// 4 selects dot 1. It is skipped while topImgs is empty.
		if (topImgs.isEmpty()) {
			return;
		}
		int index = position % topImgs.size();
		for (int i = 0; i < topSpots.size(); i++) {
			topSpots.get(i).setSelected(i == index);
		}
	}

	public void getSoil() {
	}

	/**
	 * Advances the banner one page per period and reposts itself only while there are two or more
	 * banner images and a pager adapter exists. Example: imgIndex 4 becomes 5, and updateSpot maps
	 * 5 to dot 2 of three.
	 */
	private class MyRunnable implements Runnable {

		@Override
		public void run() {
			if (topImgs.size() > 1 && showImgPagerAdapter != null) {
				imgIndex++;
				viewPagerImg.setCurrentItem(imgIndex);
				postHandler.postDelayed(myRunnable, period);
			}
		}
	}
}
