/*
 * Shows a map of imagery and label tiles with one soil sublayer on top and lets the user pick a
 * plot. A tap, and once at startup a fixed point, starts query on a worker thread against sublayer
 * 12. The worker fills attributeMap and geometry and then signals the main-thread handler, which
 * draws the plot's outline, lists its attributes and calls GetZWType to set ZuoWu. GetMapType runs
 * alongside and swaps the service layer for the region's sublayer. The button passes attributeMap
 * and ZuoWu on to FertilizationQueryActivity.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TuFeiActivity extends BaseActivity {

    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_info)
    TextView tvInfo;


    /**
     * Keeps at most six decimals and drops trailing zeros, e.g. 106.12345678 becomes "106.123457"
     * and 38.5 stays "38.5".
     */
    private final DecimalFormat gpsDf = new DecimalFormat("#.######");

    /**
     * Written by the query worker and read on the main thread once message 1001 arrives; null
     * while a query is running or when the last one found nothing.
     */
    Map<String, Object> attributeMap;
    Geometry geometry;
    /**
     * Base of both the dynamic layer and the query task, which appends "/12".
     */
    String mapUrl = "http://203.0.113.10:6080/arcgis/rest/services/NXNJY/nxtf_noQP1/MapServer";
    /**
     * Sublayer id shown by the dynamic layer. It is read when initMap builds the layer, and
     * GetMapType rebuilds the layer in place when a new value arrives.
     */
    int index = 6;
    ArcGISDynamicMapServiceLayer mapServiceLayer;
    SimpleFillSymbol fillSymbol;
    private GraphicsLayer locationLayer = new GraphicsLayer();
    GraphicsLayer geometryLayer = new GraphicsLayer();
    /**
     * -1 means no plot graphic yet; after the first add this holds its id so later results replace
     * it in place.
     */
    int graphicId = -1;
    /**
     * Same scheme as graphicId, for the location marker.
     */
    private int makerId = -1;
    private PictureMarkerSymbol markerSymbol;
    /**
     * Empty until GetZWType succeeds for the selected plot.
     */
    public String ZuoWu = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tu_fei);
        ButterKnife.bind(this);
        // GetMapType is asynchronous, so initView and initMap run right away with the current
        // index; the service layer is rebuilt once the region's index arrives.
        GetMapType();
        initView();
        initMap();
    }

    /**
     * Only shows a long toast when LocationHelper has no fix; otherwise it formats the
     * coordinates.
     */
    private void upateLocation() {
        if (LocationHelper.location != null) {
            String lon = gpsDf.format(LocationHelper.location.getLongitude());
            String lat = gpsDf.format(LocationHelper.location.getLatitude());
        } else {
            makeToastLong("定位失败！");
        }
    }

    private void initView() {
        initTileView("测土施肥");
        // Scales the location icon by 1.5 for the marker.
        markerSymbol = new PictureMarkerSymbol(BitmapHandle.zoomDrawable(getBaseContext()
                .getResources().getDrawable(R.mipmap.location_point), 1.5f, 0));

        // Startup view bounds as xmin, ymin, xmax, ymax.
        Envelope envelope = new Envelope(106.04929672722551, 38.44818239529684, 106.58776403065019, 38.78753790734493);

        mapview.setExtent(envelope);
    }

    private void initMap() {

        fillSymbol = new SimpleFillSymbol(Color.MAGENTA);
        // Alpha 0 on the fill leaves the plot's interior see-through, so only the magenta outline
        // shows.
        fillSymbol.setOutline(new SimpleLineSymbol(Color.MAGENTA, 1)).setAlpha(0);

        Layer[] wmtsLayers = {new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&"),
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&")};
        // Tile layers go in first so they draw beneath everything added after them.
        mapview.addLayers(wmtsLayers);

        // The service layer is built with whatever index holds now; GetMapType later replaces it
        // at the same position.
        int[] layerIds = {index};
        mapServiceLayer = new ArcGISDynamicMapServiceLayer(mapUrl, layerIds);
        mapview.addLayer(mapServiceLayer);
        // Graphics layers are added last, so the plot outline and the marker draw above the soil
        // layer.
        mapview.addLayer(geometryLayer);
        mapview.addLayer(locationLayer);
        mapview.setOnTouchListener(new MapTouchListener(this, mapview));

        // Fixed starting point, marked and queried right away so a plot is selected before the
        // user taps.
        Point point = new Point(106.428721, 38.540519);
        Graphic graphic = new Graphic(point, markerSymbol);
        if (makerId == -1) {
            makerId = locationLayer.addGraphic(graphic);
        } else {
            // This branch runs when initMap is called again, as happens after GetMapType fails.
            locationLayer.updateGraphic(makerId, graphic);
        }

        query(point);
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // Null both while a query is in flight and when the last query matched no plot.
        if (attributeMap == null) {
            makeToast("请先选择地块");
            return;
        }
        Intent intent = new Intent(this, FertilizationQueryActivity.class);
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("attributeMap", (Serializable) attributeMap);
        intent.putExtra("ZuoWu", ZuoWu);
        startActivity(intent);
    }


    class MapTouchListener extends MapOnTouchListener {
        public MapTouchListener(Context context, MapView view) {
            super(context, view);
        }

        @Override
        public boolean onSingleTap(MotionEvent e) {
            // The previous plot's info is hidden at once; showAttribute shows the panel again only
            // if the new query finds a plot.
            tvInfo.setVisibility(View.GONE);
            // Until the map has loaded, screen points can't be turned into map points, so the tap
            // is consumed and nothing is queried.
            if (!mapview.isLoaded()) {
                return true;
            }
            tvInfo.setText("");
            Point point = mapview.toMapPoint(new Point(e.getX(), e.getY()));
            query(point);
            return false;
        }
    }

    private void query(final Point point) {
        showDialog("加载中...");
        // Clearing both first keeps a plot that no longer matches from being shown or passed on if
        // this query finds nothing or fails.
        geometry = null;
        attributeMap = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                QueryParameters queryParameters = new QueryParameters();
                // The first entry holds many field names in one comma-joined string; three more
                // names follow as separate entries.
                queryParameters.setOutFields(new String[]{
                        "亚类名称,土属名称,土种名称,耕层质地,成土母质,障碍层类型,土类名称,灌溉条件,地类名称,灌溉能力,有效磷,速效钾,全氮,碱解氮,有机质,全盐,市县名称,所属乡镇",
                "推荐单位", "村名称", "联系电话"
                });
                queryParameters.setOutSpatialReference(mapview.getSpatialReference());
                queryParameters.setGeometry(point);
                queryParameters.setReturnGeometry(true);
                // Sublayer 12 is always queried, whatever index is displayed.
                QueryTask queryTask = new QueryTask(mapUrl + "/" + 12);
                try {
                    FeatureResult results = queryTask.execute(queryParameters);
                    if (results != null) {
                        // With several matching features the last one wins; with none, both fields
                        // stay null.
                        for (Object element : results) {
                            Feature feature = (Feature) element;
                            attributeMap = feature.getAttributes();
                            geometry = feature.getGeometry();
                        }
                    }
                } catch (Exception e) {
                    // A failed query is only logged; the message below is still sent so the dialog
                    // closes.
                    e.printStackTrace();
                }
                // The handler was created during field setup on the main thread, so showAttribute
                // runs there and may touch views.
                handler.sendEmptyMessage(1001);
            }
        }).start();


    }

    // 1001: the plot query has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Closes the loading dialog for any message, not just 1001.
            dismissDialog();
            if (msg.what == 1001) {
                showAttribute();
            }
            return false;
        }
    });

    private void showAttribute() {
        // Needs both values; otherwise the old outline stays on the map and the info panel stays
        // hidden.
        if (geometry != null && attributeMap != null) {
            Graphic g = new Graphic(geometry, fillSymbol);
            if (graphicId == -1) {
                graphicId = geometryLayer.addGraphic(g);
            } else {
                geometryLayer.updateGraphic(graphicId, g);
            }
            // Zooms the map to the selected plot.
            mapview.setExtent(geometry);
            StringBuffer sb = new StringBuffer();
            // Lists each non-null attribute as "key:value", one per line; null values are left
            // out.
            for (String k : attributeMap.keySet()) {
                Object item = attributeMap.get(k);
                if (item != null) {
                    sb.append(k + ":" + item + "\n");
                }
            }
            tvInfo.setText(sb.toString());
            tvInfo.setVisibility(View.VISIBLE);
            // The + "" turns a missing 市县名称 into the text "null", which is still sent.
            GetZWType(attributeMap.get("市县名称") + "");
        }
    }

    /**
     * Asks the web service which sublayer fits the city and country read from shared preferences.
     */
    public void GetMapType() {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("city", SharedPreUtil.read("city")));
        params.add(new WebParam("country", SharedPreUtil.read("country")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetMapType", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String jsonstr) {
                dismissDialog();
                // The reply must be a plain integer string such as "6", or Integer.valueOf throws.
                index = (Integer.valueOf(jsonstr));
                // The position is read before removal so the new layer takes the same slot, e.g. 2
                // after the two tile layers, staying beneath the graphics layers.
                int pos = Arrays.asList(mapview.getLayers()).indexOf(mapServiceLayer);
                mapview.removeLayer(mapServiceLayer);
                mapServiceLayer = new ArcGISDynamicMapServiceLayer(mapUrl, new int[]{index});
                mapview.addLayer(mapServiceLayer, pos);
            }

            @Override
            public void webserviceCallFailed(String methodName, String errorMsg) {
                dismissDialog();
                // On failure the view and map are built again with the current index.
                initView();
                initMap();
            }
        });
    }
    /**
     * Sends the plot's city name to the web service and keeps the raw reply in ZuoWu for the
     * button.
     */
    public void GetZWType(String type) {
        List<WebParam> params = new ArrayList<>();
        params.add(new WebParam("type", type));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE, Constants.WEBSERVICE_ADDRESS_far, "GetZWType", params, new WebServiceCallBack() {
            @Override
            public void webserviceCallSucess(String methodName, String jsonstr) {
                dismissDialog();
                ZuoWu = (jsonstr);
            }

            @Override
            public void webserviceCallFailed(String methodName, String errorMsg) {
                dismissDialog();
            }
        });
    }
}
