/*
 * Shows one communication post with its author, images, support and collection state, and its list
 * of replies. onCreate reads the Communicate and "detail" extras. Unless detail is "false", it
 * renders the passed object at once and fetches the replies. Otherwise it hides the content,
 * reloads the post by Guid from GetCommunicateDetail, fetches the replies, and renders the post
 * body only after the replies arrive. Changes to collection, support and reply count are passed
 * back through setResult with the caller's position. Any load failure shows a toast and hides the
 * loading view.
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

import com.android.nnb.Activity.home.UserHomePageActivity;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.Activity.util.NineGrid;
import com.android.nnb.R;
import com.android.nnb.adapter.ReplayAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Communicate;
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

import org.json.JSONArray;

/**
 * 详情界面
 */

public class CommunicateDetailActivity extends BaseActivity implements View.OnClickListener {
    private List<Reply> replyList = new ArrayList<>();
    private ReplayAdapter replayAdapter;
    private WebServiceRequest request = new WebServiceRequest();
    private Communicate data;
    private String detail;

    public TextView textViewTitle;
    public TextView textViewName;
    public TextView textViewTime;
    private ImageView imageViewHead;
    public LinearLayout layoutOneImg;
    public LinearLayout layoutTwoImg;
    public LinearLayout layoutThreeImg;
    private CommunicateUtil communicateUtil;
    private ImageView iv_support;
    private TextView tv_support;
    private ImageView iv_sc;
    private TextView textViewNoData;
    private LinearLayout view_content;
    private TextView tv_reply_num;
    /**
     * Filled in by setReplyNum with the list size; for 3 replies Html.fromHtml renders "回答(3)"
     * with the count styled by the font tag.
     */
    private String replyNum = "回答<font font-size='10px' color='#828282'>(%d)</font>";
    private RelativeLayout loadingView;
    private RecyclerView recyclerView;
    private WxShareUtils wxShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communicate_detail);
        // The extra must be present: initView reads data.userID and getCommunicateDetail reads
        // data.Guid before anything is loaded.
        data = (Communicate) getIntent().getSerializableExtra("Communicate");
        detail = getIntent().getStringExtra("detail");
        communicateUtil = new CommunicateUtil(CommunicateDetailActivity.this);
        wxShareUtils = new WxShareUtils();
        initView();
        // initView must run first, because both paths of initDetail write into the views it looks
        // up.
        initDetail();
    }

    private void initDetail() {
        // Any value other than "false", including a missing extra, renders the object passed in
        // the intent directly.
        if (detail == null || !detail.equals("false")) {
            initData();
            setDataSatue();
            getReplyList();
        } else {
            getCommunicateDetail();
        }
    }

    /**
     * 获取详情
     */
    private void getCommunicateDetail() {
        // Both sections stay hidden until initData makes them visible, which happens after the
        // reply list has loaded.
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        findViewById(R.id.ll_detail).setVisibility(View.GONE);
        List<WebParam> data = new ArrayList<WebParam>();
        data.add(new WebParam("guid", this.data.Guid));
        data.add(new WebParam("userId", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetCommunicateDetail", data, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String datae) {
                        try {
                            Gson gson = new Gson();
                            // Replaces the intent's object with the server copy; a null parse
                            // result goes to the failure view instead.
                            CommunicateDetailActivity.this.data = gson.fromJson(datae, Communicate.class);
                            if (CommunicateDetailActivity.this.data != null) {
                                setDataSatue();
                                getReplyList();
                            } else {
                                initFailView();
                            }
                        } catch (Exception e) {
                            initFailView();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String results) {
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

        imageViewHead.setOnClickListener(this);
        findViewById(R.id.ll_reply).setOnClickListener(this);
        findViewById(R.id.iv_sc).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.ll_support).setOnClickListener(this);
        findViewById(R.id.tv_complaint).setOnClickListener(this);
        // Hides the chat entry when the post's author is the logged-in user.
        if (data.userID.equals(SharedPreUtil.read("userId"))) {
            findViewById(R.id.ll_chat).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_chat).setOnClickListener(this);
        textViewNoData = (TextView) findViewById(R.id.tv_nodata);
        view_content = (LinearLayout) findViewById(R.id.view_content);
        tv_reply_num = (TextView) findViewById(R.id.tv_reply_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter shares replyList, so code that changes the list only has to call
        // notifyDataSetChanged to refresh the rows.
        replayAdapter = new ReplayAdapter(CommunicateDetailActivity.this, replyList, data);
        recyclerView.setAdapter(replayAdapter);
        loadingView = (RelativeLayout) findViewById(R.id.loading);
    }

    private void initData() {
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_detail).setVisibility(View.VISIBLE);
        textViewTitle.setText(data.content);
        textViewName.setText(data.userName);
        textViewTime.setText(DateTimeTool.getCommunicateTime(data.datetime));
        // The avatar bypasses both the memory cache and the disk cache, shows the default head
        // icon while loading, and is cropped to a circle.
        Glide.with(CommunicateDetailActivity.this)
                .load(data.headPath)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageViewHead);
        NineGrid nineGrid = new NineGrid(CommunicateDetailActivity.this, layoutOneImg, layoutTwoImg, layoutThreeImg);
        // NineGrid lays out the image list across the three row layouts looked up in initView.
        nineGrid.showImg(data.imgList);
    }

    private void setDataSatue() {
        if (data.collectioned) {
            iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
        } else {
            iv_sc.setImageResource(R.mipmap.tz_shoucang);
        }
        if (data.supported) {
            iv_support.setImageResource(R.mipmap.icon_zhichi_on);
        } else {
            iv_support.setImageResource(R.mipmap.icon_zhichi);
        }
        // The selected state follows supported, so the count text is styled along with the icon.
        tv_support.setSelected(data.supported);
        tv_support.setText(String.valueOf(data.support));
    }

    /**
     * Sends back the position from the launching intent (0 when it is absent) together with the
     * current data object, so the caller can replace that entry.
     */
    private void setResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("position", getIntent().getIntExtra("position", 0));
        bundle.putSerializable("Communicate", data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }

    /**
     * Only re-sends the result; the reply count itself is updated in setReplyNum.
     */
    public void AadReplyCount() {
        setResult();
    }


    public void addReplyData(Reply reply) {
        // Inserting at index 0 puts the newest reply at the top of the list.
        replyList.add(0, reply);
        replayAdapter.notifyDataSetChanged();
        setReplyNum();
    }

    /**
     * Refreshes the reply count label, makes the content section visible and syncs data.reply with
     * the list size.
     */
    private void setReplyNum() {
        String replyHtml = String.format(replyNum, replyList.size());
        tv_reply_num.setText(Html.fromHtml(replyHtml));
        if (view_content.getVisibility() == View.GONE) {
            view_content.setVisibility(View.VISIBLE);
        }
        // The no-data text is shown while the list is empty and hidden once addReplyData raises the
        // count above zero.
        if (replyList.size() == 0) {
            textViewNoData.setVisibility(View.VISIBLE);
        } else {
            textViewNoData.setVisibility(View.GONE);
        }
        // The result is only re-sent when the count changed. For example, if data.reply was 2 and
        // 3 replies are now listed, data.reply becomes 3 and the caller is told.
        if (data.reply != replyList.size()) {
            data.reply = replyList.size();
            setResult();
        }
    }

    /**
     * 回答列表
     */
    private void getReplyList() {
        //通过异步方式加载数据并显示
        List<WebParam> data = new ArrayList<>();
        // The local list named data shadows the field here, so the post's Guid must be read
        // through this.data.
        data.add(new WebParam("contentId", this.data.Guid));
        data.add(new WebParam("userId", SharedPreUtil.read("userId")));
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetReplyList", data, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String reslutStr) {
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = new JSONArray(reslutStr);
                    // Each array element is parsed into a Reply on its own and appended; the list
                    // is not cleared first.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Reply reply = gson.fromJson(jsonArray.getJSONObject(i).toString(), Reply.class);
                        replyList.add(reply);
                    }
                    // On the fetched path, the post body is rendered here, after the replies,
                    // rather than in getCommunicateDetail.
                    if (detail != null && detail.equals("false")) {
                        initData();
                    }
                    replayAdapter.notifyDataSetChanged();
                    // Hides the loading overlay only if it is still showing, which both outcomes
                    // of the request do.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    setReplyNum();
                } catch (Exception e) {
                    initFailView();
                    e.printStackTrace();
                }
            }

            @Override
            public void webserviceCallFailed(String methodName, String reslutStr) {
                initFailView();
            }
        });
    }

    private void initFailView() {
        makeToastFailure("加载失败");
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                Intent intent = new Intent(CommunicateDetailActivity.this, UserHomePageActivity.class);
                intent.putExtra("Communicate", data);
                startActivity(intent);
                break;
            case R.id.ll_reply:
                // Reply, collect, support and chat all return early when noLogin reports true;
                // viewing the avatar, sharing and complaining do not check.
                if (noLogin()) return;
                communicateUtil.setData(1, data.Guid, "", "", "", null);
                break;
            case R.id.iv_sc:
                if (noLogin()) return;
                communicateUtil.collection(data, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // The flag is flipped only after CommunicateUtil reports back, then the
                        // icon and the caller's result are refreshed.
                        data.collectioned = !data.collectioned;
                        setDataSatue();
                        setResult();
                    }
                });
                break;
            case R.id.ll_support:
                if (noLogin()) return;
                communicateUtil.support(data.Guid, "1", data.userID, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // The count moves with the flag. For example, an unsupported post with 5
                        // becomes supported with 6, and a second tap returns it to 5.
                        data.supported = !data.supported;
                        if (data.supported) {
                            data.support = data.support + 1;
                        } else {
                            data.support = data.support - 1;
                        }
                        setDataSatue();
                        setResult();
                    }
                });
                break;
            case R.id.ll_chat:
                if (noLogin()) return;
                Intent intent1 = new Intent(this, ChartActivity.class);
                intent1.putExtra("userId", data.userID);
                intent1.putExtra("UserName", data.userName);
                // This screen always opens the chat with isExpert set to "0".
                intent1.putExtra("isExpert", "0");
                startActivity(intent1);
                break;
            case R.id.iv_share:
                View view = findViewById(R.id.rl_back);
                String img = "";
                // The first image, if any, is used for the share; otherwise an empty string is
                // passed.
                if (data.imgList.size() > 0) {
                    img = data.imgList.get(0);
                }
                // When the server sent no share URL, one is built from the Guid and stored on
                // data, so later shares and the returned result reuse it.
                if (data.shareUrl == null || data.shareUrl.equals("")) {
                    data.shareUrl = "http://share.example/tjsy/dist/AndroidShare/JiaoLiu.html?guid=" + data.Guid;
                }
                wxShareUtils.setShareData(this, view, data.content, data.shareUrl, "", img, 3);
                break;

            case R.id.tv_complaint:
                Intent intent2 = new Intent(this, ComplaintActivity.class);
                intent2.putExtra("userId", data.userID);
                intent2.putExtra("UserName", data.userName);
                startActivity(intent2);
                break;
        }
    }

}
