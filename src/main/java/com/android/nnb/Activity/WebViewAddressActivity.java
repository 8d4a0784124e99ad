/*
 * Lets the user pick an address to hand back to the screen that opened it. On start and on each
 * tap of the locate button, locate() reads the shared last fix from LocationHelper, stores its
 * coordinates in the one Location kept for the screen's lifetime, and asks MapUtil to geocode the
 * point into the address box. The confirm button then takes whatever text is in the box, typed or
 * geocoded, and finishes with that Location.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Location;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.MapUtil;
import com.esri.core.geometry.Point;

/**
 * Address picker of the store, declaration and price forms: the address is taken from the current
 * location (geocoded) or typed, and returned with result code 33 as the Serializable extra
 * "Location" (entity.Location: address, lat, lng), as the callers read it.
 */
public class WebViewAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers match this custom code rather than RESULT_OK, so it must stay in step with them.
     */
    public static final int resultCode = 33;
    private EditText etAddress;
    private TextView tvLocation;
    /**
     * One instance is reused across locate() calls; a failed fix leaves any earlier coordinates in
     * place.
     */
    private Location location = new Location();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_address);
        initTileView("选择地址");
        etAddress = (EditText) findViewById(R.id.et_address);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        findViewById(R.id.btn_location).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        // Runs once on open so the box is pre-filled without a tap.
        locate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                locate();
                break;
            case R.id.btn_sure:
                // Trimmed, so an address of only spaces counts as empty and is refused.
                String address = etAddress.getText().toString().trim();
                if (address.equals("")) {
                    makeToast("请输入地址");
                    return;
                }
                // The typed text wins over any geocoded address; lat and lng stay as the last
                // successful locate() set them.
                location.address = address;
                Intent intent = new Intent();
                intent.putExtra("Location", location);
                setResult(resultCode, intent);
                finish();
                break;
        }
    }

    /** Fills the coordinates and the geocoded address of the current fix. */
    private void locate() {
        // The fix comes from a static field filled elsewhere; null means no fix yet, and nothing
        // is geocoded.
        if (LocationHelper.location == null) {
            tvLocation.setText("定位失败");
            return;
        }
        location.lng = String.valueOf(LocationHelper.location.getLongitude());
        location.lat = String.valueOf(LocationHelper.location.getLatitude());
        tvLocation.setText("经度:" + location.lng + " 纬度:" + location.lat);
        // Asynchronous: the box is filled later, so text typed before the reply arrives can be
        // overwritten.
        MapUtil.getAddressByLocation(this, new ResultBack() {
            @Override
            public void onResultBack(Object result) {
                // An empty or null reply leaves the current text alone instead of blanking it.
                if (result != null && !result.toString().equals("")) {
                    etAddress.setText(result.toString());
                }
            }
        }, new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude()));
    }
}
