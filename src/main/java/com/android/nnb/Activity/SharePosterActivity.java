/*
 * Shows a poster image and opens a share popup for it. A background thread reads an XML descriptor
 * to learn the poster's file name. It reuses a copy in the app cache directory if one is there,
 * and otherwise downloads the poster to a side file that is renamed into place on success. The
 * thread reports to a Handler with 1001 (show the image) or 1002 (show any existing copy, else a
 * toast), and the Handler hides the progress bar in both cases.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.wxapi.SharePoster;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SharePosterActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    SharePoster sharePoster;
    /**
     * XML descriptor whose root element's "postname" attribute names the current poster.
     */
    final String posterupdate = "http://203.0.113.10:8486/media/poster.xml";
    /**
     * Base URL; the poster file name is appended to it to build the download URL.
     */
    final String posterHttp = "http://203.0.113.10:8486/media/";
    private String postUrl = "";
    File posterFile = null;
    /**
     * Default file name of the cached poster, kept unless the descriptor supplies a usable one.
     */
    String posterName = "poster.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        ButterKnife.bind(this);
        initTileView("分享");
        initView();
    }

    private void initView() {

        // Gives posterFile and postUrl first values from the default name; getUrl recomputes both
        // once the descriptor has been read.
        posterFile = new File(getCacheDir().getPath() + "/" + posterName);
        postUrl = posterHttp + posterName;
        getUrl();

    }

    @OnClick(R.id.ll_share)
    public void onViewClicked() {

        if (sharePoster == null) {
            sharePoster = new SharePoster();
        }

        // Passes whatever posterFile holds at the moment of the click, which is the default-name
        // file until the background thread replaces it.
        sharePoster.showPopupWindow(this, posterFile.getAbsolutePath());

    }

    private void getUrl() {
        new Thread() {
            @Override
            public void run() {

                try {
                    DocumentBuilderFactory dbfac = DocumentBuilderFactory
                            .newInstance();
                    try {
                        // Asks the parser to reject any document with a DOCTYPE declaration. A
                        // parser that does not know this feature throws, and parsing goes on
                        // without it.
                        dbfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // the platform parser doesn't offer this feature
                    }
                    DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                    // A parse or network failure lands in the catch below and leaves posterName
                    // unchanged, so the second block still uses the current name.
                    Document doc = docBuilder.parse(posterupdate);
                    if (doc != null) {
                        Element root = doc.getDocumentElement();
                        String posterName = root.getAttribute("postname");
                        // An empty attribute (getAttribute returns "" when the attribute is
                        // absent) or a name that resolves outside the cache directory keeps the
                        // previous name.
                        if (posterName != null && !posterName.equals("") && isInCacheDir(posterName)) {
                            SharePosterActivity.this.posterName = posterName;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // A poster already in the cache is shown without any network request, so only
                    // a new file name in the descriptor triggers a fresh download.
                    posterFile = new File(getCacheDir().getPath() + "/" + posterName);
                    if (posterFile.exists()) {
                        handler.sendEmptyMessage(1001);
                    } else {
                        postUrl = posterHttp + posterName;
                        boolean t = loadFile();
                        if (t) {
                            handler.sendEmptyMessage(1001);
                        } else {
                            handler.sendEmptyMessage(1002);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        }.start();
    }

    /**
     * Resolves the name against the cache directory and accepts it only if the canonical result
     * lies inside. For example, "poster2.jpg" passes, while "../poster2.jpg" resolves to the
     * parent directory and fails. An IOException while resolving also counts as outside.
     */
    private boolean isInCacheDir(String name) {
        try {
            String base = getCacheDir().getCanonicalPath() + File.separator;
            return new File(getCacheDir(), name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads postUrl into posterFile plus ".part" and returns true only when the byte count is
     * non-zero and equals the Content-Length. Example: a header of 52000 with 52000 bytes read
     * gives true, and the side file is renamed to posterFile. A missing header, where
     * getContentLength returns -1, always gives false.
     */
    private boolean loadFile() throws Exception {
        boolean result = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        long fileLength = 0, getFileLength = 0;
        File partFile = new File(posterFile.getPath() + ".part");
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);

            fileLength = conn.getContentLength();

            // The 404 is thrown and caught below while the count is still 0, so the result is
            // false.
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            // Writes to a side file that takes the place of posterFile only after a complete
            // download.
            fos = new FileOutputStream(partFile, false);
            byte[] buffer = new byte[4096];
            int byteRead = 0;
            while ((byteRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteRead);
                getFileLength += byteRead;
            }
            if (getFileLength == fileLength && getFileLength != 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure partway through still counts as success if every announced byte had
            // already arrived.
            result = getFileLength == fileLength && getFileLength != 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        if (result) {
            // A failed rename also yields false, so the thread sends 1002.
            result = partFile.renameTo(posterFile);
        } else {
            partFile.delete();
        }
        return result;
    }

    /**
     * Created with the activity on the main thread, so messages from the download thread are
     * handled on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadingProgress.setVisibility(View.GONE);
            switch (msg.what) {
                case 1001:
                    loadImg();
                    break;
                case 1002:
                    if (posterFile.exists()) {
                        loadImg();
                    } else {
                        makeToastLong("图片加载失败");
                    }
                    break;
            }
            return false;
        }
    });

    private void loadImg() {
        Glide.with(this).load(posterFile.getAbsoluteFile()).into(image);
    }
}
