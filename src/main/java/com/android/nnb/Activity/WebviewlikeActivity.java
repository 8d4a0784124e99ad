/*
 * Shows one news item in detail: it reads a News object from the launching intent, fetches its
 * body, counters and flags from the searchDetailNews service, and renders the body in a WebView.
 * Before rendering, the HTML is rewritten so images fill the width, and every absolute image URL
 * is gathered into imageUrls. When a page finishes, script is injected so that tapping an image
 * calls back into Java, which opens ShowPhotoActivity at that image's position in imageUrls. The
 * reply list is fetched only after the detail parse succeeds. The support and collection buttons
 * call their own services and flip the shared News flags only on a reply containing "true".
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.util.NewsUtil;
import com.android.nnb.R;
import com.android.nnb.adapter.ReplayNewsAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.News;
import com.android.nnb.entity.Reply;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.NoScrollWebView;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.wxapi.WxShareUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebviewlikeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up again in loadContent and set to null in onDestroy, so it is only usable between
     * those two points.
     */
    private NoScrollWebView webView;
    private ImageView iv_support;
    private TextView tv_support;
    private TextView tv_reply_num;
    /**
     * Must arrive as a Serializable extra under "news"; initView reads its fields at once. It is
     * mutable state shared by the detail, support and collection callbacks.
     */
    private News news;
    private LinearLayout ll_sharwwe;
    private LinearLayout view_content;
    private NewsUtil newsUtil;
    private TextView tv_nodata;
    private RecyclerView recyclerView;
    /**
     * Shared with replayNewsAdapter and refilled in place by GetNewsReplyList, followed by
     * notifyDataSetChanged.
     */
    private List<Reply> mListReply = new ArrayList<>();
    private ReplayNewsAdapter replayNewsAdapter;
    private LinearLayout ll_support;
    private ImageView iv_sc;
    /**
     * Holds absolute image URLs in document order; openImage turns a tapped src into an index
     * here.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    /**
     * Name under which the image interface is registered, added and removed; the injected script
     * calls window.<method>.openImage, so all of these must use the same value.
     */
    String method = "openImage";
    @BindView(R.id.ll_share)
    LinearLayout llShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_like);
        // Must run before initView, which uses the injected loadingProgress and llShare fields.
        ButterKnife.bind(this);
        news = (News) getIntent().getSerializableExtra("news");
        newsUtil = new NewsUtil(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity goes away.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void initView() {
        initTileView("详情");
        tv_support = (TextView) findViewById(R.id.tv_support);
        iv_support = (ImageView) findViewById(R.id.iv_support);
        ll_sharwwe = (LinearLayout) findViewById(R.id.ll_sharwwe);
        view_content = (LinearLayout) findViewById(R.id.view_content);
        tv_reply_num = (TextView) findViewById(R.id.tv_reply_num);
        webView = findViewById(R.id.webview);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_support = (LinearLayout) findViewById(R.id.ll_support);
        iv_sc = findViewById(R.id.iv_sc);
        // Stays visible until loadContent runs, which happens on success, parse error and service
        // failure alike.
        loadingProgress.setVisibility(View.VISIBLE);
        iv_support.setOnClickListener(this);
        iv_sc.setOnClickListener(this);
        ll_sharwwe.setOnClickListener(this);
        // "".equals(null) is false, so a null shareUrl also shows the share row.
        if (!"".equals(news.shareUrl)) {
            llShare.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        replayNewsAdapter = new ReplayNewsAdapter(this, mListReply, news);
        recyclerView.setAdapter(replayNewsAdapter);
        getDetail();
    }

    /**
     * Requests the detail by guid and user id. Any exception while reading the JSON, such as a
     * missing key making getBoolean throw, or a failed call, renders empty content. The spinner is
     * therefore always hidden, but replies are then never requested.
     */
    private void getDetail() {
        List<WebParam> param = new ArrayList<>();
        param.add(new WebParam("guid", news.Guid));
        param.add(new WebParam("userId", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "searchDetailNews", param, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String url, String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            news.collectioned = object.getBoolean("collectioned");
                            news.supported = object.getBoolean("supported");
                            news.content = object.getString("content");
                            news.click_amount = object.getString("click_amount");
                            news.supported = object.getBoolean("supported");
                            news.support = object.getInt("support");
                            // The raw content is rewritten by initContent inside loadContent
                            // before it is displayed.
                            loadContent(news.content);
                            if (news.supported) {
                                iv_support.setImageResource(R.mipmap.icon_zhichi_on);
                            } else {
                                iv_support.setImageResource(R.mipmap.icon_zhichi);
                            }
                            tv_support.setText(news.support + "");
                            tv_reply_num.setText(news.click_amount);
                            if (news.collectioned) {
                                iv_sc.setImageResource(R.mipmap.tz_shoucang_on);

                            } else {
                                iv_sc.setImageResource(R.mipmap.tz_shoucang);
                            }
                            GetNewsReplyList();
                        } catch (Exception ex) {
                            loadContent("");
                        }

                    }

                    @Override
                    public void webserviceCallFailed(String url, String result) {
                        loadContent("");
                    }
                });
    }

    private String initContent(String content) {
        try {
            Document doc = Jsoup.parse(content);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                Attributes attributes = element.attributes();
                if (attributes.hasKey("src")) {
                    String imgSrc = attributes.get("src");
                    if (imgSrc.startsWith("http")) {
                        imageUrls.add(imgSrc);
                    }
                }
                // Removing first ensures the fixed style replaces any author style, so images
                // scale to the WebView width instead of overflowing.
                element.removeAttr("style");
                element.attr("style", "height: auto; width: 100%;");
            }
            return doc.html();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Hides the spinner, loads the rewritten HTML with an empty base URL, then enables JavaScript
     * and image loading and registers the image interface and page client.
     */
    private void loadContent(String content) {
        loadingProgress.setVisibility(View.GONE);
        webView = (NoScrollWebView) findViewById(R.id.webview);
        webView.loadDataWithBaseURL("", initContent(content), "text/html", "UTF-8", "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Exposes ImageJavascriptInterface to page script as window.openImage.
        webView.addJavascriptInterface(new ImageJavascriptInterface(), method);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            // Link taps inside the content load in this same WebView; returning true marks the
            // navigation as handled here. The image interface is removed first, so a navigated
            // page cannot call openImage.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ll_support.setVisibility(View.VISIBLE);
                view_content.setVisibility(View.VISIBLE);
                view.removeJavascriptInterface(method);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view_content.setVisibility(View.VISIBLE);
                ll_support.setVisibility(View.VISIBLE);
                setWebImageClick(view, method);
            }
        });

    }

    /**
     * Toggles the favourite state. It sends a JSON record with a fresh random Guid, the user id,
     * the news Guid and Type 3 as strJson. The local flag and icon are flipped rather than read
     * back from the response.
     */
    private void startCollection() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Guid", UUID.randomUUID().toString());
            jsonObject.put("UserID", SharedPreUtil.read("userId"));
            jsonObject.put("RecordID", news.Guid);
            jsonObject.put("Type", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebParam> param = new ArrayList<>();
        param.add(new WebParam("strJson", jsonObject.toString()));
        showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "Collection", param, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String url, String result) {
                        dismissDialog();
                        // Any response text containing the substring "true" counts as success.
                        if (result.contains("true")) {
                            news.collectioned = !news.collectioned;
                            if (news.collectioned) {
                                iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
                            } else {
                                iv_sc.setImageResource(R.mipmap.tz_shoucang);
                            }
                        } else {
                            makeToast("请求失败");
                        }

                    }

                    @Override
                    public void webserviceCallFailed(String url, String result) {
                        dismissDialog();
                        makeToast("请求失败");
                    }
                });
    }

    /**
     * Created on the first share tap and reused for later taps.
     */
    WxShareUtils wxShareUtils;

    @OnClick(R.id.ll_share)
    public void onViewClicked() {
        if (wxShareUtils == null) {
            wxShareUtils = new WxShareUtils();
        }
        View root = findViewById(R.id.rl_back);
        wxShareUtils.setShareData(this,
                root,
                news.title,
                news.shareUrl, "", news.CoverImg, news.newsType);

    }

    /**
     * Its methods are invoked from page script through the WebView bridge, not from Java code
     * here.
     */
    public class ImageJavascriptInterface {

        @JavascriptInterface
        public void openImage(String img, int index) {
            int pos = -1;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (img.equals(imageUrls.get(i))) {
                    pos = i;
                }
            }
            // A src that was never recorded, such as a relative one, opens nothing.
            if (pos == -1) {
                return;
            }
            Intent intent = new Intent(WebviewlikeActivity.this, ShowPhotoActivity.class);
            intent.putExtra("currentPosition", pos);
            Bundle bundle = new Bundle();
            // The whole list is passed under "list" with currentPosition, so the viewer can page
            // through every recorded image.
            bundle.putSerializable("list", imageUrls);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // Injects a click handler on every <img> that calls back into the JS interface registered under the given name.
    public static void setWebImageClick(WebView webView, String method) {
        // Gives each img its index as pos and an onclick that passes this.src and this.pos. With
        // method "openImage", the handler calls window.openImage.openImage(src, pos).
        webView.loadUrl("javascript:(function(){" + "var imgs=document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<imgs.length;i++){" + "imgs[i].pos = i;" + "imgs[i].onclick=function(){"
                + "window." + method + ".openImage(this.src,this.pos);" + "}" + "}" + "})()");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sc:
                startCollection();
                break;
            case R.id.iv_support:
                // Sends a support toggle with type 3 and the current user as both the supporter
                // and the supported user.
                support(news.Guid, 3, SharedPreUtil.read("userId"), new ResultBack() {
                    @Override
                    public void onResultBack(Object obj) {
                        // The count is adjusted from the old flag before it is flipped. For
                        // example, support 5 with supported false becomes 6 with supported true,
                        // and a second tap returns it to 5 and false.
                        if (news.supported) {
                            news.support--;
                        } else {
                            news.support++;
                        }
                        news.supported = !news.supported;
                        tv_support.setText(String.valueOf(news.support));
                        if (news.supported) {
                            iv_support.setImageResource(R.mipmap.icon_zhichi_on);
                        } else {
                            iv_support.setImageResource(R.mipmap.icon_zhichi);
                        }
                    }
                });
                break;
            case R.id.ll_sharwwe:
                // Sharing to the reply form stops here when noLogin() reports true.
                if (noLogin()) {
                    return;
                }
                newsUtil.setData(1, news.Guid, "", "", "", null);
                break;
            default:
                break;
        }
    }

    /**
     * UserID always comes from SharedPreUtil, while supportUserId is sent as supportForUserid.
     * resultBack runs only when the reply contains "true"; otherwise, and on call failure, a toast
     * is shown.
     */
    public void support(String recordId, int type, String supportUserId, final ResultBack resultBack) {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("RecordID", recordId));
        params.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        params.add(new WebParam("type", type));
        params.add(new WebParam("supportForUserid", supportUserId));
        showDialog("正在请求...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "Support", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String url, String result) {
                        dismissDialog();
                        if (result.contains("true")) {
                            resultBack.onResultBack("");
                        } else {
                            makeToast("请求失败");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String url, String result) {
                        dismissDialog();
                        makeToast("请求失败");
                    }
                });
    }

    /**
     * Replaces the reply list with the service result, parsing each array element into a Reply
     * through Gson. A failed call leaves the list and the no-data label as they were.
     */
    public void GetNewsReplyList() {
        List<WebParam> param = new ArrayList<>();
        param.add(new WebParam("contentId", news.Guid));
        param.add(new WebParam("userId", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "GetNewsReplyList", param, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String url, String result) {
                        try {
                            // The list is cleared before parsing, so a parse error midway leaves
                            // only the replies read so far.
                            mListReply.clear();
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                Reply r = gson.fromJson(jo.toString(), Reply.class);
                                mListReply.add(r);
                            }
                            // The no-data label is only ever shown here, never hidden again.
                            if (mListReply.size() <= 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs outside the try block, so the adapter is refreshed even after a
                        // partial parse.
                        replayNewsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void webserviceCallFailed(String url, String result) {
                    }
                });
    }
}
