package com.android.nnb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.Activity.AboutActivity;
import com.android.nnb.Activity.ApplyExprertActivity;
import com.android.nnb.Activity.ApplyStoreActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.MainActivity;
import com.android.nnb.Activity.MessageActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.Activity.MyReplyActivity;
import com.android.nnb.Activity.SharePosterActivity;
import com.android.nnb.Activity.UpdatePasswordActivity;
import com.android.nnb.Activity.UserDetailctivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.ApkCheckUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   个人信息展示
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Header image and the two text views are looked up by hand in initView rather than bound;
     * they stay valid only while the inflated view lives.
     */
    private ImageView imageViewHead;
    private TextView textViewName,textViewCity;
    @BindView(R.id.ll_apply_expert)
    LinearLayout llApplyExpert;
    @BindView(R.id.line_zj)
    View lineZj;
    @BindView(R.id.ll_apply_store)
    LinearLayout llApplyStore;
    @BindView(R.id.line_sh)
    View lineSh;
    @BindView(R.id.bage_view)
    BadgeView bageView;
    /**
     * Set in createView and released in onDestroyView; calling unbind twice throws, so the view
     * must be created before it is destroyed.
     */
    Unbinder unbinder;
    /**
     * Must be set through setActivity before the view is built: initView, setBageView,
     * initUserData and every click handler dereference it.
     */
    private MainActivity activity;
    /**
     * Snapshot of the stored login flag and user id from the last initUserData; refreshLoad and
     * logout compare against it to redraw only when either changed.
     */
    private String userId = "", isLogin = "";
    /**
     * Static, so the counts outlive this instance and are shared by every MineFragment;
     * unReadRepot is added to the chat unread count for the badge.
     */
    public static int allRepot, unReadRepot;
    private View mRootView;

    public MineFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        initView();
    }
    private ApkCheckUtil apkCheckUtil;
    /**
     * apkCheckUtil is built with handler, whose callbacks use it, so it must exist before any
     * update check is started.
     */
    private void initView() {
        apkCheckUtil = new ApkCheckUtil(activity, handler);
        mRootView.findViewById(R.id.ll_user).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_apply_expert).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_apply_store).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_follow).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_share).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_message).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_update_pass).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_update_version).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_about).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_login_out).setOnClickListener(clickListenerUser);
        imageViewHead = (ImageView) mRootView.findViewById(R.id.iv_head);
        textViewName = (TextView) mRootView.findViewById(R.id.tv_name);
        textViewCity = (TextView) mRootView.findViewById(R.id.tv_city);
        imageViewHead.setOnClickListener(this);
        // The count arrives asynchronously; viewLoad draws the badge first with the previous
        // static counts, and the callback redraws it.
        getReportCount();
    }
    /**
     * Asks the web service for report totals of the stored user id. On success both statics are
     * replaced and the badge redrawn; a failed call or bad JSON leaves the old counts.
     */
    private void getReportCount() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userid", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(
                Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far,
                "getReportCount",
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getInt throws JSONException when a key is missing, in which case
                            // neither count is updated by this call.
                            allRepot = object.getInt("allCount");
                            unReadRepot = object.getInt("unRead");
                            setBageView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void webserviceCallFailed(String methodName, String errMessage) {
                    }
                });
    }
    @Override
    protected void viewLoad() {
        initUserData();
        setBageView();
    }
    @Override
    protected void refreshLoad() {
        // Redraws the user block only when the login flag or user id changed since the last
        // initUserData; the badge is redrawn every time.
        if (!SharedPreUtil.read("logined").equals(isLogin) ||
                !SharedPreUtil.read("userId").equals(userId)) {
            initUserData();
        }
        setBageView();
        super.refreshLoad();
    }
    /**
     * Badge shows chat unread plus unread reports, e.g. 3 chat and 2 reports shows 5. A positive
     * total also tells the activity to show its message marker; zero or less hides the badge.
     */
    public  void setBageView() {
        int unReadCount = JMessageClient.getAllUnReadMsgCount() + unReadRepot;
        bageView.setBadgeCount(unReadCount);
        if(unReadCount>0){
            activity.setMessageVisible();
            bageView.setVisibility(View.VISIBLE);
        }else{
            bageView.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化个人数据
     */
    public void initUserData() {
        // Only the string "1" counts as logged in; any other stored value shows the logged-out
        // layout.
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        if (isLogin.equals("1")) {
            textViewCity.setVisibility(View.VISIBLE);
            textViewName.setText(SharedPreUtil.read("userName"));
            String p = SharedPreUtil.read("Province");
            String c = SharedPreUtil.read("city");
            String d = SharedPreUtil.read("country");
            String s = SharedPreUtil.read("Township");
            String v = SharedPreUtil.read("Village");
            // Location is the non-empty parts concatenated without separators; the province is
            // shown only when city, county, township and village are all empty.
            String area = c + d + s + v;
            if (area.equals(""))
                area = p;
            textViewCity.setText(area);

            int type = R.mipmap.icon_user_head;
            // User type "2" gets a different placeholder head while the avatar loads.
            if (SharedPreUtil.read("nUserType").equals("2")) {
                type = R.mipmap.icon_user_head_zj;
            }
            // Memory and disk caches are skipped so a changed avatar at the same URL is fetched
            // again.
            Glide.with(activity)
                    .load(SharedPreUtil.read("headUrl"))
                    .placeholder(type)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageViewHead);
        } else {
            textViewName.setText("未登录");
            textViewCity.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(R.mipmap.icon_user_head)
                    .placeholder(R.mipmap.icon_user_head)
                    .into(imageViewHead);
        }
        if (SharedPreUtil.read("logined").equals("1")) {
            mRootView.findViewById(R.id.ll_login_out).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.login_bottom).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.login_top).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_login_out).setVisibility(View.GONE);
            mRootView.findViewById(R.id.login_bottom).setVisibility(View.GONE);
            mRootView.findViewById(R.id.login_top).setVisibility(View.GONE);
        }
        // Both apply entries and their divider lines are hidden whatever the login state.
        llApplyExpert.setVisibility(View.GONE);
        llApplyStore.setVisibility(View.GONE);
        lineZj.setVisibility(View.GONE);
        lineSh.setVisibility(View.GONE);
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the thread that created the fragment. Every message first closes the waiting dialog;
     * 1001 carries the text passed to the download dialog and 2003 a progress value whose toString
     * must parse as an int.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            activity.dismissDialog();
            switch (msg.what) {
                case 1002:
                    activity.showSureDialog("已是最新版本!");
                    break;
                case 1001:
                    apkCheckUtil.showDownLoadDialog(msg.obj.toString());
                    break;
                case 2003:
                    int progress = Integer.parseInt(msg.obj.toString());
                    activity.updateProgress(progress);
                    break;
                case 2001:
                    activity.dismissProgressDialog();
                    apkCheckUtil.installApk();
                    break;
                case 2002:
                    activity.dismissProgressDialog();
                    activity.showSureDialog("下载失败!");
                    break;
            }
            // Returning false leaves the message to the handler's own handleMessage as well.
            return false;
        }
    });
    /**
     * 各菜单项的点击处理
     */
    View.OnClickListener clickListenerUser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks the activity reports as repeated are dropped before any action.
            if (activity.isDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_apply_store:
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        // Login is started through the activity with request code 5001, so the
                        // result returns to the activity.
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else{
                        activity.startActivity(new Intent(activity,
                                ApplyStoreActivity.class));
                    }
                    break;
                case R.id.ll_apply_expert:
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else{
                        activity.startActivity(new Intent(activity,
                                ApplyExprertActivity.class));
                    }
                    break;
                case R.id.ll_update_pass:
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        // Unlike the other entries this goes through the fragment, so the 5001
                        // result is delivered to the fragment first.
                        startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else
                        startActivity(new Intent(activity,
                                UpdatePasswordActivity.class));
                    break;
                case R.id.ll_share:
                    activity.startActivity(new Intent(activity,
                            SharePosterActivity.class));
                    break;
                case R.id.ll_update_version:
                    activity.showDialog("检查更新...");
                    apkCheckUtil.check();
                    break;
                case R.id.ll_about:
                    startActivity(new Intent(activity,
                            AboutActivity.class));
                    break;
                // ll_reply is never given this listener in initView, so this branch runs only if
                // it is attached elsewhere.
                case R.id.ll_reply:
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else
                        activity.startActivity(new Intent(activity,
                                MyReplyActivity.class));
                    break;
                case R.id.ll_follow:
                   if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else
                       activity.startActivity(new Intent(activity,
                             MyFollowActivity.class));
                    break;
                case R.id.ll_login_out:
                    activity.showAlertDialog("确定退出登录?", "退出", R.color.base_color,
                            new PositiveButtonClick() {
                                @Override
                                public void onClick() {
                                    // After logout the stored flag or id normally differs from the
                                    // snapshot, so the block is redrawn as logged out.
                                    SharedPreUtil.loginOut();
                                    // The result is set on the activity but the activity is not
                                    // finished here.
                                    activity.setResult(Activity.RESULT_OK);
                                    JMessageClient.logout();
                                    if (!SharedPreUtil.read("logined").equals(isLogin) ||
                                            !SharedPreUtil.read("userId").equals(userId)) {
                                        initUserData();
                                    }
                                }
                            });
                    break;
                case R.id.ll_message:
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity,
                                LoginActivity.class), 5001);
                    } else
                        activity.startActivity(new Intent(activity,
                                MessageActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Head image and user row share one action: details if logged in, otherwise login, both with
     * request code 5001.
     */
    @Override
    public void onClick(View v) {
        if (activity.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.ll_user:
                if (SharedPreUtil.read("logined").equals("1")) {
                    activity.startActivityForResult(new Intent(
                            activity, UserDetailctivity.class), 5001);
                } else {
                    activity.startActivityForResult(new Intent(
                            activity, LoginActivity.class),  5001);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; later calls that touch them, such as a late getReportCount
        // reply, would then meet nulls.
        unbinder.unbind();
    }
}
