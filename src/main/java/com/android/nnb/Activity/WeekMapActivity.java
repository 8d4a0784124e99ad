/*
 * Shows a map of nearby points built from two tiled TianDiTu base layers, a graphics layer of
 * DefendControl markers and a layer holding one location marker. Nothing is plotted until the map
 * reports INITIALIZED. At that point the "flying" and "store" lists from the intent go into the
 * shared list. If either list is empty, a web service call adds points first, and initMap then
 * draws the markers and fits the view to them. Location updates move the single location marker,
 * and a single tap fills the detail panel with the first point inside the tap buffer; the close
 * button hides that panel.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.DefendControl;
import com.android.nnb.interfaces.LocationCallBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.MapUtil;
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
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WeekMapActivity extends BaseActivity {

    @BindView(R.id.mapview)
    MapView mMapView;

    /**
     * Every point the screen knows about, intent points first and then any web service results.
     * initMap draws it, singleTap searches it in order, and updateLocationMark recenters on the
     * device only while it is empty.
     */
    List<DefendControl> list = new ArrayList<>();
    GraphicsLayer layer = new GraphicsLayer();
    GraphicsLayer locationLayer = new GraphicsLayer();
    /**
     * A path through every point in list, built only so initMap can derive a map extent from it;
     * it stays null when there are no points.
     */
    Polygon polygon = null;

    //设置当前定位蓝点
    private int makerId = -1;
    /**
     * Marker images scaled by BitmapHandle.zoomDrawable in initView: 1.5 for the location point
     * and 1.2 for the two point kinds.
     */
    private MarkerSymbol locationSymbol;
    private MarkerSymbol storeSymbol;
    private MarkerSymbol flyingSymbol;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.view_content)
    RelativeLayout viewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_map);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the location callback that the status listener sets once the map has initialized.
        LocationHelper.setMapCallBack(null);
        super.onDestroy();
    }

    private void initView() {

        initTileView("我的周边");

        flyingSymbol = new PictureMarkerSymbol(BitmapHandle.zoomDrawable(getBaseContext().getResources().getDrawable(R.mipmap.icon_map_fly), (float) 1.2, 0));
        storeSymbol = new PictureMarkerSymbol(BitmapHandle.zoomDrawable(getBaseContext().getResources().getDrawable(R.mipmap.icon_map_store), (float) 1.2, 0));
        locationSymbol = new PictureMarkerSymbol(BitmapHandle.zoomDrawable(getBaseContext().getResources().getDrawable(R.mipmap.location_point), (float) 1.5, 0));

        mMapView.setMapBackground(Color.WHITE, Color.WHITE, 0f, 0f);

        //加载地图
        mMapView.addLayers(new Layer[]{new TianDiTuLayer(
                "http://t0.tianditu.gov.cn/DataServer?T=vec_c&"), new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cva_c&")});

        // The base layers go in first, then the point markers, then the location layer, so the
        // location marker is drawn on top.
        mMapView.addLayer(layer);
        mMapView.addLayer(locationLayer);

        MapTouchListener touchListener = new MapTouchListener(this, mMapView);
        mMapView.setOnTouchListener(touchListener);
        mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // Runs only for the map view's own INITIALIZED status, so data loading and
                // location marking wait until the map is ready.
                if (o == mMapView && status == STATUS.INITIALIZED) {
                    List<DefendControl> flying = (List<DefendControl>) getIntent().getSerializableExtra("flying");
                    List<DefendControl> store = (List<DefendControl>) getIntent().getSerializableExtra("store");

                    // Both lists go into list before the branch below, so intent points stay when
                    // a web service call adds more.
                    list.addAll(flying);
                    list.addAll(store);

                    // Both lists empty requests type "". An empty flying list requests "1", the
                    // type initMap draws with the flying symbol, and an empty store list requests
                    // "2". initMap is called directly only when both lists have points; the fetch
                    // paths call it themselves when the reply comes.
                    if (flying.size() == 0 && store.size() == 0) {
                        loadData("");
                    } else if (flying.size() == 0) {
                        loadData("1");
                    } else if (store.size() == 0) {
                        loadData("2");
                    } else {
                        initMap();
                    }

                    // Registered after the data branch so later location changes go through
                    // updateLocationMark; the direct call draws the last known location right
                    // away.
                    LocationHelper.setMapCallBack(locationCallBack);
                    updateLocationMark();
                }
            }
        });
    }

    /**
     * Adds one marker per point, using the flying symbol for type "1" and the store symbol for any
     * other type, while joining the points into polygon. It then sets the map extent to
     * MapUtil.getEnvelope of that polygon; with an empty list the extent is left as it was.
     */
    private void initMap() {
        for (DefendControl defendControl : list) {
            Point point = new Point(defendControl.x, defendControl.y);

            if (polygon == null) {
                polygon = new Polygon();
                polygon.startPath(point);
            } else {
                polygon.lineTo(point);
            }

            Graphic graphic;
            if (defendControl.type.equals("1")) {
                graphic = new Graphic(point, flyingSymbol);
            } else {
                graphic = new Graphic(point, storeSymbol);
            }

            layer.addGraphic(graphic);
        }

        if (polygon != null) {

            Envelope envelope = MapUtil.getEnvelope(polygon);

            mMapView.setExtent(envelope);
        }
    }

    /**
     * Calls the far web service's GetDefendControls for the given type, with a loading dialog
     * shown until either callback runs. Both callbacks end in initMap, so markers and extent
     * reflect whatever list holds at that moment.
     */
    private void loadData(String type) {
        showDialog("正在加载...");
        List<WebParam> paramList = new ArrayList<>();
        paramList.add(new WebParam("type", type));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetDefendControls", paramList, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String object) {
                try {
                    JSONArray jsonArray = new JSONArray(object);
                    Gson gson = new Gson();
                    // Each element is mapped to a DefendControl by Gson, given a distance from
                    // MapUtil.getDistance (y passed before x) and appended to list. A
                    // JSONException stops the loop but keeps the points added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DefendControl defendControl = gson.fromJson(jsonArray.getJSONObject(i).toString(), DefendControl.class);
                        defendControl.distance = MapUtil.getDistance(defendControl.y, defendControl.x);
                        list.add(defendControl);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached whether or not parsing failed, so the dialog closes and whatever was
                // parsed gets plotted.
                dismissDialog();
                initMap();
            }

            @Override
            public void webserviceCallFailed(String methodName, String msg) {
                // On failure the dialog is closed and any intent points already in list are
                // plotted.
                dismissDialog();
                initMap();
            }
        });
    }

    /**
     * --------------------------------------地图点位功能--------------------------------------
     */

    LocationCallBack locationCallBack = new LocationCallBack() {
        // Each change redraws the marker from LocationHelper.location rather than from the passed
        // Location.
        @Override
        public void locationChange(Location location) {
            updateLocationMark();
        }
    };

    /*
     * 更新地图上定位蓝点位置
     */
    private void updateLocationMark() {
        // Nothing is drawn until LocationHelper has a location.
        if (LocationHelper.location == null) {
            return;
        }
        Point wgspoint = new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude());
        Graphic graphic = new Graphic(wgspoint, locationSymbol);
        // makerId stays -1 until the first marker is added; after that the same graphic is
        // replaced, so locationLayer holds one location marker at most.
        if (makerId == -1) {
            makerId = locationLayer.addGraphic(graphic);
        } else {
            locationLayer.updateGraphic(makerId, graphic);
        }


        // Example: when both intent lists are empty, the first call runs before the web service
        // replies. The view therefore starts centered on the device at MapUtil.getScale, and
        // initMap later moves it to the points' extent.
        if (list.size() == 0) {
            mMapView.centerAt(wgspoint, false);
            mMapView.zoomToScale(mMapView.getCenter(), MapUtil.getScale(mMapView));
        }
    }

    /**
     * Hides the panel that showDetail makes visible.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        viewContent.setVisibility(View.GONE);
    }

    /**
     * Tests points in list order against the tap polygon in the map's spatial reference and shows
     * only the first hit; a tap that hits nothing leaves the panel unchanged.
     */
    private void singleTap(Polygon environment) {
        for (int i = 0; i < list.size(); i++) {
            DefendControl defendControl = list.get(i);
            if (GeometryEngine.contains(environment, new Point(defendControl.x, defendControl.y), mMapView.getSpatialReference())) {
                showDetail(defendControl);
                return;
            }
        }
    }

    private void showDetail(DefendControl defendControl) {
        viewContent.setVisibility(View.VISIBLE);

        tvName.setText(defendControl.name);

        tvAddress.setText(defendControl.address);

        // A distance of 0 shows the no-location text. Intent points keep the distance they arrived
        // with, while fetched points get one from MapUtil.getDistance.
        if (defendControl.distance == 0) {
            tvDistance.setText("暂无定位");
        } else {
            tvDistance.setText(MapUtil.getLength(defendControl.distance));
        }

        // A score of 0 shows the noscore string; any other score is formatted with df and followed
        // by the 分 suffix.
        if (defendControl.score == 0) {
            tvScore.setText(getResources().getString(R.string.noscore));
        } else {
            tvScore.setText(df.format(defendControl.score) + "分");
        }


    }

    /**
     * 地图的事件
     */
    class MapTouchListener extends MapOnTouchListener {

        public MapTouchListener(Context context, MapView view) {
            super(context, view);
        }

        @Override
        public boolean onSingleTap(MotionEvent motionEvent) {
            // Until the map has loaded, the tap is ignored and true is returned, so no hit test
            // runs.
            if (!mMapView.isLoaded()) {
                return true;
            }

            // MapUtil.getEventBuffer turns the tap into a polygon, and singleTap checks which
            // point lies inside it.
            Polygon environment = MapUtil.getEventBuffer(motionEvent, mMapView);

            singleTap(environment);

            return false;
        }

        /**
         * The remaining gesture handlers only pass through to MapOnTouchListener.
         */
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return super.onDoubleTap(motionEvent);
        }

        @Override
        public boolean onDragPointerMove(MotionEvent motionEvent, MotionEvent motionEvent1) {
            return super.onDragPointerMove(motionEvent, motionEvent1);
        }

        @Override
        public boolean onDragPointerUp(MotionEvent motionEvent, MotionEvent motionEvent1) {
            return super.onDragPointerUp(motionEvent, motionEvent1);
        }

        @Override
        public boolean onPinchPointersUp(MotionEvent motionEvent) {
            return super.onPinchPointersUp(motionEvent);
        }
    }
}
