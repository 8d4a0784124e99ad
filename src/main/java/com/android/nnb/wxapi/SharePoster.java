/*
 * Shows a full-screen share popup and sends the poster file at imagePath to WeChat as an image, to
 * a chat or to the moments, depending on the icon tapped. showPopupWindow stores the activity and
 * path that the click listener and shareImage read later. Before anything is sent, shareImage
 * checks three things: the file exists, the WeChat app is installed, and the file decodes to a
 * bitmap. If any check fails, a toast is shown instead.
 */
package com.android.nnb.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.SharedPreUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares the poster image to a WeChat friend or the moments, from the share popup (view_share).
 */
public class SharePoster {

    /**
     * Set on each showPopupWindow call; the click listener and shareImage rely on them having been
     * set first.
     */
    private PopupWindow mPopWindow;
    private Activity activity;
    private String imagePath;

    public void showPopupWindow(Activity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
        View view = View.inflate(activity, R.layout.view_share, null);
        // Focusable and filling the window, so a tap outside the sheet lands on the popup's own
        // views.
        mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.iv_wx).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_pyq).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.share_view).setOnClickListener(clickListener);
        mPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every registered view dismisses the popup; only the two share icons go on to send,
            // so cancel and share_view just close it.
            mPopWindow.dismiss();
            int id = v.getId();
            if (id == R.id.iv_wx) {
                shareImage(SendMessageToWX.Req.WXSceneSession);
            } else if (id == R.id.iv_pyq) {
                shareImage(SendMessageToWX.Req.WXSceneTimeline);
            }
        }
    };

    private void shareImage(int scene) {
        // The poster may still be being written; a missing file gets the same toast as a file that
        // does not decode.
        if (!new File(imagePath).exists()) {
            ((BaseActivity) activity).makeToast("海报未加载完成");
            return;
        }
        // The WeChat app id comes from the value saved under "WxAppID".
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(activity, SharedPreUtil.read("WxAppID"));
        if (!weChatApi.isWXAppInstalled()) {
            ((BaseActivity) activity).makeToast("未安装微信应用程序");
            return;
        }
        // A file that exists but is empty or only partly written decodes to null.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        if (bmp == null) {
            ((BaseActivity) activity).makeToast("海报未加载完成");
            return;
        }
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        // The thumbnail is 120 pixels wide and keeps the aspect ratio: a 1080 by 1920 poster gives
        // 120 by 213. Math.max keeps the division from being by zero.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 120 * bmp.getHeight() / Math.max(1, bmp.getWidth()), true);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction id distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        weChatApi.sendReq(req);
    }
}
