/*
 * Splash screen that shows a start poster and then opens MainActivity. It reads the locally stored
 * poster list, asks the server for the current one, and runs a one-second ticker alongside.
 * Whichever of the server reply and the second tick reaches showImg first decides the image, and
 * the interrupt flag turns every later call into a no-op. showImg then schedules MyRunnable, which
 * starts MainActivity and finishes this screen after delayMillis.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.StartPoster;
import com.android.nnb.sqlite.SysFileHelper;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    @BindView(R.id.image222)
    ImageView image222;
    @BindView(R.id.image_logo)
    ImageView imageLogo;
    @BindView(R.id.ll_logo)
    RelativeLayout llLogo;
    /**
     * Final step, scheduled only by showImg.
     */
    private MyRunnable myRunnable = new MyRunnable();
    private Handler postHandler = new Handler();
    /**
     * URL last passed to showImg.
     */
    String imgList = "";
    /**
     * Poster URL stored locally from an earlier run, used when the server gives nothing in time.
     */
    String oldList = "";
    private PosterLoadRunnable posterLoadRunnable = new PosterLoadRunnable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBar(this);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        initUserId();
        oldList = new SysFileHelper().getPosterList();
        getOnlinePoster();
        // Starts the fallback timer; PosterLoadRunnable explains its two ticks.
        postHandler.postDelayed(posterLoadRunnable, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Later network replies are ignored and pending delays are dropped.
        interrupt = true;
        postHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initUserId() {
        //获取用户ID,如果不存在，清空登录状态
        String userId = SharedPreUtil.read("userId");
        if (userId.equals("")) SharedPreUtil.save("logined", "");
    }

    /*********************************
     * 通过接口获取线上的海报列表*
     *****************************/
    private void getOnlinePoster() {
        String url = "/mainController/getPoster";
        //获取参数
        RequestParams param = new RequestParams();
        //发送请求
        AsyncHttpClientUtil.post(url, param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<StartPoster> posterList = new ArrayList<>();
                String newList = "";
                try {
                    // Data holds the poster array as a JSON string, so it is parsed a second time.
                    String s = response.getString("Data");
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        StartPoster p = new StartPoster();
                        // Each pass overwrites newList, so only the last poster's imgUrl is shown;
                        // with three posters, the third one wins.
                        newList = jsonObject.getString("imgUrl");
                    }
                    SysFileHelper helper = new SysFileHelper();
                    // Stores the whole array through SysFileHelper; this runs only if parsing got
                    // this far.
                    helper.insertPoster(jsonArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //下载完成后，直接显示线上海报
                if (!newList.equals("")) showImg(newList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                //获取失败,显示旧海报
                showImg(oldList);
            }
        });
    }

    /**
     * Set by the first showImg call and by onDestroy; once it is true, showImg returns at once.
     */
    boolean interrupt = false;

    /**
     * 显示图片
     */
    private void showImg(String url) {
        //已经遍历过数据，不再处理
        if (interrupt) return;
        // Both logo views are hidden first and shown again only when there is an image URL.
        imageLogo.setVisibility(View.GONE);
        llLogo.setVisibility(View.GONE);
        interrupt = true;
        imgList = url;
        // Either way, MainActivity opens delayMillis after this call.
        if (imgList == null || imgList.equals("")) {
            postHandler.postDelayed(myRunnable, delayMillis);
        } else {
            imageLogo.setVisibility(View.VISIBLE);
            llLogo.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(image222);
            postHandler.postDelayed(myRunnable, delayMillis);
        }

    }


    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // finish removes the splash, so Back does not return to it.
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Tick count of PosterLoadRunnable.
     */
    int startTime = 0;
    /**
     * Time the poster stays up before MainActivity opens.
     */
    long delayMillis = 2000;

    private class PosterLoadRunnable implements Runnable {
        @Override
        public void run() {
            // The first post comes 1 s after onCreate. Tick 1 reposts, and tick 2, about 2 s after
            // onCreate, falls back to oldList, with no later tick scheduled. If the server
            // answered first, this showImg call returns at once.
            startTime += 1;
            if (startTime == 2) {
                //未能获取线上列表，显示本地列表
                showImg(oldList);
            } else {
                //继续等待网络请求取回数据
                postHandler.postDelayed(posterLoadRunnable, 1000);
            }
        }
    }
}
