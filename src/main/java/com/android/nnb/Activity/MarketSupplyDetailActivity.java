/*
 * Shows one market supply post with its replies, and lets the user collect it, support it, reply
 * to it, chat with its author or report the author. onCreate reads the post and a "detail" flag
 * from the intent, then binds the views. initDetail then takes one of two paths. With detail
 * "false", it fetches the post from the web service and fills the views once the reply list
 * arrives. Otherwise it fills the views from the intent's post at once and then loads the replies.
 * The shared field data holds the post, and each change to its collect, support or reply state
 * goes back through setResult, so the calling screen receives the updated post and its list
 * position.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.Activity.util.MarleySupplyUtil;
import com.android.nnb.Activity.util.NineGrid;
import com.android.nnb.R;
import com.android.nnb.adapter.MarketReplayAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.wxapi.WxShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketSupplyDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView textViewTitle, tv_title, tv_ProductTotalPrice,et_num, textViewNoData, textViewTime, textViewName, tv_support, tv_reply_num;
    private ImageView imageViewHead, iv_support, iv_sc;
    public LinearLayout layoutOneImg, layoutTwoImg, layoutThreeImg;
    private LinearLayout view_content,ll_jiage, ll_num;

    private RecyclerView recyclerView;
    private MarketReplayAdapter replayAdapter;
    private WxShareUtils wxShareUtils;
    private List<Reply> replyList = new ArrayList<Reply>();
    private MarleySupplyUtil communicateUtil;
    private String detail;
    private RelativeLayout loadingView;
    /**
     * HTML template for the reply header. setReplyNum fills %d with replyList.size() and renders
     * it with Html.fromHtml so the count shows in grey; for example, 3 replies give "回答(3)" with
     * "(3)" in grey.
     */
    private String replyNum = "回答<font font-size='10px' color='#828282'>(%d)</font>";



    /**
     * One request object shared by the post fetch and the reply-list fetch.
     */
    private WebServiceRequest request = new WebServiceRequest();

    /**
     * The post on screen. It starts as the intent's "Communicate" extra and, on the "false" path,
     * is replaced by the server's answer; click handlers change it in place and setResult hands it
     * back.
     */
    private MarkeEntity data;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_market_detail);
        // Must be read before initView, which reads data.UserID and passes data to the reply
        // adapter.
        data=(MarkeEntity) getIntent().getSerializableExtra("Communicate");
        detail = getIntent().getStringExtra("detail");
        communicateUtil = new MarleySupplyUtil(this);
        wxShareUtils = new WxShareUtils();
        // initView runs first because both data paths write into the views it looks up.
        initView();
        initDetail();
    }

    private void initDetail() {
        // Only the exact string "false" takes the fetch path; null or any other value uses the
        // post passed in the intent.
        if (detail != null && detail.equals("false")) {//动态详情
            getCommunicateDetail();
        } else {//沟通详情
            // Fills the views and icons synchronously, then starts the asynchronous reply load.
            initData();
            setDataSatue();
            getReplyList();
        }
    }
    //获取沟通动态详情
    private void getCommunicateDetail() {
        // Hides the bottom bar and detail block until data arrives; initData makes them visible
        // again.
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        findViewById(R.id.ll_detail).setVisibility(View.GONE);
        List<WebParam> paramList = new ArrayList<WebParam>();
        paramList.add(new WebParam("RecordType", "1"));
        paramList.add(new WebParam("Userid", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getSupplyData", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                try {
                    Gson gson = new Gson();
                    // The whole response is parsed as one MarkeEntity; a parse error falls into
                    // the catch and shows the failure toast.
                    data=gson.fromJson(result,MarkeEntity.class);
                    if (data!=null){
                        // initData is not called here: getReplyList's success handler calls it on
                        // this path, so the views fill only after both requests succeed.
                        getReplyList();
                    }else{
                        initFailView();
                    }
                } catch (Exception e) {
                    initFailView();
                    e.printStackTrace();
                }
            }
            @Override
            public void webserviceCallFailed(String methodName, String error) {
                initFailView();
            }
        });
    }

    private void initView() {
        initTileView("详情");
        textViewTitle = (TextView) findViewById(R.id.tv_com_title);
        textViewName = (TextView) findViewById(R.id.tv_username);
        textViewTime = (TextView) findViewById(R.id.tv_time);
        imageViewHead = (ImageView) findViewById(R.id.iv_head);
        layoutOneImg = (LinearLayout) findViewById(R.id.ll_one_img);
        layoutTwoImg = (LinearLayout) findViewById(R.id.ll_two_img);
        layoutThreeImg = (LinearLayout) findViewById(R.id.ll_three_img);
        iv_support = (ImageView) findViewById(R.id.iv_support);
        tv_support = (TextView) findViewById(R.id.tv_support);
        iv_sc = (ImageView) findViewById(R.id.iv_sc);
        ll_jiage = (LinearLayout) findViewById(R.id.ll_jiage);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        tv_title=(TextView) findViewById(R.id.tv_title_Name);
        tv_ProductTotalPrice=(TextView) findViewById(R.id.tv_ProductTotalPrice);
        et_num=(TextView)findViewById(R.id.et_num);
        findViewById(R.id.ll_reply).setOnClickListener(this);
        findViewById(R.id.iv_sc).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.ll_support).setOnClickListener(this);
        findViewById(R.id.tv_complaint).setOnClickListener(this);
        imageViewHead.setOnClickListener(this);
        // The chat entry is hidden when the post belongs to the logged-in user; its click listener
        // is still attached below.
        if (data.UserID.equals(SharedPreUtil.read("userId"))) {
            findViewById(R.id.ll_chat).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_chat).setOnClickListener(this);
        textViewNoData = (TextView) findViewById(R.id.tv_nodata);
        view_content = (LinearLayout) findViewById(R.id.view_content);
        tv_reply_num = (TextView) findViewById(R.id.tv_reply_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the same replyList instance, so later additions show after
        // notifyDataSetChanged without building a new adapter.
        replayAdapter = new MarketReplayAdapter(this, replyList,data);
        recyclerView.setAdapter(replayAdapter);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
    }

    private void initData() {
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
        textViewTitle.setText(data.ProductContents);
        textViewName.setText(data.Name);
        tv_ProductTotalPrice.setText(data.ProductTotalPrice);
        et_num.setText(data.ProductNum);
        tv_title.setText(data.ProductName);
        // An empty price string hides the price row, and an empty quantity string hides the
        // quantity row; nothing here shows them again.
        if (data.ProductTotalPrice.equals("")){
            ll_jiage.setVisibility(View.GONE);
        }
        if (data.ProductNum.equals("")){
            ll_num.setVisibility(View.GONE);
        }
        textViewTime.setText(DateTimeTool.getCommunicateTime(data.updateTime));
        // The author's head image skips both memory and disk cache, so each open fetches it again;
        // it is cropped to a circle, with the default head as placeholder.
        Glide.with(this).load(data.headPath).placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageViewHead);
        // NineGrid lays data.imgList out across the three image rows.
        NineGrid grid = new NineGrid(this, layoutOneImg, layoutTwoImg, layoutThreeImg);
        grid.showImg(data.imgList);
    }

    /**
     * Redraws the collect icon, support icon and support count from the post's flags; each toggle
     * handler calls it after changing data.
     */
    private void setDataSatue() {
        if (data.collectioned)
            iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
        else
            iv_sc.setImageResource(R.mipmap.tz_shoucang);
        if (data.supported)
            iv_support.setImageResource(R.mipmap.icon_zhichi_on);
        else
            iv_support.setImageResource(R.mipmap.icon_zhichi);
        tv_support.setSelected(data.supported);
        tv_support.setText(String.valueOf(data.support));
    }

    /**
     * Puts the post and the caller's "position" extra (0 if absent) into the result intent; each
     * call replaces the earlier result, so the last state is what the caller receives.
     */
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getIntent().getIntExtra("position",0));
        bundle.putSerializable("Communicate", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    /**
     * Public hook that only re-sends the current post as the result.
     */
    public void AadReplyCount() {
        setResult();
    }

    /**
     * Puts a new reply at the top, refreshes the list and recounts; for example, 2 replies plus
     * one added shows 3, sets data.reply to 3 and re-sends the result.
     */
    public void addReplyData(Reply item) {
        replyList.add(0,item);
        replayAdapter.notifyDataSetChanged();
        setReplyNum();
    }

    private void setReplyNum() {
        String show = String.format(replyNum, replyList.size());
        tv_reply_num.setText(Html.fromHtml(show));
        // The reply section becomes visible the first time a count is shown.
        if (view_content.getVisibility() == View.GONE)
            view_content.setVisibility(View.VISIBLE);
        if (replyList.size() == 0)
            textViewNoData.setVisibility(View.VISIBLE);
        else
            textViewNoData.setVisibility(View.GONE);
        // The post is updated and the result re-sent only when the shown count differs from
        // data.reply, so an unchanged count leaves the caller's result as it was.
        if (data.reply != replyList.size()) {
            data.reply = replyList.size();
            setResult();
        }
    }

    private void getReplyList() {
        List<WebParam> param = new ArrayList<WebParam>();
        // Replies are looked up by the post's Guid together with the current user id.
        param.add(new WebParam("contentId", data.Guid));
        param.add(new WebParam("userId", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetMarketReplyList", param, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONArray(result);
                    // Each array element is parsed on its own with Gson and appended to whatever
                    // replyList already holds.
                    for (int i = 0; i < array.length(); i++) {
                        Reply item = gson.fromJson(array.getJSONObject(i).toString(), Reply.class);
                        replyList.add(item);
                    }
                    // On the fetch path the views are filled here, now that getCommunicateDetail
                    // has set data.
                    if (detail != null && detail.equals("false")) {
                        initData();
                    }
                    replayAdapter.notifyDataSetChanged();
                    if (loadingView.getVisibility() == View.VISIBLE)
                        loadingView.setVisibility(View.GONE);
                    setReplyNum();
                } catch (Exception e) {
                    initFailView();
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String error) {
                initFailView();
            }
        });
    }

    /**
     * On failure the user gets a toast and the spinner is hidden; views keep whatever they already
     * show.
     */
    private void initFailView() {
        makeToastFailure("加载失败");
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Collect, chat, reply and support return early when noLogin() is
        // true; opening the author's profile and complaining do not check login.
        switch (v.getId()) {
            case R.id.iv_head:
                Intent intent = new Intent(MarketSupplyDetailActivity.this, PersonalInformationActivity.class);
                intent.putExtra("UserID", data.UserID);
                startActivity(intent);
                break;
            case R.id.iv_sc:
                if (noLogin())return;
                collection(data, new ResultBack() {
                    @Override
                    public void onResultBack(Object item) {
                        // The flag is flipped locally only after the server confirms, instead of
                        // being re-read from the server.
                        data.collectioned = !data.collectioned;
                        setDataSatue();
                        setResult();
                    }
                });
                break;
            case R.id.ll_chat:
                if (noLogin())return;
                intent = new Intent(MarketSupplyDetailActivity.this, ChartActivity.class);
                intent.putExtra("userId", data.UserID);
                intent.putExtra("UserName", data.Name);
                intent.putExtra("isExpert", "0");
                startActivity(intent);
                break;
            case R.id.ll_reply:
                if (noLogin())return;
                // Opens reply input for the post's Guid with type 1 and empty or null for the
                // remaining arguments.
                communicateUtil.setData(1,data.Guid,"","","",null);
                break;
            case R.id.ll_support:
                if (noLogin())return;
                // Support request uses type "4". On success the flag flips and the count follows:
                // support 5 and not supported becomes supported with 6, and a second tap returns
                // it to 5.
                communicateUtil.support(data.Guid, "4", data.UserID, new ResultBack() {
                    @Override
                    public void onResultBack(Object item) {
                        data.supported = !data.supported;
                        if (data.supported)
                            data.support++;
                        else
                            data.support--;
                        setDataSatue();
                        setResult();
                    }
                });
                break;
            case R.id.tv_complaint:
                intent = new Intent(this, ComplaintActivity.class);
                intent.putExtra("userId", data.UserID);
                intent.putExtra("UserName", data.Name);
                startActivity(intent);
                break;
        }
    }
    /**
     * Public entry that hands straight to startCollection.
     */
    public void collection(MarkeEntity data, ResultBack back) {
        startCollection( data , back);
    }
    private void startCollection(MarkeEntity data, ResultBack back) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each request gets a fresh random Guid, with RecordID set to the post and Type 4; a
            // failed put is only printed, and the object is sent as built so far.
            jsonObject.put("Guid", UUID.randomUUID().toString());
            jsonObject.put("UserID", SharedPreUtil.read("userId"));
            jsonObject.put("RecordID", data.Guid);
            jsonObject.put("Type", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> paramList = new ArrayList<WebParam>();
        paramList.add(new WebParam("strJson", jsonObject.toString()));
        // A progress dialog is shown before the request, and both callbacks dismiss it.
        showDialog("正在请求服务...");
        // Uses a new WebServiceRequest rather than the shared request field.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "CollectionSupply", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String result) {
                dismissDialog();
                // Any response text containing "true" counts as success and calls back with an
                // empty string; anything else shows a toast.
                if (result.contains("true"))
                    back.onResultBack("");
                else
                    makeToast("请求失败");
            }
            @Override
            public void webserviceCallFailed(String methodName, String error) {
                dismissDialog();
                makeToast("请求失败");
            }
        });
    }
}
