/*
 * Shows the user's profile header and a list of grouped menu grids, and runs the in-app version
 * check. initView links the view, model and contract: the model gets this view and the contract
 * gets the model. It then asks the contract for the user, the layout sections and the header
 * counts, and the answers come back through setUser, initLayoutData and loadUserInfo. onResume
 * repeats the same three requests, so the header refreshes each time the fragment returns. Header
 * taps open either the user's pages or the login screen, depending on the logged-in flag. Version
 * check results arrive as Handler messages from ApkCheckUtil.
 */
package com.android.nnb.Activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.UserDetailctivity;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.UserHomePageActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.main.adapter.MineItemAdapter;
import com.android.nnb.Activity.main.baen.Minelayout;
import com.android.nnb.Activity.main.contract.MineFragContract;
import com.android.nnb.Activity.main.model.MineFragModel;
import com.android.nnb.Activity.main.total.MineContract;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.util.ApkCheckUtil;
import com.android.nnb.widget.MyGridLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.json.JSONObject;

public class MineFragment extends BaseFragment implements MineContract.View {
    /**
     * Returned by ButterKnife.bind in createView and kept so onDestroyView can release the bound
     * views and listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_city)
    TextView tvUserCity;
    @BindView(R.id.tv_dynamic_num)
    TextView tvDynamicNum;
    @BindView(R.id.ll_dynamic)
    LinearLayout llDynamic;
    @BindView(R.id.tv_focus_num)
    TextView tvFocusNum;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.ll_user_view)
    LinearLayout llUserView;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.image_gengduo)
    ImageView imageGengduo;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Host activity supplied through setActivity; it must be set before initView runs. It is the
     * context for ApkCheckUtil, Glide and the inflated rows, and it launches every screen opened
     * from this fragment.
     */
    private MainActivity activity;
    /**
     * Default model and contract instances; setContract can replace the contract before initView
     * links the two together.
     */
    private MineContract.Model mineFragModel = new MineFragModel();
    private MineContract.Contract mineFragContract = new MineFragContract();
    /**
     * Latest user delivered through setUser; read by the header rendering and the click handler,
     * and its id is sent to getLoadUserInfo.
     */
    private User user;
    private View mRootView;
    private ApkCheckUtil apkCheckUtil;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_mine4, container, false);
        // Binds the annotated fields and click handler against the inflated view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void viewLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setContract(MineContract.Contract presenter) {
        this.mineFragContract = presenter;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initView(View view) {
        mRootView = view;
        setContract(mineFragContract);
        // Order matters: the model must know the view and the contract must hold the model before
        // any of the three requests below are issued.
        mineFragModel.setView(this);
        mineFragContract.setModel(mineFragModel);
        mineFragContract.setUser();
        mineFragContract.onLayout(user);
        // Dereferences user, so a user must already have arrived through setUser by this point;
        // the same id is passed as both arguments.
        mineFragContract.getLoadUserInfo(user.getUserId() ,user.getUserId());
        // Version check results are posted to handler below.
        apkCheckUtil = new ApkCheckUtil(activity, handler);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and detaches their listeners; a second call throws
        // IllegalStateException from the binding's unbind.
        unbinder.unbind();
    }

    @Override
    public void initLayoutData(List<Minelayout> layouts) {
        // Earlier sections are removed first because this runs again on every refresh and would
        // otherwise stack duplicate rows; an empty list leaves the area blank.
        llContent.removeAllViews();
        for (Minelayout layout : layouts) {
            View view = View.inflate(activity, R.layout.item_view_mine, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            View viewBiaoqian = view.findViewById(R.id.view_biaoqian);
            RecyclerView mMessageRV = (RecyclerView) view.findViewById(R.id.recycler_view);
            // Four items per row; scrolling is switched off on the manager before it is attached
            // to the list.
            MyGridLayoutManager mlayoutManager = new MyGridLayoutManager(activity, 4);
            mlayoutManager.setScrollEnabled(false);
            mMessageRV.setLayoutManager(mlayoutManager);
            MineItemAdapter mineAdapter = new MineItemAdapter(activity, layout.getList());
            textView.setText(layout.getTitle());
            mMessageRV.setAdapter(mineAdapter);
            // Each section's title color is a resource id, applied as the background of the marker
            // view.
            viewBiaoqian.setBackgroundResource(layout.getTitleColor());
            llContent.addView(view);
        }
    }

    @Override
    public void setUser(User user) {
        this.user = user;
        initUserData();
    }

    @Override
    public void loadUserInfo(JSONObject json) {
        try {
            // Expects a Data object with three int fields. All three are read before any text is
            // set, so a missing or non-numeric field leaves every count unchanged and only prints
            // the stack trace.
            JSONObject data = json.getJSONObject("Data");
            int fansNum = data.getInt("fansNum");//粉丝数量
            int focusNum = data.getInt("focusNum");//关注数量
            int circleNum = data.getInt("circleNum");//动态数量
            tvFansNum.setText(String.valueOf(fansNum));
            tvFocusNum.setText(String.valueOf(focusNum));
            tvDynamicNum.setText(String.valueOf(circleNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upDataUser() {
        // Same three requests as initView, in the same order.
        mineFragContract.setUser();
        mineFragContract.onLayout(user);
        mineFragContract.getLoadUserInfo(user.getUserId() ,user.getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user, sections and counts whenever the fragment resumes, for example after
        // returning from the login or profile screen.
        upDataUser();
    }

    private void initUserData() {
        // The logged-in flag is the string "1"; any other value shows the guest state with zeroed
        // counts.
        if (user.getIsLogined().equals("1")) {
            tvUserCity.setVisibility(View.VISIBLE);
            tvUserName.setText(user.getUserName());
            // The four area parts are joined without separators. Only when the result is empty,
            // for example when all four are "", does the province show alone.
            String areaName = user.getCity() + user.getCountry() + user.getTownship() + user.getVillage();
            if (areaName.equals("")) {
                areaName = user.getProvince();
            }
            tvUserCity.setText(areaName);
            int error = R.mipmap.icon_user_head;
            // Experts get a different placeholder avatar, shown while the head image loads.
            if (user.getnUserType().equals(user.getExperts())) {
                error = R.mipmap.icon_user_head_zj;
            }
            // Both caches are skipped, so the head image is fetched again on each refresh instead
            // of reusing a cached copy.
            Glide.with(activity).load(user.getHeadUrl()).placeholder(error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        } else {
            tvUserName.setText("未登录");
            tvUserCity.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(R.mipmap.icon_user_head)
                    .placeholder(R.mipmap.icon_user_head)
                    .into(ivHead);
            // Resets counts that loadUserInfo may have filled in for an earlier logged-in user.
            tvDynamicNum.setText("0");
            tvFansNum.setText("0");
            tvFocusNum.setText("0");
        }
    }

    @OnClick({R.id.tv_user_name, R.id.tv_user_city, R.id.ll_dynamic, R.id.ll_focus, R.id.ll_fans, R.id.iv_head, R.id.image_gengduo})
    public void onClick(View view) {
        // All header views share one action: the profile page for a logged-in user, otherwise
        // login. The more icon opens the detail screen instead. Every launch goes through the host
        // activity with loginCode, so the result is delivered to the activity, not to this
        // fragment.
        switch (view.getId()) {
            case R.id.tv_user_name:
            case R.id.tv_user_city:
            case R.id.ll_dynamic:
            case R.id.ll_focus:
            case R.id.ll_fans:
            case R.id.iv_head:
                if (user.getIsLogined().equals("1")) {
                    Intent intent = new Intent(activity, UserHomePageActivity.class);
                    // The User travels as an Intent extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("userData",user);
                    activity.startActivityForResult(intent, BaseActivity.loginCode);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, BaseActivity.loginCode);
                }
                break;
            case R.id.image_gengduo:
                if (user.getIsLogined().equals("1")) {
                    Intent intent = new Intent(activity,UserDetailctivity.class);
                    intent.putExtra("userData",user);
                    activity.startActivityForResult(intent, BaseActivity.loginCode);
                }else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, BaseActivity.loginCode);
                }
                break;
            default:
                break;
        }
    }

    public void setBageView() {

    }


    /**
     * Shows a waiting dialog; handler closes it when ApkCheckUtil reports back.
     */
    public void versionUpdate() {
        activity.showDialog("检查更新...");
        apkCheckUtil.check();
    }

    // Receives version check and APK download results from ApkCheckUtil
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Runs for every message, progress updates included, so the check dialog is closed by
            // the first reply of any kind.
            activity.dismissDialog();
            switch (message.what) {
                case 1001: // newer version available
                    // The message object carries a string that is handed to the download dialog.
                    apkCheckUtil.showDownLoadDialog(message.obj.toString());
                    break;
                case 1002: // already up to date
                    activity.showSureDialog("已是最新版本!");
                    break;
                case 2001: // download finished
                    activity.dismissProgressDialog();
                    apkCheckUtil.installApk();
                    break;
                case 2002: // download failed
                    activity.dismissProgressDialog();
                    activity.showSureDialog("下载失败!");
                    break;
                case 2003: // download progress
                    // Progress arrives as a decimal string in the message object; a non-numeric
                    // value throws NumberFormatException here.
                    int n = Integer.parseInt(message.obj.toString());
                    activity.updateProgress(n);
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
