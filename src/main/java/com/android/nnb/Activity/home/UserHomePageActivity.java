/*
 * Shows a user's profile page: name, area, round avatar, circle, follow and fan counts, a follow
 * button and four switchable tabs. onCreate takes the user from the launch intent, initView builds
 * the static views and both tab strips, and loadUserInfo then refreshes counts and follow state
 * from the server, redrawing through initData. Both tab strips share titleList and the field
 * index; a tap on either strip, or pageChangeListener, updates index and calls setTab, which swaps
 * the matching inflated view into llTabpager and builds that tab's controller on its first visit.
 * A follow toggle changes userData locally, redraws it and stores it as the activity result
 * through setResult.
 */
package com.android.nnb.Activity.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

import com.android.nnb.Activity.ChartActivity;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.adapter.TabSelectAdapter;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.widget.CenterLayoutManager;
import com.android.nnb.widget.MyScrollView;
import com.android.nnb.widget.PersonalViewpager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人主页
 */
public class UserHomePageActivity extends BaseActivity {

    @BindView(R.id.tv_communicate_count)//交流
            TextView tvCommunicateCount;
    @BindView(R.id.tv_follew_count)//我关注的人
            TextView tvFollewCount;
    @BindView(R.id.tv_fans_count)//关注我的人
            TextView tvFansCount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_communicate)//交流
            ImageView tvCommunicate;
    @BindView(R.id.tv_follew)//关注
            ImageView tvFollew;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_v)
    ImageView ivV;
    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.view_top_bar1)
    View viewTopBar1;
    @BindView(R.id.view_top_bar2)
    View viewTopBar2;
    @BindView(R.id.view_top_bar3)
    View viewTopBar3;

    @BindView(R.id.view_height)
    View viewHeight;
    @BindView(R.id.view_height_bg)
    View viewHeightBg;
    @BindView(R.id.ll_tab_2)
    LinearLayout llTab2;
    @BindView(R.id.rl_title_2)
    LinearLayout rlTitle2;
    @BindView(R.id.recycler_view_title2)
    RecyclerView recyclerViewTitle2;
    @BindView(R.id.recycler_view_title)
    RecyclerView recyclerViewTitle;

    @BindView(R.id.scrollView)
    MyScrollView scrollView;

    /**
     * adapter1 drives recyclerViewTitle and adapter2 drives recyclerViewTitle2; setTab keeps both
     * highlighting the same index and both layout managers scrolled to it.
     */
    TabSelectAdapter adapter1;
    TabSelectAdapter adapter2;
    CenterLayoutManager centerLayoutManager1;
    CenterLayoutManager centerLayoutManager2;
    /**
     * The order of these titles fixes tab positions 0 to 3, which must match the order of tabViews
     * and the cases in setTab's switch.
     */
    ArrayList<String> titleList = new ArrayList<>();
    @BindView(R.id.view_pager)
    PersonalViewpager viewPager;
    @BindView(R.id.ll_tabpager)
    LinearLayout llTabpager;
    /**
     * tabViews holds one inflated view per tab in title order; index is the selected tab and is
     * used directly as a position in tabViews, so it must stay within 0 to 3.
     */
    ArrayList<View> tabViews = new ArrayList<>();
    int index = 0;
    CommunicateUtil communicateUtil;
    /**
     * userData is passed to every tab controller and is changed in place by loadUserInfo, the
     * follow toggle and updateMyFollwCount.
     */
    User userData;

    /**
     * setTab creates each of these on the first visit to its tab and then reuses it, so a tab's
     * setup runs at most once per activity.
     */
    CommunicateForUserTab communicateForUserTab;
    PhotoAlbumTab photoAlbumTab;
    UserInteractTab userInteractTabFollow;
    UserInteractTab userInteractTabFans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_page);
        StatusBarCompat.setStatusBar(UserHomePageActivity.this);
        // Binding must happen before initView and loadUserInfo, because both write into the bound
        // view fields.
        ButterKnife.bind(this);
        // A Communicate extra takes priority over a userData extra; only its id, name, head path
        // and role are passed to the new User.
        Communicate communicate = (Communicate) getIntent().getSerializableExtra("Communicate");
         if(communicate!=null){
            userData = new User(communicate.userID,communicate.userName,communicate.headPath,communicate.userRole);
        }else{
            userData = (User) getIntent().getSerializableExtra("userData");
        }

        // The blank User keeps userData non-null, because initView and loadUserInfo dereference it
        // without checks.
        if (userData == null) {
            userData = new User("", "",  "", "");
        }
        initView();
        loadUserInfo();
    }

    private void initView() {
        initTileView( "个人主页");
        titleList.add("圈子");
        titleList.add("相册");
        titleList.add("粉丝");
        titleList.add("关注");

        communicateUtil = new CommunicateUtil(UserHomePageActivity.this);
        SharedPreUtil.read("userId");
        // The same status bar height is given to all three top bar spacers; setLayoutParams is
        // called again so the changed height is applied at the next layout.
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(UserHomePageActivity.this);
        viewTopBar1.getLayoutParams().height = statusBarHeight;
        viewTopBar1.setLayoutParams(viewTopBar1.getLayoutParams());
        viewTopBar2.getLayoutParams().height = statusBarHeight;
        viewTopBar2.setLayoutParams(viewTopBar2.getLayoutParams());
        viewTopBar3.getLayoutParams().height = statusBarHeight;
        viewTopBar3.setLayoutParams(viewTopBar3.getLayoutParams());

        // On each scroll the scroll view's hit rect is tested against two marker views: while
        // viewHeightBg is visible rlTitle2 stays hidden, and while viewHeight is visible llTab2
        // stays hidden; each one appears once its marker scrolls out of view.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int height) {
                Rect r = new Rect();
                scrollView.getHitRect(r);
                if (viewHeightBg.getLocalVisibleRect(r)) {
                    rlTitle2.setVisibility(View.GONE);
                } else {
                    rlTitle2.setVisibility(View.VISIBLE);
                }
                if (viewHeight.getLocalVisibleRect(r)) {
                    llTab2.setVisibility(View.GONE);
                } else {
                    llTab2.setVisibility(View.VISIBLE);
                }
            }
        });

        tvName.setText(userData.getUserName());
        // The four parts are joined with no separator; the province is shown only when the join is
        // an empty string, for example when city, country, township and village are all "".
        String area = userData.getCity() + userData.getCountry()
                + userData.getTownship() + userData.getVillage();
        tvArea.setText(area.equals("") ? userData.getProvince() : area);
        //加载头像
        Glide.with(this).load(userData.getHeadUrl())
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);

        // initData can run before the strips exist because it only touches the count views and the
        // follow icon.
        initData();

        // The layout managers and adapters must be set up before setTab at the end of this method,
        // which scrolls both strips and updates both adapters.
        centerLayoutManager1 = new CenterLayoutManager(UserHomePageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTitle.setLayoutManager(centerLayoutManager1);
        // Taps on the tab already selected are ignored; otherwise index moves, the pager follows,
        // and setTab redraws both strips and the content area.
        adapter1 = new TabSelectAdapter(UserHomePageActivity.this, titleList, 1, "", new ItemClick() {
            @Override
            public void onItemClick(int id) {
                if (index != id) {
                    index = id;
                    viewPager.setCurrentItem(index);
                    setTab();
                }
            }
        });
        recyclerViewTitle.setAdapter(adapter1);

        centerLayoutManager2 = new CenterLayoutManager(UserHomePageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTitle2.setLayoutManager(centerLayoutManager2);
        // This handler matches adapter1's, so a tap on either strip switches tabs in the same way.
        adapter2 = new TabSelectAdapter(UserHomePageActivity.this, titleList, 1, "", new ItemClick() {
            @Override
            public void onItemClick(int id) {
                if (index != id) {
                    index = id;
                    viewPager.setCurrentItem(index);
                    setTab();
                }
            }
        });
        recyclerViewTitle2.setAdapter(adapter2);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each view is inflated with llTabpager as parent only for its layout params and is not
        // attached; setTab attaches one at a time. Positions 2 and 3 inflate the same layout
        // separately so each tab has its own view tree.
        tabViews.add(inflater.inflate(R.layout.view_tab_commun_for_user, llTabpager, false));
        tabViews.add(inflater.inflate(R.layout.view_tab_photo, llTabpager, false));
        tabViews.add(inflater.inflate(R.layout.view_interact_tab, llTabpager, false));
        tabViews.add(inflater.inflate(R.layout.view_interact_tab, llTabpager, false));
        // This first call shows tab 0 and creates its controller.
        setTab();
    }

    private void initData() {
        tvCommunicateCount.setText(String.valueOf(userData.getCommunicateCount()));
        tvFollewCount.setText(String.valueOf(userData.getFollewCount()));
        tvFansCount.setText(String.valueOf(userData.getFansCount()));
        setFollowStatue();
    }

    /**
     * Posts the profile's user id as recordId and the stored userId; the loading dialog is
     * dismissed on both success and failure.
     */
    private void loadUserInfo() {
        showDialog("加载中...");
        RequestParams params = new RequestParams();
        params.put("recordId", userData.getUserId());
        params.put("userId", SharedPreUtil.read("userId"));
        AsyncHttpClientUtil.post("/UserManagement/UserService/findCircleFocusFans", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissDialog();
                // If any key is missing, the exception skips initData, leaving earlier setters
                // applied to userData but the screen unchanged until the next redraw.
                try {
                    JSONObject mData = response.getJSONObject("Data");
                    userData.setFollowType(mData.getString("isFocus"));
                    userData.setFansCount(mData.getInt("fansNum"));
                    userData.setFollewCount(mData.getInt("focusNum"));
                    userData.setCommunicateCount(mData.getInt("circleNum"));
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3002) {
                if (data != null) {
                    Bundle bd = data.getExtras();
                    int position = bd.getInt("position");
                    Communicate communicate = (Communicate) bd.getSerializable("Communicate");
                }
            }
        }
    }


    @OnClick({R.id.iv_head, R.id.iv_back_trans, R.id.tv_communicate, R.id.tv_follew})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_trans:
                finish();
                break;
            case R.id.iv_head:
                Intent intent = new Intent(UserHomePageActivity.this, ShowHeadActivity.class);
                intent.putExtra("headUrl", userData.getHeadUrl());
                startActivity(intent);
                break;
            case R.id.tv_communicate:
                // noLogin returning true stops the handler before any screen is opened.
                if (noLogin()) {
                    return;
                }
                Intent intent1 = new Intent(UserHomePageActivity.this, ChartActivity.class);
                intent1.putExtra("userId", userData.getUserId());
                intent1.putExtra("UserName", userData.getUserName());
                // isExpert is always sent as "0" from this screen.
                intent1.putExtra("isExpert", "0");
                startActivity(intent1);
                break;
            case R.id.tv_follew:
                if (noLogin()) {
                    return;
                }
                // The follow state is flipped locally in the callback instead of being read back
                // from the server. Fans count moves by plus or minus one. "1" (followed) and "2"
                // (mutual) become "0"; "0" becomes "1".
                communicateUtil.collectionUser(userData, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // Example: type "2" with 10 fans becomes "0" with 9; type "0" with 9
                        // becomes "1" with 10. Any value other than "1" or "2" takes the else
                        // branch.
                        if (userData.getFollowType().equals("1") || userData.getFollowType().equals("2")) {
                            userData.setFollowType("0");
                            userData.setFansCount(userData.getFansCount() - 1);
                        } else {
                            userData.setFollowType("1");
                            userData.setFansCount(userData.getFansCount() + 1);
                        }
                        // The result is replaced on each toggle, so the caller receives the state
                        // after the last toggle.
                        setResult();
                        initData();
                    }
                });
                break;
        }
    }

    /**
     * Returns the launch intent's position extra (0 if absent) together with the updated userData
     * under "UserEntity", with RESULT_OK.
     */
    private void setResult() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getIntent().getIntExtra("position", 0));
        bundle.putSerializable("UserEntity", userData);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }

    /**
     * Type "1" adds one to the follow count and any other value subtracts one; for example, 5 with
     * "1" gives 6 and 5 with "0" gives 4. The views are then redrawn.
     */
    public void updateMyFollwCount(String type) {
        if (type.equals("1")) {
            userData.setFollewCount(userData.getFollewCount() + 1);
        } else {
            userData.setFollewCount(userData.getFollewCount() - 1);
        }
        initData();
    }

    /**
     * Loading "" with a placeholder sets the icon through Glide on tvFollew. Only the not-followed
     * state marks the view as selected.
     */
    private void setFollowStatue() {

        if (userData.getFollowType().equals("2")) {//互相关注
            tvFollew.setSelected(false);
            Glide.with(this).load("")
                    .placeholder(R.mipmap.icon_huxiangguan)
                    .into(tvFollew);
        } else if (userData.getFollowType().equals("1")) {//已关注
            tvFollew.setSelected(false);
            Glide.with(this).load("")
                    .placeholder(R.mipmap.icon_quxiaoguanzhu)
                    .into(tvFollew);
        } else {
            Glide.with(this).load("")
                    .placeholder(R.mipmap.icon_guanzhus)
                    .into(tvFollew);//+关注
            tvFollew.setSelected(true);
        }
    }

    /**
     * Keeps index in step with the page shown, resets the pager's height for that page and then
     * runs setTab.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            index = position;

            viewPager.resetHeight(index);
            setTab();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Both strips scroll to center the selected title, and both adapters redraw with the new
     * highlight. The content area then holds exactly one tab view, filling its parent.
     */
    private void setTab() {
        centerLayoutManager1.smoothScrollToPosition(recyclerViewTitle,  new RecyclerView.State(), index);
        centerLayoutManager2.smoothScrollToPosition(recyclerViewTitle2,  new RecyclerView.State(), index);
        adapter1.setIndex(index);
        adapter1.notifyDataSetChanged();
        adapter2.setIndex(index);
        adapter2.notifyDataSetChanged();
        llTabpager.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llTabpager.addView(tabViews.get(index), params);
        switch (index) {
            case 0:
                if(communicateForUserTab==null){
                    communicateForUserTab = new CommunicateForUserTab(this, tabViews.get(index), userData);
                }
                break;
            case 1:
                if(photoAlbumTab==null){
                    photoAlbumTab = new PhotoAlbumTab(this, tabViews.get(index),userData);
                }
                break;
            case 2:
                // Position 2 builds its controller with mode 1 and position 3 with mode 2, from
                // separately inflated views.
                if(userInteractTabFans==null){
                    userInteractTabFans = new UserInteractTab(this, tabViews.get(index), userData,1);
                }
                break;
            case 3:
                if(userInteractTabFollow==null){
                    userInteractTabFollow = new UserInteractTab(this, tabViews.get(index), userData,2);
                }
                break;
        }
    }


}
