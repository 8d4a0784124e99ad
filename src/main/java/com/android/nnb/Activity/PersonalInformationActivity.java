/*
 * Shows another user's profile, looked up by the "UserID" intent extra through the getUserData web
 * operation. onCreate binds the four views and starts the request. The success callback reads each
 * field through the case-insensitive get helper, joins four place names into one area line, and
 * loads the avatar with Glide as a circle. If the reply cannot be read as a JSON object, a
 * not-found toast is shown instead.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户资料：另一个用户的头像、姓名、地区和电话（extra "UserID"）
 */
public class PersonalInformationActivity extends BaseActivity {

    private ImageView ivHead;
    private TextView tvName;
    private TextView tvArea;
    private TextView tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initTileView("用户资料");
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        getUserData(getIntent().getStringExtra("UserID"));
    }

    /**
     * 查询用户数据
     */
    private void getUserData(String userId) {
        List<WebParam> params = new ArrayList<>();
        // A missing extra is sent as an empty string rather than null, so the request always
        // carries the UserID parameter.
        params.add(new WebParam("UserID", userId == null ? "" : userId));
        showDialog("正在加载...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, Constants.getUserData,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(result);
                            tvName.setText(get(json, "userName"));
                            // The four parts are joined with no separator, and an absent or null
                            // part adds nothing. For example, city "A", country "B" and the other
                            // two null give "AB".
                            tvArea.setText(get(json, "city") + get(json, "country") + get(json, "Township") + get(json, "Village"));
                            tvPhone.setText(get(json, "telphone"));
                            // Glide shows the placeholder while loading, then the image cropped to
                            // a circle.
                            Glide.with(PersonalInformationActivity.this).load(get(json, "headUrl"))
                                    .placeholder(R.mipmap.icon_user_head)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(ivHead);
                        } catch (Exception e) {
                            // Any exception lands here, such as a reply that isn't a JSON object,
                            // and ends in the not-found toast. Views already set before the
                            // exception keep their text.
                            e.printStackTrace();
                            makeToastFailure("未找到该用户");
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        dismissDialog();
                        makeToastFailure("加载失败,请检查网络!");
                    }
                });
    }

    /**
     * 用户字段，名称不区分大小写（服务器用户对象如 "TelPhone"、"City"）
     */
    private String get(JSONObject json, String key) {
        // Every key is scanned instead of using optString(key), so "telphone" also matches
        // "TelPhone". A matching key whose value is JSON null is passed over and the scan
        // continues. The first non-null match is returned, and "" is returned when nothing
        // matches. If two keys differ only in case, which one wins depends on the order of keys().
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            if (name.equalsIgnoreCase(key) && !json.isNull(name)) {
                return json.optString(name);
            }
        }
        return "";
    }
}
