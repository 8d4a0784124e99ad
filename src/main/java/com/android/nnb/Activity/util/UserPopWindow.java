/*
 * Shows a full-screen popup card for a NetUser, with the user's name and round avatar, plus chat
 * and call actions. The window is built on first show and reused. Each showPopupWindow stores the
 * new user before setData fills the views, and the click listener reads that same user. Chat opens
 * LoginActivity unless the saved logined flag is "1"; otherwise it opens ChartActivity with the
 * user's id and name. Calling asks for confirmation through the host BaseActivity first.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.nnb.Activity.ChartActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.NetUser;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class UserPopWindow {

    private Activity activity;
    private View popView;
    private  NetUser user;

    private PopupWindow mPopWindow;

    private ImageView imageViewHead;
    private TextView textViewName,textViewNetName;

    public UserPopWindow(Activity activity, View view) {
        this.activity = activity;
        // view is the anchor the popup is centred on.
        this.popView = view;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_pop:
                    mPopWindow.dismiss();
                    break;
                case R.id.ll_chart:
                    // When not logged in, the login screen opens and the popup stays open
                    // underneath; only a successful chat start dismisses it.
                    if (!SharedPreUtil.read("logined").equals("1"))
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    else {
                        Intent intent = new Intent(activity, ChartActivity.class);
                        intent.putExtra("userId", user.id);
                        intent.putExtra("UserName", user.name);
                        intent.putExtra("isExpert","0");
                        activity.startActivity(intent);
                        mPopWindow.dismiss();
                    }
                    break;
                // The host activity must be a BaseActivity; the number is dialled only after the
                // confirm button is pressed.
                case R.id.ll_call:
                    ((BaseActivity) activity).showAlertDialog("确定致电 " + user.telphone + " ?", "确定",
                            R.color.base_color, new PositiveButtonClick() {
                                @Override
                                public void onClick() {
                                    ((BaseActivity)activity).callPhone(user.telphone);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    public void showPopupWindow(NetUser user){
        this.user = user;
        if (mPopWindow == null) {
            View view = View.inflate(activity, R.layout.view_user_pop, null);
            // Focusable, so the popup takes touch and key input while shown.
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPopupWindow(view);
        }
        // The views already exist from initPopupWindow, so filling them after showing is safe on
        // every call.
        mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        setData();
    }

    private void initPopupWindow(View view) {
        imageViewHead = (ImageView) view.findViewById(R.id.iv_head);
        textViewName = (TextView) view.findViewById(R.id.tv_name);
        textViewNetName = (TextView) view.findViewById(R.id.id_netname);
        view.findViewById(R.id.ll_chart).setOnClickListener(listener);
        view.findViewById(R.id.ll_call).setOnClickListener(listener);
        view.findViewById(R.id.view_pop).setOnClickListener(listener);
    }

    private void setData(){
        textViewName.setText(user.name);
        // Memory and disk caching are both turned off, so the avatar is fetched again on each
        // show; the placeholder appears until it loads, and the image is cropped to a circle.
        Glide.with(activity)
                .load(user.headUrl)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageViewHead);
    }
}
