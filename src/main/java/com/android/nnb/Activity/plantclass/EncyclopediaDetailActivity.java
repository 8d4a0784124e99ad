/*
 * Shows one pest entry as HTML in a WebView and lets the user open its images in a full-screen
 * viewer. onCreate binds the views, reads the "id" and "tableName" extras, and posts them to the
 * server. The returned HTML is parsed with Jsoup: every img is restyled to full width, and each
 * absolute image URL is collected into imageUrls. loadContent then loads the HTML and registers a
 * JavaScript bridge under the name in method. After each page finishes loading, setWebImageClick
 * injects click handlers that call back into ImageJavascriptInterface, which opens
 * ShowPhotoActivity on the matching URL.
 */
package com.android.nnb.Activity.plantclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EncyclopediaDetailActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    /**
     * Stays "" when the response can't be parsed, which makes the success handler show the no-data
     * panel instead of loading the page.
     */
    String content = "";
    String id = "";
    String tableName = "";
    /**
     * Absolute image URLs in document order, filled once per successful response. It is handed
     * whole to the photo viewer.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Used both as the name the bridge is registered under and as the window property the injected
     * script calls, so the two must stay equal.
     */
    String method = "openImage";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia);
        ButterKnife.bind(this);
        initView();
        getDetail();
    }
    private void initView(){
        initTileView("病虫害详情");
        tvNodata.setText("暂无病虫害详细介绍,敬请期待!");
        // A missing extra becomes "" so the request parameters are never null; the same applies to
        // tableName below.
        id = getIntent().getStringExtra("id");
        id = id ==null ? "": id;

        tableName =getIntent().getStringExtra("tableName");
        tableName = tableName == null ? "": tableName;

        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Setting any WebViewClient keeps navigation inside this WebView instead of handing it to
        // a browser. loadContent replaces this client later.
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.getSettings().setSupportZoom(false);

    }

    private void getDetail(){
        loadingProgress.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("surveyTable",tableName);
        // The server is expected to return "Data" as a JSON string that itself holds an object
        // with a "content" HTML field, which is why it is parsed twice below.
        AsyncHttpClientUtil.postNtb("/pestEncyclopedia/selectContent",  params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadingProgress.setVisibility(View.GONE);
                try {
                    String data = response.getString("Data");
                    JSONObject jsonObject = new JSONObject(data);
                    content = jsonObject.getString("content");
                    Document document = Jsoup.parse(content);
                    Elements elements = document.getElementsByTag("img");
                    for (Element element : elements) {

                        Attributes attributes = element.attributes();
                        if(attributes.hasKey("src")){
                            String src = attributes.get("src");
                            // Only http and https sources are kept. Relative or data URIs still
                            // get restyled but can't be opened in the viewer.
                            if(src.startsWith("http")){
                                imageUrls.add(src);
                            }
                        }
                        // Drops any inline style and forces full width with auto height, so images
                        // scale to the WebView instead of overflowing it.
                        element.removeAttr("style");
                        element.attr("style", "height: auto; width: 100%;");
                    }
                    // Re-serialises the whole Jsoup document, including the html/head/body
                    // wrappers that Jsoup adds around a fragment.
                    content = document.html();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingProgress.setVisibility(View.GONE);
                if(content.equals("")){
                    llNodata.setVisibility(View.VISIBLE);
                }else {

                    loadContent();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingProgress.setVisibility(View.GONE);
                makeToast("加载失败");
            }
        });
    }

    private void loadContent()
    {
        try {

            // Loads the rewritten HTML from the string with an empty base URL, UTF-8 text/html.
            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
            });

            // Exposes ImageJavascriptInterface to page scripts as window.openImage, which the
            // injected click handlers rely on.
            webView.addJavascriptInterface(new ImageJavascriptInterface(), method);

            webView.requestFocus();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    // A tapped link is loaded in place, after the bridge is removed so the newly
                    // loaded page no longer sees it. Returning true tells the WebView that the app
                    // handled the navigation.
                    webView.removeJavascriptInterface(method);
                    webView.loadUrl(str);
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String str) {
                    super.onPageFinished(webView, str);
                    // Handlers are injected only after the page finishes, because img elements
                    // don't exist in the DOM before that.
                    setWebImageClick(webView,method);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public  static void setWebImageClick(WebView webView,String method){
        webView.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].pos = i;" +
                "imgs[i].onclick=function(){" +
                "window."+ method + ".openImage(this.src,this.pos);" +
                "}" +
                "}})()");
    }
    public class ImageJavascriptInterface {
        @JavascriptInterface
        public void openImage(String img,int position) {
            int sign = -1;
            // The loop does not break early, so if the same URL appears twice the last index wins.
            for(int i=0;i<imageUrls.size();i++){
                if(img.equals(imageUrls.get(i))){
                    sign = i;
                }
            }
            // A src that isn't in imageUrls, such as a relative or data URI, opens nothing.
            if(sign== -1){
                return;
            }

            Intent intent = new Intent(EncyclopediaDetailActivity.this, ShowPhotoActivity.class);
            intent.putExtra("currentPosition", sign);
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, so the whole URL list goes in the bundle and
            // currentPosition picks the starting image.
            bundle.putSerializable("list", imageUrls);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
