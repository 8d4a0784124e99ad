/*
 * Drives the home screen: a rotating image pager with indicator dots over a news list, a
 * horizontal row of users for the chosen district, a horizontal row of videos, a weather card, a
 * soil report list and a one-line notice. viewLoad looks up the views through initView and then
 * fires one remote request per section; each callback clears its own backing list, refills it from
 * JSON with Gson and notifies the adapter built on that same list instance. refreshLoad and
 * updateDistrict re-request users when the stored district changes, and also retry weather and
 * soil. The stored MainActivity serves as context for the adapters, the popup and every Intent,
 * and getUsers reads its resources during viewLoad, so setActivity has to be called before
 * viewLoad.
 */
package com.android.nnb.Activity.main.fragment;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.nnb.Activity.AddCommunicateActivity;
import com.android.nnb.Activity.DefendControlActivty;
import com.android.nnb.Activity.DistrictActivity;
import com.android.nnb.Activity.WeatherForecastActivity;
import com.android.nnb.Activity.FarmerssKillActivity;
import com.android.nnb.Activity.LearnActivity;
import com.android.nnb.Activity.MapActivity;
import com.android.nnb.Activity.MarketDemandActivity;
import com.android.nnb.Activity.MeteorologicalActivity;
import com.android.nnb.Activity.MoreNewsActivity;
import com.android.nnb.Activity.MoreSoilActivity;
import com.android.nnb.Activity.MyShopActivity;
import com.android.nnb.Activity.NetUserActivity;
import com.android.nnb.Activity.SearchActivity;
import com.android.nnb.Activity.SomeInspectionsActivity;
import com.android.nnb.Activity.SubsidiesActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.notice.NoticeListActivity;
import com.android.nnb.Activity.plantclass.PlantClassActivity;
import com.android.nnb.Activity.qrcode.QrCodeActivity;
import com.android.nnb.Activity.query.QueryActivity;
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
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.jmessage.LoginUnit;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.CustomOperateDialog;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.MyListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.utils.Log;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    public static boolean refresh;
    private View mRootView;
    private TextView textViewDistrict;
    private MyListView listView;
    private NewsAdapter newsAdapter;
    private MainActivity activity;
    private ViewPager viewPagerImg;
    LinearLayout ll_spot;
    /**
     * Indicator dots, kept index-aligned with topImgs: entry j is the dot for pager image j.
     */
    private List<ImageView> topSpots = new ArrayList<>();
    /**
     * Delay in milliseconds between automatic pager advances and before the first one.
     */
    private int period = 5000;
    private Handler postHandler = new Handler();
    private MyRunnable myRunnable;
    /**
     * The first three items of the latest non-empty news response, shown in the pager rather than
     * in the list.
     */
    private List<News> topImgs = new ArrayList<>();
    /**
     * Current pager position; MyRunnable increments it, and any scroll overwrites it so that
     * automatic advancing continues from where a manual swipe stopped.
     */
    private int imgIndex = 0;
    private List<News> newsList = new ArrayList<>();
    /**
     * Package-visible so that SoilListCallBack can refill it; the same instance is handed to
     * soilAdapter, so it must be cleared and refilled, never replaced.
     */
    List<Report> SoilList= new ArrayList<>();
    private List<NetUser> netUserList = new ArrayList<>();
    private List<VideoEntity> videosList = new ArrayList<>();
    private String userId = "";
    private String isLogin = "";
    SoilAdapter soilAdapter;

    /**
     * Selects exactly one dot by taking the pager position modulo the image count. With 3 images,
     * position 4 gives 4 % 3 = 1, so dot 1 is selected and dots 0 and 2 are cleared. The early
     * return on an empty list avoids a division by zero before any news has arrived.
     */
    private void updateSpot(int index) {
        if (topImgs.isEmpty()) {
            return;
        }
        int i=index%topImgs.size();
        for (int j = 0; j < topSpots.size(); j++) {
            topSpots.get(j).setSelected(j == i);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);// 在这里可以获取宿主Activity和传递过来的参数
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only stores the root; the no-argument initView later looks every view up from mRootView, so
     * this must have run first.
     */
    @Override
    protected void initView(View mRootView) {
        this.mRootView = mRootView;
    }

    /**
     * Responses come back in any order, and each callback touches only its own section, so the
     * order of these requests does not matter; initView must come first because every callback
     * writes to views and adapters it creates.
     */
    @Override
    protected void viewLoad() {
        initView();
        getNews();
        getUsers();
        getVideos();
        getWeather();
        getSoil();

        GetSomeInspections();


        // The Login call in getEppoType runs only while no "EppoType" value is stored, so once
        // saved user info provides that value, later loads skip it.
        if(SharedPreUtil.read("EppoType").equals("")){getEppoType();}




    }

    /**
     * Sends the request with no parameters and shows the returned text in tv_tongzhi; a null or
     * empty result and a failed call both fall back to the same fixed text, so the line is never
     * left blank after a reply.
     */
    public  void GetSomeInspections(){
        List<WebParam> paramList = new ArrayList<>();


        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetSomeInspections",
                paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {


                if(result!=null&&result.length()>0){
                    tv_tongzhi.setText(result+"");
                }
                else {
                    tv_tongzhi.setText("最近菜价：土豆1.44元一斤 西红柿2.62元一斤 冬瓜0.62元一斤 黄瓜1.55元一斤 洋葱1.07元一斤");
                }

            }

            @Override
            public void webserviceCallFailed(String method, String result) {

                tv_tongzhi.setText("最近菜价：土豆1.44元一斤 西红柿2.62元一斤 冬瓜0.62元一斤 黄瓜1.55元一斤 洋葱1.07元一斤");

            }
        });



    }

    /**
     * Users are re-requested only when the stored district is non-empty and differs from the
     * displayed one, which avoids a reload on every return to the screen. Weather is always
     * attempted, but getWeather returns at once after its first successful capture of coordinates.
     * Soil is always reloaded, because it depends on the stored city and county rather than on the
     * displayed district.
     */
    @Override
    protected void refreshLoad() {
        String district = SharedPreUtil.read("districtCountry");
        if (!district.equals("") && !district.equals(textViewDistrict.getText().toString())) {
            textViewDistrict.setText(district);
            getUsers();
        }
        getWeather();

        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        getSoil();
        super.refreshLoad();
    }

    /**
     * Registers this fragment as the click listener for each navigation entry and builds every
     * adapter on the field lists, which the request callbacks later refill in place.
     */
    private void initView() {
        viewPagerImg = (ViewPager) mRootView.findViewById(R.id.view_img_pager);
        ll_spot = (LinearLayout) mRootView.findViewById(R.id.ll_spot);
        viewPagerImg.addOnPageChangeListener(pageChangeListener);
        tv_tongzhi = (TextView) mRootView.findViewById(R.id.tv_tongzhi);
        mRootView.findViewById(R.id.rl_weather).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_dist).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_dist).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_tomap).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_fangzhi).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_add_map).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_plant_class).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_search).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_social_org).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_soil_bg).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_information).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_announcement).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_service).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_bcsb).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_farmerss).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_market).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_subsidies).setOnClickListener(this);
        tv_weather = (TextView) mRootView.findViewById(R.id.tv_weather);
        textViewDistrict = (TextView) mRootView.findViewById(R.id.tv_dist);
        // The stored district replaces the layout's default text only when non-empty; getUsers
        // later treats an empty label, or one equal to the no-GPS string, as having no location.
        String district = SharedPreUtil.read("districtCountry");
        if (!district.equals(""))
            textViewDistrict.setText(district);
        listView = (MyListView) mRootView.findViewById(R.id.list_view);
        newsAdapter = new NewsAdapter(activity, newsList);
        listView.setAdapter(newsAdapter);
        mRootView.findViewById(R.id.iv_news).setOnClickListener(this);
        list_view_soil=(MyListView)mRootView.findViewById(R.id.list_view_soil);
        soilAdapter=new SoilAdapter(activity,SoilList);
        list_view_soil.setAdapter(soilAdapter);
        mRootView.findViewById(R.id.iv_soil).setOnClickListener(this);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);


        // The position indexes netUserList directly, which is safe because the adapter displays
        // that same list. userPopWindow is assigned a few lines below, but it is read only when a
        // click happens, so it is already set by then.
        usersAdapter = new UsersAdapter(activity, netUserList, new ItemClick() {
            @Override
            public void onItemClick(int position) {
                userPopWindow.showPopupWindow(netUserList.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(usersAdapter);
        mRootView.findViewById(R.id.iv_users).setOnClickListener(this);
        iv_users = (ImageView) mRootView.findViewById(R.id.iv_users);
        userPopWindow = new UserPopWindow(activity,recyclerView);
        ll_nofunc = (LinearLayout) mRootView.findViewById(R.id.ll_nofunc);
        tv_info = (TextView) mRootView.findViewById(R.id.tv_info);


        recyclerViewLearn = (RecyclerView) mRootView.findViewById(R.id.recycler_view_learn);
        learnAdapter = new LearnAdapter(activity, videosList);
        recyclerViewLearn.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewLearn.setAdapter(learnAdapter);
        mRootView.findViewById(R.id.iv_learns).setOnClickListener(this);

    }

    private UsersAdapter usersAdapter;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewLearn;
    private LearnAdapter learnAdapter;
    ImageView iv_users;
    private UserPopWindow userPopWindow;
    LinearLayout ll_nofunc;
    TextView tv_info;
    /**
     * Filled by ButterKnife.bind in createView; unbind sets these back to null, which the weather
     * callback checks for.
     */
    @BindView(R.id.ll_saoyisao)
    LinearLayout llSaoyisao;
    Unbinder unbinder;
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
    private TextView tv_weather;

    private CustomOperateDialog mBubbleDialog;
    private LinearLayout view_tanchaung;
    public TextView tv_tongzhi;
    private MyListView list_view_soil;

    Unbinder unbinder1;

    /**
     * Opens the QR scanner from the scan entry; this path does not go through the double-click
     * guard used by onClick(View).
     */
    @OnClick(R.id.ll_saoyisao)
    public void onClick() {
        activity.startActivity(new Intent(activity, QrCodeActivity.class));
    }

    /**
     * Ignores the tap when the activity reports a double click. The map query, weather and notice
     * entries also return without navigating when activity.noLogin() is true. Several ids lead to
     * the same screen, for example both the news icon and the information entry open
     * MoreNewsActivity.
     */
    @Override
    public void onClick(View view) {
        if (activity.isDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.rl_weather:
                activity.startActivity(new Intent(activity, WeatherForecastActivity.class));
                break;
            case R.id.tv_dist:
            case R.id.iv_dist:
                // Started on the activity with request code 1001, so the result is delivered to
                // MainActivity rather than to this fragment.
                activity.startActivityForResult(new Intent(activity, DistrictActivity.class), 1001);
                break;
            case R.id.iv_news:
                activity.startActivity(new Intent(activity, MoreNewsActivity.class));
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
            case R.id.ll_tomap:
                activity.startActivity(new Intent(activity, MapActivity.class));
                break;
            case R.id.ll_fangzhi:
                if (activity.noLogin())
                    return;
                activity.startActivity(new Intent(activity, MeteorologicalActivity.class));
                break;
            case R.id.ll_add_map:
                if (activity.noLogin())
                    return;
                // Request code 2002 likewise goes back to MainActivity's result handling.
                activity.startActivityForResult(new Intent(activity, QueryActivity.class), 2002);
                break;
            case R.id.ll_plant_class:
                activity.startActivity(new Intent(activity, PlantClassActivity.class));
                break;
            case R.id.ll_search:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.ll_social_org:
                activity.startActivity(new Intent(activity, MyShopActivity.class));
                break;
            case R.id.ll_soil_bg:
                activity.startActivity(new Intent(activity, MoreSoilActivity.class));
                break;
            case R.id.ll_information:
                activity.startActivity(new Intent(activity, MoreNewsActivity.class));
                break;
            case R.id.ll_announcement:
                activity.startActivity(new Intent(activity, SubsidiesActivity.class));
                break;
            case R.id.ll_service:
                activity.startActivity(new Intent(activity, DefendControlActivty.class));
                break;
            case R.id.ll_bcsb:
                activity.startActivity(new Intent(activity, PlantClassActivity.class));
                break;
            case R.id.ll_farmerss:
                activity.startActivity(new Intent(activity, FarmerssKillActivity.class));
                break;
            case R.id.ll_market:
                activity.startActivity(new Intent(activity, MarketDemandActivity.class));
                break;

            case R.id.ll_subsidies:
                if (activity.noLogin())
                    return;
                activity.startActivity(new Intent(activity, NoticeListActivity.class));
                break;
            case R.id.ll_1:
                activity.startActivity(new Intent(activity, SomeInspectionsActivity.class));
                break;
            case R.id.ll_2:
                activity.startActivity(new Intent(activity, AddCommunicateActivity.class));
                break;
        }
    }


    /**
     * Repeats the Login call with the stored phone number and password. When the reply's "result"
     * is true, it saves the "message" object as user info and then signs in the messaging user
     * through LoginUnit. A false result, a parse error and a failed call all leave the stored
     * state unchanged.
     */
    public void getEppoType(){
        List<WebParam> paramList = new ArrayList<WebParam>();
        paramList.add(new WebParam("TelPhone",SharedPreUtil.read("telphone")));
        paramList.add(new WebParam("PassWord" ,SharedPreUtil.read("passWord")));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "Login",
                paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {

                    JSONObject js = new JSONObject(result);

                    if(js.getBoolean("result")){

                        SharedPreUtil.saveUserInfo(js.getJSONObject("message"));
                        new LoginUnit().MessageLoginMyUser();

                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String result) {

            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        postHandler.removeCallbacks(myRunnable);
        myRunnable = null;
        unbinder.unbind();

    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the pager forward one page per period and reschedules itself only while there is more
     * than one image and an adapter. Once that check fails, the chain stops, but myRunnable stays
     * non-null, so getNews does not start it again.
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

    /**
     * Same district check as in refreshLoad: it reloads users only for a non-empty stored district
     * that differs from the label, then attempts weather.
     */
    public void updateDistrict() {
        String s = textViewDistrict.getText().toString();
        String s1 = SharedPreUtil.read("districtCountry");
        if (!s.equals(s1) && !s1.equals("")) {
            textViewDistrict.setText(s1);
            getUsers();
        }
        getWeather();
    }

    /**
     * Requests page 1 with 10 items. Items 0 to 2 become pager images, each with a dot and the
     * first dot pre-selected, and the rest go to the list: a 10-item reply gives 3 pager images
     * and 7 list rows.
     */
    public void getNews() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("Page", 1));
        params.add(new WebParam("Size", 10));
        params.add(new WebParam("userId", SharedPreUtil.read("userId")));
        params.add(new WebParam("type", "1"));
        params.add(new WebParam("Datetime", ""));
        params.add(new WebParam("main", true));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetArticleNew"
                , params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(result);
                    // Old content is cleared only when the reply has items, so an empty array
                    // keeps whatever was shown before; a reply that is not a JSON array throws
                    // before this point and also keeps it.
                    if (jsonArray.length() > 0) {
                        newsList.clear();
                        topImgs.clear();
                        ll_spot.removeAllViews();
                        topSpots.clear();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        News news = gson.fromJson(jsonArray.getJSONObject(i).toString(), News.class);
                        if (i < 3) {
                            topImgs.add(news);
                            // Each top image gets its own inflated dot view, added in order, so
                            // the dot index matches the image index used by updateSpot.
                            View view = View.inflate(activity, R.layout.spot_image, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_spot);
                            imageView.setSelected(i == 0);
                            ll_spot.addView(view);
                            topSpots.add(imageView);
                        } else
                            newsList.add(news);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The pager adapter is created on the first reply, using topImgs as its list;
                // later replies only notify it, because the list is refilled in place.
                if (showImgPagerAdapter == null) {
                    showImgPagerAdapter = new ShowImgPagerAdapter(activity, topImgs);
                    viewPagerImg.setAdapter(showImgPagerAdapter);
                } else
                    showImgPagerAdapter.notifyDataSetChanged();
                newsAdapter.notifyDataSetChanged();

                // Auto-advance is scheduled only for the first reply that has images; later
                // replies reuse the already-running chain.
                if (topImgs.size() > 0 && myRunnable == null) {
                    myRunnable = new MyRunnable();
                    postHandler.postDelayed(myRunnable, period);
                }
            }

            @Override
            public void webserviceCallFailed(String method, String result) {
                Log.d("GetArticleNew", result);
            }
        });
    }

    /**
     * Only onPageScrolled is used. It fires throughout every scroll, manual or programmatic, and
     * keeps imgIndex and the selected dot in step with the visible page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            imgIndex = position;
            updateSpot(position);
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private ShowImgPagerAdapter showImgPagerAdapter;

    /**
     * Switches between the user row with its more icon and the placeholder panel, whose text the
     * callers set in tv_info.
     */
    private void setHasUser(boolean hasUser) {
        if (hasUser) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_users.setVisibility(View.VISIBLE);
            ll_nofunc.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            iv_users.setVisibility(View.GONE);
            ll_nofunc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the displayed label only to decide whether to ask at all; the request itself sends the
     * stored district. With no usable district, it shows the placeholder with the no-location
     * message and returns without a network call.
     */
    public void getUsers() {
        String s = textViewDistrict.getText().toString().trim();
        if (s.equals("") || s.equals(activity.getResources().getString(R.string.nogps))) {
            setHasUser(false);
            tv_info.setText(activity.getResources().getString(R.string.country_noloca));
            return;
        } else
            setHasUser(true);
        List<WebParam> params = new ArrayList<>();

        params.add(new WebParam("country", SharedPreUtil.read("districtCountry")));
        params.add(new WebParam("main", true));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetUsers"
                , params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {

                // The list is cleared before parsing, so an unparsable reply leaves the row empty,
                // while the row keeps whatever visibility it had before.
                try {
                    netUserList.clear();
                    JSONArray jsonArray = new JSONArray(result);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NetUser netUser = gson.fromJson(jsonArray.getJSONObject(i).toString(), NetUser.class);
                        netUserList.add(netUser);
                    }
                    if (netUserList.size() > 0) {
                        // The wrapper view is looked up through the activity, not the fragment
                        // root, and made visible once there is at least one user.
                        activity.findViewById(R.id.user_view).setVisibility(View.VISIBLE);
                        setHasUser(true);
                    } else {
                        tv_info.setText(activity.getResources().getString(R.string.country_nofunc));
                        setHasUser(false);
                    }
                    usersAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // On failure the row is emptied but kept visible rather than switched to the
            // placeholder.
            @Override
            public void webserviceCallFailed(String method, String result) {
                netUserList.clear();
                usersAdapter.notifyDataSetChanged();
                setHasUser(true);
            }
        });
    }

    /**
     * Goes through the async HTTP client instead of the web-service wrapper and reads the "Data"
     * array of the JSON reply into videosList. Any exception is caught after clearing, which can
     * leave the list empty or partly filled and the adapter not notified. Failures are only passed
     * to the superclass handler.
     */
    public void getVideos() {
        RequestParams params = new RequestParams();
        params.put("main", true);
        params.put("key", "");
        params.put("userName", "");
        AsyncHttpClientUtil.post("/Service1/getVideos", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    videosList.clear();
                    Gson gson = new Gson();
                    JSONArray jsonArray = response.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoEntity videoEntity = gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoEntity.class);
                        videosList.add(videoEntity);
                    }
                    learnAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });


    }

    /**
     * Coordinates captured from LocationHelper; a non-zero x marks that the weather request has
     * already been sent.
     */
    private double x, y;

    /**
     * Needs a known location and runs only until x holds a non-zero longitude, so in practice it
     * sends one request per fragment instance. A longitude of exactly 0 leaves x at 0, so the call
     * repeats on every refresh, and both zero coordinates are sent as empty strings. The stored
     * "locationCountry" is sent along and also used to label the card.
     */
    public void getWeather() {
        if(LocationHelper.location==null)
            return;
        if (x != 0)
            return;
        if(LocationHelper.location!=null) {
            x = LocationHelper.location.getLongitude();
            y = LocationHelper.location.getLatitude();
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("x", x == 0 ? "" : String.valueOf(x)));
        params.add(new WebParam("y", y == 0 ? "" : String.valueOf(y)));
        params.add(new WebParam("GpsCountry", SharedPreUtil.read("locationCountry")));

        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetWeather",
                params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String strTemper = jsonObject.getString("temperature");
                    String strHumidity = jsonObject.getString("humidity");
                    String strWind = jsonObject.getString("direction");
                    String strWeather = jsonObject.getString("Skycon");
                    String imgUrl = jsonObject.getString("imgURl");
                    // After onDestroyView has unbound the views, these fields are null, and this
                    // return keeps a late reply from touching them.
                    if (ivWeather == null) {
                        return;
                    }
                    Glide.with(activity).load(imgUrl)
                            .placeholder(R.mipmap.weather_error).into(ivWeather);
                    tvPlace.setText(SharedPreUtil.read("locationCountry") + "天气");
                    tvWeather.setText(strWeather);
                    tvTemperature.setText(strTemper);
                    tvWind.setText(strWind);
                    tvHumidity.setText(strHumidity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String result) {

            }
        });
    }

    @Override
    protected void initListener() {

    }


    /**
     * Uses the stored "city" and "country" values as the city and county filters.
     */
    public  void getSoil(){
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("city", SharedPreUtil.read("city")));
        params.add(new WebParam("county", SharedPreUtil.read("country")));
        params.add(new WebParam("main", true));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetHomeSoilWord"
                , params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String method, String result) {
                try {
                    SoilList.clear();
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SoilList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Report.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The adapter is notified even when parsing fails midway, so the list shows
                    // the cleared or partly filled state rather than stale rows.
                    soilAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void webserviceCallFailed(String method, String result) {
            }
        });
    }
}
