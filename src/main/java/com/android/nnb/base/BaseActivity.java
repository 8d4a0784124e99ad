/*
 * Subclasses call initTileView after setContentView so that the title bar views exist to be found.
 * Dialogs are guarded by isFinishing, and onDestroy closes both progress dialogs. Each loader
 * sends a SOAP request through WebServiceRequest and parses the JSON reply, either into SQLite
 * through DataBaseUtil or SystemDataBaseUtil, or into SharedPreUtil. Where a ResultBack is given,
 * it receives the reply or "" on failure. Camera permission results go to the callback stored by
 * requestCameraPermission.
 */
package com.android.nnb.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.sqlite.SystemDataBaseUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Superclass of the app's screens: dialogs, toasts, the title bar (@layout/title_bar with
 * tv_title and rl_back), the login guard and the loaders that fill the local dictionary tables.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Each activity gets its own formatter instances. SimpleDateFormat is not thread-safe, so
     * these should be used from one thread only.
     */
    public SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat dfTimeMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats to one decimal place: 3.14 gives "3.1" and 2 gives "2.0".
     */
    public DecimalFormat df = new DecimalFormat("0.0");

    /** Request code of the login screen; MainActivity refreshes its tabs on it. */
    public static final int loginCode = 5001;
    /**
     * Matched in onRequestPermissionsResult to tell the camera request apart from other permission
     * requests.
     */
    private static final int cameraPermissionCode = 6001;

    /**
     * Created once and then reused by every showDialog call. downloadDialog, by contrast, is
     * rebuilt on each showProgressDialog.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog downloadDialog;
    /**
     * 0 means no click has been accepted yet, so the first call to isDoubleClick is never a double
     * click.
     */
    private long lastClickTime = 0;
    /**
     * Holds at most one pending camera callback, which is cleared once a result arrives.
     */
    private ResultBack cameraBack;

    /**
     * Each view is looked up by id and skipped when the layout lacks it. This only works after
     * setContentView; called earlier, it finds nothing and does nothing.
     */
    public void initTileView(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) tvTitle.setText(title);
        View back = findViewById(R.id.rl_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showDialog(String msg) {
        // No dialog is shown on an activity that is finishing, since its window is going away.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        // A repeated call on a dialog already showing only replaces its message, so nested loads
        // keep a single dialog.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissDialog() {
        // Safe to call when no dialog has ever been shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean dialogIsShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void makeToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Behaves the same as makeToast; the Failure name adds no styling.
     */
    public void makeToastFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Behaves the same as makeToastLong.
     */
    public void makeToastLongFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /** A message with one OK button. */
    public void showSureDialog(String msg) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /** A message with one OK button that cannot be dismissed otherwise. */
    public void showSureDialogNotCancel(int colorRes, String msg, final PositiveButtonClick click) {
        if (isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (click != null) click.onClick();
                    }
                })
                .show();
        // getButton returns the button only after show(), so the colour must be set after the
        // dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** A confirm dialog: cancel, or the positive button (text and colour given) that runs click. */
    public void showAlertDialog(String msg, String positiveText, int colorRes, final PositiveButtonClick click) {
        if (isFinishing()) return;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (click != null) click.onClick();
                    }
                })
                .show();
        // Also set after show(), when the positive button exists. The negative button keeps the
        // theme colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** Opens the download progress dialog (util/ApkCheckUtil). */
    public void showProgressDialog(String title) {
        if (isFinishing()) return;
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setTitle(title);
        // A maximum of 100 means updateProgress expects a percentage from 0 to 100.
        downloadDialog.setMax(100);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    public void updateProgress(int progress) {
        // Ignored when no download dialog exists, for example after dismissProgressDialog.
        if (downloadDialog != null) downloadDialog.setProgress(progress);
    }

    public void dismissProgressDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        // Nulled even when the dialog was not showing, so later updateProgress calls do nothing.
        downloadDialog = null;
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        // When nothing has focus, the decor view stands in, so a window token is still available
        // for hiding the keyboard.
        if (view == null) view = getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when no user is logged in; the login screen is then opened. */
    public boolean noLogin() {
        // Only the stored value "1" counts as logged in. On true, the caller should stop, since
        // LoginActivity has been started with loginCode.
        if (SharedPreUtil.read("logined").equals("1")) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.android.nnb.Activity.LoginActivity");
        startActivityForResult(intent, loginCode);
        return true;
    }

    /** True for a second click within a second of the last one. */
    public boolean isDoubleClick() {
        // elapsedRealtime is not affected by wall-clock changes. A true result leaves
        // lastClickTime unchanged. For example, with clicks at 5000, 5600 and 6100 ms, the second
        // is a double click and the third (1100 ms after 5000) is not.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    public double convertDouble(String value) {
        try {
            // A null value, empty text or bad text lands in the catch and yields 0. For example, "
            // 12.5 " gives 12.5 and "abc" gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public double convertD(String value) {
        // Plain alias of convertDouble.
        return convertDouble(value);
    }

    /** Prefix of avatar URLs: the folder where FileHeadHandler.ashx keeps "<userId>.png". */
    public String getHeadHttpHost() {
        return Constants.httpHost + "HeadImg/";
    }

    public void requestCameraPermission(ResultBack resultBack) {
        // A second request before the first result arrives replaces the stored callback.
        cameraBack = resultBack;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes only reach super. The callback is consulted only for the camera
        // code.
        if (requestCode == cameraPermissionCode && cameraBack != null) {
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Success is signalled with an empty string. Denial only shows a toast and never
                // calls back.
                cameraBack.onResultBack("");
            } else {
                makeToast("没有相机权限");
            }
            cameraBack = null;
        }
    }

    /**
     * SOAP GetRegionById (id = parent id, type = level). The reply [{Area,id}] replaces the
     * stored children of parentId in table region; the callback gets the reply, or "" on failure.
     */
    public void GetRegionById(final String parentId, String type, final ResultBack resultBack) {
        // The parameter id carries the parent id, and type carries the region level.
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("id", parentId));
        params.add(new WebParam("type", type));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                Constants.GetRegionById, params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        String back = "";
                        DataBaseUtil db = new DataBaseUtil();
                        try {
                            JSONArray array = new JSONArray(result);
                            // The reply is stored only when no children of parentId exist locally
                            // yet. Existing rows are kept, and the reply is still passed back.
                            if (db.getDistrict(parentId).size() == 0) {
                                db.insertDistrict(array, parentId);
                            }
                            // back is set only after the reply parses as a JSON array. Unparsable
                            // text reaches the callback as "".
                            back = result;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The database is closed whether or not parsing succeeded.
                        db.close();
                        if (resultBack != null) resultBack.onResultBack(back);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        if (resultBack != null) resultBack.onResultBack("");
                    }
                });
    }

    /**
     * Fills the local tables used by the input screens: the top level of table region (when
     * empty) and the crop varieties of table Dictionary (keyName = crop, valueName = variety,
     * type = "品种") from SOAP GetCropVarietiesData, whose reply is [{keyName,valueName,type}].
     */
    public void getDictionary() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        // hastDistrict is checked on a short-lived DataBaseUtil that is closed before any request
        // is sent.
        boolean hasDistrict = dataBaseUtil.hastDistrict();
        dataBaseUtil.close();
        if (!hasDistrict) {
            // Loads the top level (empty parent id, type "1") with no callback. It runs only while
            // the region table is empty.
            GetRegionById("", "1", null);
        }
        // The variety request is sent on every call, independent of the region check above.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                Constants.getCropVarietiesData, new ArrayList<WebParam>(), new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            // Parsing happens before the table is cleared, so an unparsable reply
                            // leaves the old varieties in place.
                            JSONArray array = new JSONArray(result);
                            DataBaseUtil db = new DataBaseUtil();
                            db.clearDiationary();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                db.insertDiationary(obj.getString("keyName"), obj.getString("valueName"),
                                        obj.getString("type"));
                            }
                            db.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                    }
                });
    }

    /**
     * SOAP getDictionaryList (typeName, isVariety, NetId, tableName). The reply
     * [{TypeName,CanInput,SelectMore,UseValue,isVariety,name,id}] replaces the stored entries of
     * arrayName; the callback runs in any case (callers read SystemDataBaseUtil.getDictionarys).
     */
    public void getDictionary(final String arrayName, String type, String tableName, final ResultBack resultBack) {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("typeName", arrayName));
        params.add(new WebParam("isVariety", type));
        params.add(new WebParam("NetId", SharedPreUtil.read("userId")));
        params.add(new WebParam("tableName", tableName));
        // Unlike the other loaders, which use WEBSERVICE_ADDRESS_far, this one calls
        // WEBSERVICE_ADDRESS.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS,
                "getDictionaryList", params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            JSONArray array = new JSONArray(result);
                            SystemDataBaseUtil db = new SystemDataBaseUtil();
                            // Only the entries of arrayName are cleared, and only after the reply
                            // parses, so other types stay intact.
                            db.clearDiationary(arrayName);
                            db.insertDiationary(array);
                            db.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The raw reply is passed on even when storing it failed, so callers read
                        // the database rather than trust result.
                        if (resultBack != null) resultBack.onResultBack(result);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        if (resultBack != null) resultBack.onResultBack("");
                    }
                });
    }

    /** The same dictionary loader, used by the law screens. */
    public void getDictionary2(String arrayName, String type, String tableName, ResultBack resultBack) {
        // Forwards every argument unchanged.
        getDictionary(arrayName, type, tableName, resultBack);
    }

    /**
     * SOAP getCrops. The reply [{CropName,isField,isExpert,isBaiKe,FieldColor,isDiseaise}]
     * replaces table crop; the callback runs in any case.
     */
    public void getCrops(final ResultBack resultBack) {
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                Constants.getCrops, new ArrayList<WebParam>(), new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            // A reply that is not a JSON array throws here, before clearCropTab,
                            // so the stored crops survive it.
                            JSONArray array = new JSONArray(result);
                            DataBaseUtil db = new DataBaseUtil();
                            db.clearCropTab();
                            for (int i = 0; i < array.length(); i++) {
                                // Each crop object is inserted whole; insertCrop decides which
                                // fields it reads.
                                db.insertCrop(array.getJSONObject(i));
                            }
                            db.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resultBack != null) resultBack.onResultBack(result);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        if (resultBack != null) resultBack.onResultBack("");
                    }
                });
    }

    /**
     * SOAP getParams. The reply is a JSON object of app parameters (appCode, WxAppID, ip2, port2,
     * ip3, port3, ...); each is saved under its own name. The callback runs in any case.
     */
    public void getParams(final ResultBack resultBack) {
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far,
                "getParams", new ArrayList<WebParam>(), new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        try {
                            // A reply that is not a JSON object saves nothing, but the callback
                            // still gets the raw text.
                            JSONObject json = new JSONObject(result);
                            Iterator<String> keys = json.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // getString turns numbers into text, so {"port2":8080} is saved as
                                // "8080". Keys not present in the reply keep their old values.
                                SharedPreUtil.save(key, json.getString(key));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (resultBack != null) resultBack.onResultBack(result);
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        if (resultBack != null) resultBack.onResultBack("");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before super.onDestroy so that no dialog window outlives the
        // activity.
        dismissDialog();
        dismissProgressDialog();
        super.onDestroy();
    }
}
