/*
 * Builds the "mine" profile tab. After the layout is inflated and bound, initView wires each menu
 * row and asks a web service for report counts. viewLoad and refreshLoad then draw the user header
 * from SharedPreUtil values and update the unread badge. Most menu rows check the stored "logined"
 * flag and open LoginActivity with request code 5001 when it is not "1". The address-book row
 * checks READ_CONTACTS, then gathers phone and SIM contacts into mListbookEntity and passes that
 * list to AddressBookActivity. Update checks go through ApkCheckUtil, which reports back to the
 * handler by message code.
 */
package com.android.nnb.Activity.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;

import com.android.nnb.Activity.AboutActivity;
import com.android.nnb.Activity.AddressBookActivity;
import com.android.nnb.Activity.CertificationActivity;
import com.android.nnb.Activity.LoginActivity;
import com.android.nnb.Activity.MessageActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.Activity.MyReplyActivity;
import com.android.nnb.Activity.PesticideUseActivity;
import com.android.nnb.Activity.SharePosterActivity;
import com.android.nnb.Activity.UpdatePasswordActivity;
import com.android.nnb.Activity.UserDetailctivity;
import com.android.nnb.Activity.WebViewPDFActivity;
import com.android.nnb.Activity.album.PhotoAlbumActivity;
import com.android.nnb.Activity.main.MainActivity;
import com.android.nnb.Activity.vegetables.CultivatedHistoricalActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.BookEntity;
import com.android.nnb.fragment.BaseFragment;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.ApkCheckUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.android.nnb.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment_old_version extends BaseFragment implements View.OnClickListener {

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;
    /**
     * These counts are static, so every instance of this fragment shares them and they outlive any
     * one view. getReportCount writes both, and setBageView reads unReadRepot.
     */
    public static int allRepot = 0;//所有报告
    public static int unReadRepot = 0;//未读报告
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_CONTACTS};

    private static final String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS

    };

    /**
     * The column order here must match the PHONES_*_INDEX constants above, because
     * getPhoneContacts reads cursor columns by those positions.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    /**
     * Set only through setActivity. It must be set before initView runs, because ApkCheckUtil, the
     * click handlers, Glide and the dialogs all use it.
     */
    private MainActivity activity;
    private View mRootView;
    /**
     * mContactsName, mContactsNumber and mContactsPhonto grow together, one entry per phone row,
     * so one index refers to the same contact in all three. The photo entry may be null.
     */
    private ArrayList<String> mContactsName = new ArrayList<String>();
    private ArrayList<String> mContactsNumber = new ArrayList<String>();
    private ArrayList<Bitmap> mContactsPhonto = new ArrayList<Bitmap>();
    private ApkCheckUtil apkCheckUtil;
    private ImageView imageViewHead;
    private TextView textViewName;
    private TextView textViewCity;
    /**
     * userId and isLogin hold the stored values that initUserData last drew, so refreshLoad and
     * logout can tell whether the header needs redrawing.
     */
    private String userId = "";
    private String isLogin = "";
    /**
     * Rebuilt each time the address book opens: it is cleared, then filled with phone contacts
     * followed by SIM contacts.
     */
    private List<BookEntity> mListbookEntity = new ArrayList<>();
    @BindView(R.id.ll_apply_store)
    LinearLayout llApplyStore;
    /**
     * Holds the ButterKnife binding made in createView. Unbinding it in onDestroyView sets
     * llApplyStore and bageView back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.bage_view)
    BadgeView bageView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.view_fragment_mine, container, false);
        // Binding happens before the view is returned, so llApplyStore and bageView are set before
        // initView or any load callback uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        this.mRootView = rootView;
        initView();
    }


    private void initView() {
        // The handler field already exists here, because field initializers run when the fragment
        // is constructed, so ApkCheckUtil receives a live handler.
        apkCheckUtil = new ApkCheckUtil(activity, handler);
        // ll_user and the avatar use the fragment's own onClick. The other rows share
        // clickListenerUser, which carries the login gate.
        mRootView.findViewById(R.id.ll_address_book).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_user).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_apply_store).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_ResearchPesticideUse).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_follow).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_share).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_message).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_update_pass).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_update_version).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_about).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_login_out).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_sos).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_my_sp).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_YuanYongJ).setOnClickListener(clickListenerUser);
        mRootView.findViewById(R.id.ll_photo_album).setOnClickListener(clickListenerUser);
        imageViewHead = (ImageView) mRootView.findViewById(R.id.iv_head);
        textViewName = (TextView) mRootView.findViewById(R.id.tv_name);
        textViewCity = (TextView) mRootView.findViewById(R.id.tv_city);
        imageViewHead.setOnClickListener(this);
        getReportCount();//获取报告数量
    }

    //获取报告数量
    private void getReportCount() {
        // The request sends the stored userId as the "userid" parameter to the getReportCount web
        // method.
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("userid", SharedPreUtil.read("userId")));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "getReportCount", params
                , new WebServiceCallBack() {

                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        try {
                            // The reply must be JSON with integer fields allCount and unRead. For
                            // example, {"allCount":5,"unRead":2} sets allRepot to 5 and
                            // unReadRepot to 2. Bad JSON or a missing field throws JSONException,
                            // which is only printed, so the old counts stay.
                            JSONObject jsonObject = new JSONObject(result);
                            allRepot = jsonObject.getInt("allCount");
                            unReadRepot = jsonObject.getInt("unRead");
                            // The reply can arrive after onDestroyView has unbound the view and
                            // set bageView to null, so the badge is refreshed only while it is
                            // bound.
                            if (bageView != null) {
                                setBageView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                    }
                });
    }

    /**
     * Shared handler for the menu rows. Each case either opens its screen directly or first
     * requires the stored login flag.
     */
    View.OnClickListener clickListenerUser = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // A tap is dropped when the activity reports a double click, so rapid repeats do not
            // open a screen twice.
            if (activity.isDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_address_book: //通讯录查询
                    // Opens the address book directly if READ_CONTACTS is already granted.
                    // Otherwise the activity's permission flow takes over, and
                    // onRequestPermissionsResult finishes the job.
                    addPermissByPermissionList(activity, permissions, 110221);
                    break;
                case R.id.ll_apply_store:// 申请门店

                    // Login gate: any stored value other than "1" opens LoginActivity with request
                    // code 5001 and returns without opening the target screen. The same check
                    // repeats in the guarded cases below.
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, CertificationActivity.class));
                    break;

                case R.id.ll_ResearchPesticideUse: //用药查询
                    if (!SharedPreUtil.read("logined").equals("1")) {

                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, PesticideUseActivity.class));
                    break;
                case R.id.ll_photo_album: //相册
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, PhotoAlbumActivity.class));
                    break;
                case R.id.ll_YuanYongJ: //种植历史
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, CultivatedHistoricalActivity.class));
                    break;
                case R.id.ll_follow:// 我的关注

                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, MyFollowActivity.class));
                    break;

                case R.id.ll_share:// 分享

                    activity.startActivity(new Intent(activity, SharePosterActivity.class));
                    break;

                case R.id.ll_about:// 关于

                    // Unlike most cases, this case and the password case start from the fragment
                    // rather than the activity. A result for request 5001 started here therefore
                    // goes to this fragment's onActivityResult.
                    startActivity(new Intent(activity, AboutActivity.class));
                    break;
                case R.id.ll_update_pass:// 修改密码
                    if (!SharedPreUtil.read("logined").equals("1")) {
                        startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    startActivity(new Intent(activity, UpdatePasswordActivity.class));
                    break;
                case R.id.ll_login_out:// 退出登录
                    activity.showAlertDialog("确定退出登录?", "退出",
                            R.color.base_color, new PositiveButtonClick() {
                                @Override
                                public void onClick() {
                                    // After the stored login is cleared and JMessageClient logs
                                    // out, the header is redrawn only if the stored login flag or
                                    // user id now differs from what initUserData last cached.
                                    SharedPreUtil.loginOut();
                                    // -1 is the value of Activity.RESULT_OK.
                                    activity.setResult(-1);
                                    JMessageClient.logout();
                                    if (!SharedPreUtil.read("logined").equals(isLogin)
                                            || !SharedPreUtil.read("userId").equals(userId)) {
                                        initUserData();
                                    }
                                }
                            });
                    break;

                case R.id.ll_reply:// 我的回复

                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, MyReplyActivity.class));
                    break;
                case R.id.ll_update_version:// 检查更新
                    // The progress dialog opened here is closed by the handler as soon as
                    // ApkCheckUtil posts any message.
                    activity.showDialog("检查更新...");
                    apkCheckUtil.check();
                    break;

                case R.id.ll_message:// 系统消息

                    if (!SharedPreUtil.read("logined").equals("1")) {
                        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                        return;
                    }
                    activity.startActivity(new Intent(activity, MessageActivity.class));
                    break;
                case R.id.ll_sos:
                    Intent intent = new Intent(activity, WebViewPDFActivity.class);
                    activity.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
    }

    @Override
    protected void viewLoad() {
        // The first load always draws the header and badge, which fills the userId and isLogin
        // caches.
        initUserData();
        setBageView();
    }

    @Override
    protected void refreshLoad() {
        // The header is redrawn only when the stored login flag or user id has changed since the
        // last initUserData call, which avoids reloading the avatar on every refresh. The badge is
        // refreshed every time.
        if (!SharedPreUtil.read("logined").equals(isLogin)
                || !SharedPreUtil.read("userId").equals(userId)) {
            initUserData();
        }
        setBageView();
        super.refreshLoad();
    }

    //未读消息
    public void setBageView() {
        // The badge total is the chat unread count plus unread reports. For example, 3 messages
        // and 2 reports show 5, and a total of 0 hides the badge. Unlike the null-checked call in
        // getReportCount, this line needs bageView to be bound.
        int all = JMessageClient.getAllUnReadMsgCount() + unReadRepot;
        bageView.setBadgeCount(all);
        if (all > 0) {
            // The activity is notified only when the total is positive.
            activity.setMessageVisible();
            bageView.setVisibility(View.VISIBLE);
        } else {
            bageView.setVisibility(View.GONE);
        }
    }

    public void initUserData() {
        // Caches the values being drawn so that refreshLoad and logout can detect later changes.
        userId = SharedPreUtil.read("userId");
        isLogin = SharedPreUtil.read("logined");
        if (isLogin.equals("1")) {
            textViewCity.setVisibility(View.VISIBLE);
            textViewName.setText(SharedPreUtil.read("userName"));
            String province = SharedPreUtil.read("Province");
            String city = SharedPreUtil.read("city");
            String country = SharedPreUtil.read("country");
            String township = SharedPreUtil.read("Township");
            String village = SharedPreUtil.read("Village");
            // The location text joins the city, country, Township and Village values with no
            // separator. For example, city "X" with the rest empty gives "X". When all four are
            // empty, the province is shown instead.
            String areas = city + country + township + village;
            if (!areas.equals("")) {
                textViewCity.setText(areas);
            } else {
                textViewCity.setText(province);
            }
            int headResId = R.mipmap.icon_user_head;
            // nUserType "2" picks a different placeholder avatar, which is shown until the headUrl
            // image loads.
            if (SharedPreUtil.read("nUserType").equals("2")) {
                headResId = R.mipmap.icon_user_head_zj;
            }
            RequestOptions options = RequestOptions
                    .bitmapTransform(new CircleCrop());
            // Memory and disk caching are both off, so an avatar changed at the same URL is
            // fetched fresh each time. CircleCrop crops it to a circle.
            Glide.with(activity).load(SharedPreUtil.read("headUrl")).placeholder(headResId).skipMemoryCache(true).diskCacheStrategy(
                    DiskCacheStrategy.NONE).apply(options).into(imageViewHead);
        } else {
            textViewName.setText("未登录");
            textViewCity.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.icon_user_head).placeholder(R.mipmap.icon_user_head).into(imageViewHead);
        }

        // Only the logged-out branch changes the visibility of the address book row.
        if (SharedPreUtil.read("logined").equals("1")) {
            mRootView.findViewById(R.id.ll_login_out).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.login_bottom).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.login_top).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.ll_login_out).setVisibility(View.GONE);
            mRootView.findViewById(R.id.login_bottom).setVisibility(View.GONE);
            mRootView.findViewById(R.id.login_top).setVisibility(View.GONE);
            mRootView.findViewById(R.id.ll_address_book).setVisibility(View.GONE);
        }
        // The planting-history row is shown only when isVegetables is "1".
        if (SharedPreUtil.read("isVegetables").equals("1")) {
            if (mRootView != null) {
                mRootView.findViewById(R.id.ll_YuanYongJ).setVisibility(View.VISIBLE);
            }
        } else {
            if (mRootView != null) {
                mRootView.findViewById(R.id.ll_YuanYongJ).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Must be called before the view is created, since initView and every click path use activity.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public ArrayList<String> getSIMContacts() {
        ArrayList<String> simContactsList = new ArrayList<String>();
        try {
            Cursor cursor = activity.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null,
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 取得联系人名字
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    // 取得电话号码
                    String number = cursor.getString(cursor.getColumnIndex("number"));
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    simContactsList.add(name + ";" + number);
                    BookEntity address = new BookEntity();
                    address.Name = name;
                    address.Phone = number;
                    mListbookEntity.add(address);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simContactsList;
    }


    /**
     * Reads every phone-number row of the system contacts, so a contact with two numbers gives two
     * entries. The cursor is read by position in PHONES_PROJECTION order, and rows with an empty
     * number are skipped.
     */
    private void getPhoneContacts() {
        ContentResolver resolver = activity.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                //得到联系人头像Bitamp
                Bitmap contactPhoto = null;

                //photoid 大于0 表示联系人有头像
                if (photoid > 0) {
                    // Runs only when the photo id is above 0, meaning the contact has a photo. The
                    // contact id, not the photo id, builds the URI that opens the contact's photo
                    // stream.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                    contactPhoto = BitmapFactory.decodeStream(input);
                }

                // All three parallel lists are appended together, after the photo step, so they
                // stay aligned.
                mContactsName.add(contactName);
                mContactsNumber.add(phoneNumber);
                mContactsPhonto.add(contactPhoto);
                BookEntity address = new BookEntity();
                address.Name = contactName;
                address.Phone = phoneNumber;
                mListbookEntity.add(address);

            }


            phoneCursor.close();
        }
    }

    /**
     * 检测权限
     */
    public void addPermissByPermissionList(MainActivity context, String[] permissionList, int requestCode) {
        // Collects the permissions not yet granted. When none are missing it opens the address
        // book at once; otherwise it hands off to the activity's checkPermissions. Below Android M
        // this method returns without doing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissionList = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permissionList[i]);
                }
            }
            if (deniedPermissionList.isEmpty()) {
                // Clearing first stops a second open from duplicating contacts. Phone contacts are
                // added before SIM contacts.
                mListbookEntity.clear();
                getPhoneContacts();
                getSIMContacts();
                Intent intent = new Intent(context, AddressBookActivity.class);
                // The cast works because mListbookEntity is an ArrayList, which is Serializable.
                intent.putExtra("mListbookEntity", (Serializable) mListbookEntity);
                startActivity(intent);
            } else {
                context.checkPermissions();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry fails the check. An empty grantResults array, which Android delivers
        // when the request is interrupted, counts as all granted here.
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        if (hasAllGranted) {
            mListbookEntity.clear();
            getPhoneContacts();
            getSIMContacts();
            Intent intent = new Intent(activity, AddressBookActivity.class);
            intent.putExtra("mListbookEntity", (Serializable) mListbookEntity);
            startActivity(intent);
        } else {
            // Only the first requested permission is checked for the denial follow-up.
            dealwithPermiss(activity, permissions[0]);
        }
    }


    public void dealwithPermiss(final Activity context, String permission) {
        // shouldShowRequestPermissionRationale returns false when the user chose not to be asked
        // again. Only then is a dialog shown pointing to the app's settings page; when it returns
        // true, nothing is shown.
        boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        if (!flag) {
            //用户选择了拒绝和不再询问
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("操作提示")
                    .setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this
                            // app's own settings screen.
                            Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(activity, "取消操作", Toast.LENGTH_SHORT).show();
                        }
                    });
            builder.show();
        }
    }


    @Override
    public void onClick(View view) {
        if (activity.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {

            // The avatar and the user row share one branch. When logged in it opens the user
            // detail screen, otherwise the login screen, both with request code 5001.
            case R.id.iv_head:
            case R.id.ll_user://个人资料

                if (SharedPreUtil.read("logined").equals("1")) {
                    activity.startActivityForResult(new Intent(activity, UserDetailctivity.class), 5001);
                } else {
                    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 5001);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, and ButterKnife throws if unbind runs twice.
        unbinder.unbind();
    }

    /**
     * Created with the looper of the thread that constructs the fragment. ApkCheckUtil posts its
     * check and download results here by message code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Every message first closes the check dialog opened by the update row.
            activity.dismissDialog();
            switch (msg.what) {
                case 1001://检查更新

                    // Code 1001 passes msg.obj, as text, on to ApkCheckUtil's download dialog.
                    apkCheckUtil.showDownLoadDialog(msg.obj.toString());
                    break;

                case 1002://版本号小于等于当前版本

                    activity.showSureDialog("已是最新版本!");
                    break;
                case 2001://下载apk成功

                    activity.dismissProgressDialog();
                    apkCheckUtil.installApk();
                    break;
                case 2002://下载apk失败

                    activity.dismissProgressDialog();
                    activity.showSureDialog("下载失败!");
                    break;

                case 2003://获取app下载进度

                    // Code 2003 carries the progress as text in msg.obj; for example, "42" becomes
                    // 42. Text that is not numeric throws NumberFormatException here.
                    int progress = Integer.parseInt(msg.obj.toString());
                    activity.updateProgress(progress);
                    break;
            }

            // Returning false lets Handler also call its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });
}
