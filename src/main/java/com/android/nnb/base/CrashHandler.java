/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it builds a
 * URL-encoded form body from the saved user id, the app version, the device and the stack trace.
 * It posts that body from a separate thread and waits at most five seconds for it. It then passes
 * the exception to whichever handler was the default before the first init.
 */
package com.android.nnb.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.android.nnb.config.Constants;
import com.android.nnb.util.SharedPreUtil;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Catches an uncaught exception, reports it to Constants.CrashHandler (CrashHandler.ashx) by an
 * HTTP form POST, then hands it on to the handler installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    /**
     * Set once, by the first init. If it is null, uncaughtException returns after the report and
     * chains to nothing.
     */
    private Thread.UncaughtExceptionHandler previous;
    private boolean initialized;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The first handler seen is kept: a later init (a new Application) must not chain to
        // handlers that already lead back here.
        if (!initialized) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            initialized = true;
        }
        // Re-registering on every call is harmless, because the guard above keeps previous from
        // ever pointing back at this object.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report is built on the crashing thread before the sender starts, so the worker only
        // needs the finished string.
        final String report = buildReport(throwable);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                send(report);
            }
        });
        sender.start();
        try {
            // The connect and read timeouts of 3000 ms each can add up to more than this 5000 ms
            // wait. A slow send may therefore still be running when the exception is handed on.
            sender.join(5000);
        } catch (InterruptedException e) {
            // hand on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private String buildReport(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, including "Caused by" sections, into the
        // in-memory writer.
        throwable.printStackTrace(new PrintWriter(writer));
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, versionName "1.2" and versionCode 5 give "1.2(5)". If the lookup fails,
            // version stays "".
            version = info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every value is encoded, so '&', '=' and newlines inside the stack trace cannot split or
        // break the form fields.
        return "UserId=" + encode(SharedPreUtil.read("userId"))
                + "&Version=" + encode(version)
                + "&Device=" + encode(Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE)
                + "&Error=" + encode(writer.toString());
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty field. Spaces become '+' and a newline becomes
            // "%0A".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private void send(String report) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.CrashHandler).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(report.getBytes("UTF-8"));
            out.close();
            // Asking for the response code makes the request actually complete. The reply body is
            // never read.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
