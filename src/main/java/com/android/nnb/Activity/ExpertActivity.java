/*
 * Shows one expert's profile and that expert's videos. onCreate reads the Serializable expert and
 * the list position from the intent and fills the header in initView. It then posts the expert's
 * name to /Service1/getVideos and fills a two-column grid from the Data array. A follow tap goes
 * through CommunicateUtil.collectionExpert, whose callback flips expert.followed, redraws the
 * badge and sets a result with the changed expert and the untouched position. Follow and chat taps
 * return early when noLogin() is true, while the circle tap does not check it.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.R;
import com.android.nnb.adapter.ExpertVideoAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Expert;
import com.android.nnb.entity.VideoEntity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家详情: the expert passed as "Expert" (with "position", started for result 4001): profile,
 * follow or unfollow (the result carries "expert" and "position"), chat, the expert's circle posts
 * and videos.
 */
public class ExpertActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_gz)
    ImageView ivGz;
    @BindView(R.id.tv_plant)
    TextView tvPlant;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_gz)
    TextView tvGz;

    /**
     * Changed in place by the follow toggle and sent back whole in the result intent.
     */
    private Expert expert;
    /**
     * Defaults to 0 when the extra is missing; it is only echoed back in the result.
     */
    private int position;
    private CommunicateUtil communicateUtil;
    private List<VideoEntity> videoList = new ArrayList<>();
    private ExpertVideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        ButterKnife.bind(this);
        // initView reads the expert's fields without a null check, so this extra is required.
        expert = (Expert) getIntent().getSerializableExtra("Expert");
        position = getIntent().getIntExtra("position", 0);
        communicateUtil = new CommunicateUtil(this);
        initView();
        // Comes after initView because the response handler fills videoAdapter, which initView
        // creates.
        getVideos();
    }

    private void initView() {
        initTileView("专家详情");
        tvName.setText(expert.name);
        // Only sex 1 gives the man icon and 男; any other value, 0 included, gives the woman icon
        // and 女.
        ivSex.setImageResource(expert.sex == 1 ? R.mipmap.icon_man : R.mipmap.icon_woman);
        ivSex.setContentDescription(expert.sex == 1 ? "男" : "女");
        // Null parts become empty strings, so with only City set to 银川市 the line reads 银川市.
        tvCity.setText(str(expert.Province) + str(expert.City) + str(expert.Country));
        tvPlant.setText(expert.Profession);
        tvDescription.setText(expert.description);
        Glide.with(this).load(expert.headUrl)
                .placeholder(R.mipmap.icon_user_head_zj)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHead);
        setFollow();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        videoAdapter = new ExpertVideoAdapter(this, videoList);
        recyclerView.setAdapter(videoAdapter);
    }

    private String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * Reads only expert.followed, so it runs on open and again after each toggle.
     */
    private void setFollow() {
        if (expert.followed) {
            tvGz.setText("已关注");
            ivGz.setImageResource(R.mipmap.icon_gou_gray);
        } else {
            tvGz.setText("关注");
            ivGz.setImageResource(R.mipmap.icon_add_base);
        }
    }

    /**
     * The expert's videos (those whose author is the expert).
     */
    private void getVideos() {
        loadingProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("main", false);
        params.put("key", "");
        // The expert is matched by name here, not by userId.
        params.put("userName", expert.name);
        AsyncHttpClientUtil.post("/Service1/getVideos", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadingProgress.setVisibility(View.GONE);
                // Cleared first so a reload replaces the grid instead of appending to it.
                videoList.clear();
                // If parsing fails part-way, the entries read before the failure stay and are
                // still shown.
                try {
                    Gson gson = new Gson();
                    JSONArray jsonArray = response.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        videoList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoEntity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                videoAdapter.notifyDataSetChanged();
                // The video section is hidden whenever nothing was read, including when the first
                // item fails to parse.
                llVideo.setVisibility(videoList.size() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the earlier list and section are left as they were.
                loadingProgress.setVisibility(View.GONE);
                makeToastFailure("视频加载失败");
            }
        });
    }

    @OnClick({R.id.ll_gz, R.id.ll_chart, R.id.ll_quanzi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_gz:
                if (noLogin()) {
                    return;
                }
                communicateUtil.collectionExpert(expert, new ResultBack() {
                    @Override
                    public void onResultBack(Object result) {
                        // The new state is the negation of the old one, so two successful taps
                        // bring followed back to where it started.
                        expert.followed = !expert.followed;
                        setFollow();
                        Intent intent = new Intent();
                        intent.putExtra("expert", expert);
                        intent.putExtra("position", position);
                        // Each toggle replaces the result, so the caller receives the last state.
                        setResult(RESULT_OK, intent);
                    }
                });
                break;
            case R.id.ll_chart:
                if (noLogin()) {
                    return;
                }
                Intent chat = new Intent(this, ChartActivity.class);
                chat.putExtra("userId", expert.userId);
                chat.putExtra("UserName", expert.name);
                // Makes ChartActivity use the expert avatar placeholder.
                chat.putExtra("isExpert", "1");
                startActivity(chat);
                break;
            case R.id.ll_quanzi:
                Intent posts = new Intent(this, MyCommunicateActivity.class);
                // The extra key is spelled expertUerId.
                posts.putExtra("expertUerId", expert.userId);
                startActivity(posts);
                break;
        }
    }
}
