/*
 * The update flow runs across two background threads and the host's handler. check() fetches and
 * parses the XML, may replace apkUrl, and posts 1001 or 1002. The host then passes the 1001 text
 * to showDownLoadDialog. Its download button starts download(), which writes apkFile and posts
 * progress and the outcome. After 2001 the host calls installApk. apkUrl is shared state: download
 * uses a server-given url only if a check finished first. apkFile is always the same path, so each
 * download overwrites the previous one.
 */
package com.android.nnb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.config.SysConfig;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * App update: reads Constants.checkUrl, an XML document
 * {@code <update><version>versionCode</version><name>versionName</name><info>text</info><url>apk</url></update>}
 * (url optional, Constants.downLoadAppUrl by default), compares its version with the app's
 * versionCode, and downloads the APK with the host's progress dialog. The host's handler gets
 * 1001 (newer version, obj = info), 1002 (up to date or check failed), 2001 (downloaded),
 * 2002 (download failed), 2003 (progress, obj = percent as text).
 */
public class ApkCheckUtil {

    private final Activity activity;
    private final Handler handler;
    /**
     * Starts at the default and is replaced only when a check finds a non-empty url element;
     * download() reads whatever value it holds when the button is pressed.
     */
    private String apkUrl = Constants.downLoadAppUrl;
    private final File apkFile = new File(SysConfig.download, "nnb.apk");

    public ApkCheckUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Every failure lands in the catch and posts 1002, the same code as "up to date", so the host
     * cannot tell them apart. That covers a timeout, malformed XML, a missing or non-numeric
     * version, and a failed package lookup.
     */
    public void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Constants.checkUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    in.close();
                    // A missing version element yields "", so parseInt throws and the check
                    // reports 1002.
                    int version = Integer.parseInt(text(document, "version").trim());
                    String url = text(document, "url");
                    // An empty or absent url keeps the current value.
                    if (!url.equals("")) apkUrl = url;
                    int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // Only a strictly higher code counts: server 13 against installed 12 posts
                    // 1001, while 12 against 12 posts 1002.
                    if (version > current) {
                        String info = "新版本 " + text(document, "name") + "\n" + text(document, "info");
                        Message.obtain(handler, 1001, info).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(1002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1002);
                }
            }
        }).start();
    }

    /**
     * Takes the text of the first element with this tag anywhere in the document, nested text
     * included; returns "" when there is none.
     */
    private static String text(Document document, String tag) {
        NodeList list = document.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent();
    }

    /**
     * Must be called on the UI thread. The host must be a BaseActivity, because the click handler
     * casts it to show the progress dialog.
     */
    public void showDownLoadDialog(String info) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(info)
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((BaseActivity) activity).showProgressDialog("正在下载...");
                        download();
                    }
                })
                .show();
    }

    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    // This is -1 when the server sends no length; the loop then posts no 2003
                    // messages.
                    int length = connection.getContentLength();
                    apkFile.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // done is a long so done * 100 cannot overflow for large files;
                            // 2,500,000 of 10,000,000 bytes gives 25.
                            int percent = (int) (done * 100 / length);
                            // Posting only on a change limits progress messages to one per
                            // percent, at most 101.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                Message.obtain(handler, 2003, String.valueOf(percent)).sendToTarget();
                            }
                        }
                    }
                    out.close();
                    in.close();
                    // Posted after both streams close, so the file is complete when the host
                    // reacts.
                    handler.sendEmptyMessage(2001);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2002);
                }
            }
        }).start();
    }

    /** Opens the system installer on the downloaded APK. */
    public void installApk() {
        // Does nothing if no download has produced the file.
        if (!apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start as its own task; the read grant lets it open the file
        // URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
