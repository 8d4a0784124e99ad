/*
 * Shows a share popup and sends a web page link, with title, description and thumbnail, to a
 * WeChat chat or to the timeline through the Tencent open SDK. setShareData must run first: it
 * stores the link data and the activity, reads the app ID from shared preferences, preloads a
 * bundled thumbnail for type 1, then shows the popup. A tap on either target records the scene and
 * either shares at once or first gets a thumbnail. The thumbnail is downloaded on a worker thread,
 * and the handler then calls shareWeb, which builds and sends the request. The activity must be a
 * BaseActivity, since the loading dialog and the toast go through that cast.
 */
package com.android.nnb.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WxShareUtils {
    //微信appID
    public static String AppID="";

    //分享类型
    private int shareType;

    private PopupWindow mPopWindow;

    //分享页面
    private View popView;

    private Activity activity;

    //Share内容Title、链接、图片
    private String title,shareUrl,content,imgUrl;

    //分享的缩略图
    private Bitmap bitmap;

    int wxScene = SendMessageToWX.Req.WXSceneSession;      //分享到微信好友
    int pyqScene = SendMessageToWX.Req.WXSceneTimeline;    //分享到微信朋友圈
    /**
     * Set by the click handler just before sharing and read by shareWeb, so every share path fills
     * it first.
     */
    int scene;

    public void setShareData(Activity activity, View view, String title, String shareUrl, String content,String imgUrl,int shareType){
        AppID=SharedPreUtil.read("WxAppID");
        this.activity=activity;
        popView=view;
        this.title=title;
        this.shareUrl=shareUrl;
        this.content=content;
        this.imgUrl=imgUrl;
        this.shareType=shareType;
        // Cleared so that a thumbnail from an earlier share is not reused; only type 1 gets a
        // 250x250 preload, and other types fetch imgUrl when a target is tapped.
        bitmap=null;
        if(shareType==1){
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_shangqing);
            if (bmp != null) {
                bitmap = Bitmap.createScaledBitmap(bmp, 250, 250, true);
                // The unscaled source is recycled once the scaled copy exists.
                bmp.recycle();
            }
        }
        initPopWindow();
    }

    private void initPopWindow() {
        View view = View.inflate(activity, R.layout.view_share, null);
        mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.iv_wx).setOnClickListener(clickListener);
        view.findViewById(R.id.iv_pyq).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        // Tapping share_view dismisses the popup, just as the cancel button does.
        view.findViewById(R.id.share_view).setOnClickListener(clickListener);
        mPopWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.share_view) {
                mPopWindow.dismiss();
            } else if (id == R.id.iv_wx) {
                scene=wxScene;
                mPopWindow.dismiss();
                // A thumbnail that is already present lets the share go out at once; otherwise
                // getShareBitmap obtains one and shares when it is done.
                if(bitmap!=null){
                    shareWeb();
                }else {
                    getShareBitmap();
                }
            } else if (id == R.id.iv_pyq) {
                scene=pyqScene;
                mPopWindow.dismiss();
                if(bitmap!=null){
                    shareWeb();
                }else {
                    getShareBitmap();
                }
            } else if (id == R.id.btn_cancel) {
                mPopWindow.dismiss();
            }
        }
    };

    /**
     * 获取分享图标
     */
    private void getShareBitmap() {
        // Reached for type 1 only when the preload produced no bitmap and there is no image URL;
        // it decodes the bundled icon unscaled and shares on the calling thread.
        if(imgUrl.equals("")&&shareType==1){
            bitmap= BitmapFactory.decodeResource(activity.getResources(),R.mipmap.icon_shangqing,null);
            shareWeb();
        }else {
            ((BaseActivity)activity).showDialog("加载中...");
            // Glide's future.get blocks, so the download runs off the main thread while the
            // loading dialog is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty URL skips the download and leaves bitmap null for the handler's
                        // default-image fallback.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            FutureTarget<File> future = Glide
                                    .with(activity)
                                    .load(imgUrl)
                                    .downloadOnly(120, 120);
                            File cacheFile = future.get();
                            if (cacheFile.exists()) {
                                Bitmap bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                if (bmp != null) {
                                    // The downloaded file is decoded and then cut down to a 90x90
                                    // thumbnail.
                                    bitmap = Bitmap.createScaledBitmap(bmp, 90, 90, true);
                                    bmp.recycle();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent whether the download succeeded, failed or threw, so the dialog is
                    // always dismissed and a share always follows.
                    handler.sendEmptyMessage(1001);
                }
            }).start();
        }
    }

    /**
     * Bound to the looper of the thread that constructs this object, so construct it on the main
     * thread so that the dialog and the share run there.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    ((BaseActivity)activity).dismissDialog();
                    // A failed or skipped download ends here, with the default image as the
                    // thumbnail.
                    if(bitmap==null){
                        bitmap= BitmapFactory.decodeResource(activity.getResources(),R.mipmap.icon_default_image);
                    }
                    shareWeb();
                    break;
            }
            return false;
        }
    });

    /**
     * 分享网页
     */
    public void shareWeb() {
        // Built on each share with the app ID read in setShareData; if WeChat is not installed,
        // only a toast is shown and nothing is sent.
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(activity, AppID);
        //判断是否安装微信
        if (!weChatApi.isWXAppInstalled()) {
            ((BaseActivity)activity).makeToast("未安装微信应用程序");
            return;
        }
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        // Caps the description: a 150-character text becomes its first 100 characters plus "..."
        // (103 in all), and a repeat share cuts the stored field to the same 103 characters.
        if (content.length() > 100) {
            content = content.substring(0, 100) + "...";
        }
        msg.description = content;
        msg.setThumbImage(bitmap);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Chat or timeline, as chosen by the last tap.
        req.scene = scene;
        //调用api接口发送数据到微信
        weChatApi.sendReq(req);
    }
}
