/*
 * Shows two tiled base layers, plus a graphics layer of the user's fields, on one map view. Once
 * the map view reports INITIALIZED, it is set to MapUtil's default extent and loadFarming fetches
 * the fields. Each polygon that parses is drawn, and the view then zooms to the union of their
 * envelopes. farmingList holds exactly the drawn fields. The tap listener tests the tapped map
 * point against each of them in order, showing the first match in tv_info, or hiding tv_info when
 * none contains the point.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * "地图": the home tile's map (ll_tomap): the TianDiTu imagery with its labels, and, for a logged-in
 * user, his fields outlined on it. Tapping a field shows its name, crop and area.
 */
public class MapActivity extends BaseActivity {

    private MapView mapView;
    private TextView tvInfo;
    /**
     * Added after the base layers, so field graphics draw above the imagery. It is cleared and
     * refilled on each load.
     */
    private GraphicsLayer farmingLayer = new GraphicsLayer();
    /**
     * Kept in the same order as the graphics, and holds only fields whose geometry parsed.
     */
    private List<Farming> farmingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initTileView("地图");
        tvInfo = (TextView) findViewById(R.id.tv_info);
        mapView = (MapView) findViewById(R.id.mapview);
        Layer[] layers = {new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&"),
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&")};
        mapView.addLayers(layers);
        mapView.addLayer(farmingLayer);
        mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // Only the map view's own initialization triggers the zoom and load; status events
                // from other sources are ignored.
                if (o == mapView && status == STATUS.INITIALIZED) {
                    mapView.setExtent(MapUtil.getShowEnvelope());
                    loadFarming();
                }
            }
        });
        mapView.setOnTouchListener(new MapTouchListener(this, mapView));
    }

    /** The user's fields, as on the fields tab. */
    private void loadFarming() {
        // When not logged in, the map keeps the default extent and shows no fields.
        if (!SharedPreUtil.read("logined").equals("1")) {
            return;
        }
        String method = "GetFarmField";
        // User type "1" uses the farmers' field operation; every other type uses GetFarmField.
        if (SharedPreUtil.read("nUserType").equals("1")) {
            method = "GetFarmFieldFarmers";
        }
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        params.add(new WebParam("startTime", ""));
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, method,
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String methodName, String result) {
                        try {
                            JSONArray array = new JSONArray(result);
                            Gson gson = new Gson();
                            // Clearing both first keeps the list and the layer in step when a load
                            // runs again.
                            farmingList.clear();
                            farmingLayer.removeAll();
                            Polygon all = null;
                            for (int i = 0; i < array.length(); i++) {
                                Farming farming = gson.fromJson(array.getJSONObject(i).toString(), Farming.class);
                                Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
                                if (polygon == null) {
                                    continue;
                                }
                                farmingList.add(farming);
                                SimpleFillSymbol symbol = new SimpleFillSymbol(0xFFFFAA25);
                                symbol.setOutline(new SimpleLineSymbol(Color.GRAY, 0.5f));
                                // An alpha of 180 out of 255 makes the fill partly transparent, so
                                // the imagery stays visible beneath the fields.
                                symbol.setAlpha(180);
                                farmingLayer.addGraphic(new Graphic(polygon, symbol));
                                if (all == null) {
                                    all = new Polygon();
                                }
                                Envelope envelope = new Envelope();
                                polygon.queryEnvelope(envelope);
                                // Each field adds its bounding rectangle to one polygon, so the
                                // final extent covers every drawn field. With two fields far
                                // apart, the view spans both and the gap between them.
                                all.addEnvelope(envelope, false);
                            }
                            // all stays null when no geometry parsed, and the default extent is
                            // then kept.
                            if (all != null) {
                                mapView.setExtent(MapUtil.getEnvelope(all));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String methodName, String result) {
                        makeToast("田块加载失败");
                    }
                });
    }

    class MapTouchListener extends MapOnTouchListener {

        public MapTouchListener(Context context, MapView view) {
            super(context, view);
        }

        @Override
        public boolean onSingleTap(MotionEvent event) {
            // Taps made before the map has loaded do nothing.
            if (!mapView.isLoaded()) {
                return true;
            }
            Point point = mapView.toMapPoint(new Point(event.getX(), event.getY()));
            tvInfo.setVisibility(View.GONE);
            for (Farming farming : farmingList) {
                // Each field's geometry is parsed again from its stored JSON on every tap.
                Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
                if (GeometryEngine.contains(polygon, point, mapView.getSpatialReference())) {
                    // An empty test_program falls back to demonstrationName as the title. The
                    // second line shows test_name and the area in mu.
                    String name = farming.test_program.equals("") ? farming.demonstrationName : farming.test_program;
                    tvInfo.setText(name + "\n" + farming.test_name + "  " + farming.proportion + "亩");
                    tvInfo.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return false;
        }
    }
}
