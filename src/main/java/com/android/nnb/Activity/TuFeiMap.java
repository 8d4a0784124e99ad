/*
 * Shows a soil map on an ArcGIS MapView, lets the user tap a parcel, and opens
 * FertilizationQueryActivity with that parcel's attributes. The constructor starts two web
 * requests. GetMapType picks the sublayer index and then builds the view and map, while
 * GetMapTypeAll fills hashMap with name-to-index pairs. Each query first reverse-geocodes the
 * point, may switch index to the entry whose name appears in the address, then runs a QueryTask on
 * a worker thread that writes attributeMap and geometry and posts message 1001. The handler then
 * draws the parcel, fills tvInfo and asks GetZWType for the crop value kept in ZuoWu, which the
 * button sends along.
 */
package com.android.nnb.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MapType;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.MapUtil;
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
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuFeiMap {

    public FarmerssKillActivity activity;
    private MapView mapview;
    public TextView tvInfo;
    public Button button;
    /**
     * Base URL of the dynamic map service; a layer query appends "/" plus index to it.
     */
    String mapUrl;
    SimpleFillSymbol fillSymbol;
    /**
     * Attributes and geometry of the last feature hit by query. Both are reset to null when a
     * query starts and set on the worker thread, so a null attributeMap means no parcel is
     * selected yet.
     */
    Map<String, Object> attributeMap;
    Geometry geometry;
    private final DecimalFormat gpsDf = new DecimalFormat("#.######");

    ArcGISDynamicMapServiceLayer mapServiceLayer;
    /**
     * Sublayer shown and queried. The value 6 stays if the GetMapType request fails, -1 means the
     * whole service with no sublayer filter, and query may overwrite it from hashMap.
     */
    int index = 6;
    /**
     * Holds the location marker and is added to the map last, so it draws above geometryLayer,
     * which holds the selected parcel outline.
     */
    private GraphicsLayer locationLayer = new GraphicsLayer();
    GraphicsLayer geometryLayer = new GraphicsLayer();

    private PictureMarkerSymbol markerSymbol;
    /**
     * Ids returned by addGraphic, with -1 meaning nothing added yet; later calls update the one
     * existing graphic instead of stacking new ones.
     */
    int graphicId = -1;
    private int makerId = -1;

    /**
     * Crop value from GetZWType, sent with the intent; it stays empty until a parcel has been
     * shown and that request succeeds.
     */
    public String ZuoWu = "";
    /**
     * Maps names to sublayer indices held as strings; GetMapTypeAll fills it and query reads it.
     */
    public HashMap<String,String> hashMap = new HashMap<>();

    /**
     * Wires the button and starts both requests. The map is only built inside GetMapType's
     * callbacks, so the layers and the touch listener do not exist right after construction.
     */
    public TuFeiMap(FarmerssKillActivity activity, MapView mapview,TextView tvInfo,Button button,String mapUrl) {
        this.activity = activity;
        this.mapview = mapview;
        this.tvInfo = tvInfo;
        this.button = button;
        this.mapUrl = mapUrl;
        button.setOnClickListener(listener);
        GetMapType();
        GetMapTypeAll();
    }

    /**
     * 获取所有地图类型(名称与图层索引)
     */
    public void GetMapTypeAll() {
        ArrayList<WebParam> params = new ArrayList<>();
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetMapTypeAll",
                params, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        activity.dismissDialog();
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(result);
                            // Each array item is parsed into a MapType; a later item with the same
                            // Name replaces the earlier index.
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                MapType mapType = gson.fromJson(jsonObject.toString(),MapType.class);
                                hashMap.put(mapType.Name,mapType.Type);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        activity.dismissDialog();
                    }
                });
    }


    private void initView() {

        // Scales the location icon by 1.5 before it becomes the marker symbol; initMap needs
        // markerSymbol, which is why initView runs before initMap in every GetMapType callback.
        Drawable locationDrawable = BitmapHandle.zoomDrawable(activity.getBaseContext().getResources()
                .getDrawable(R.mipmap.location_point), 1.5f, 0.f);
        markerSymbol = new PictureMarkerSymbol(locationDrawable);
        // Initial view box in xmin, ymin, xmax, ymax order in degrees, about 0.54 wide by 0.34
        // high.
        final Envelope bound = new
                Envelope(106.04929672722551, 38.44818239529684, 106.58776403065019, 38.78753790734493);
        mapview.setExtent(bound);
    }

    private void initMap() {

        fillSymbol =
                new SimpleFillSymbol(Color.MAGENTA);
        // setAlpha(0) is applied to the fill symbol that setOutline returns, not to the separate
        // line symbol used as the outline.
        fillSymbol.setOutline(new SimpleLineSymbol(Color.MAGENTA, 1)).setAlpha(0);

        // Two tile layers form the base map; every layer added afterwards draws above them.
        Layer[] layers = new Layer[2];

        layers[0] = new TianDiTuLayer(
                "http://t0.tianditu.gov.cn/DataServer?T=img_c&");

        layers[1] = new TianDiTuLayer(
                "http://t0.tianditu.gov.cn/DataServer?T=cia_c&");
        mapview.addLayers(layers);

//        通过URL加载服务
        if (index == -1){
            // Index -1 shows every sublayer of the service.
            mapServiceLayer = new ArcGISDynamicMapServiceLayer(mapUrl);
        }else {
            // Otherwise only that sublayer is drawn; for example, the default index 6 gives
            // visibleLayers {6}.
            int[] visibleLayers = new int[]{
                    index
            };
            mapServiceLayer = new ArcGISDynamicMapServiceLayer(
                    mapUrl,visibleLayers);
        }
        // 加载地图
        mapview.addLayer(mapServiceLayer);
        mapview.addLayer(geometryLayer);
        mapview.addLayer(locationLayer);
        // 设置地图事件监听
        mapview.setOnTouchListener(new MapTouchListener(activity, mapview));

        // Fixed starting point inside the initial extent: the marker is placed there and queried
        // once, so a parcel is looked up at load without a tap.
        Point locationPoint = new Point(106.428721,38.540519);

        Graphic locationGraphic = new Graphic(locationPoint, markerSymbol);
            if (makerId == -1) {
                makerId = locationLayer.addGraphic(locationGraphic);
            } else {
                locationLayer.updateGraphic(makerId, locationGraphic);
            }


                query(locationPoint);

    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // Same check and launch as listener, reached through TuFeiMap_ViewBinding. A null
        // attributeMap means no parcel was found or a query is still running, so a toast is shown
        // instead.
        if (attributeMap == null){
            activity.makeToast("\u8bf7\u5148\u9009\u62e9\u5730\u5757");
            return;
        }
        Intent intent = new Intent(activity, FertilizationQueryActivity.class);
        intent.putExtra("attributeMap", (Serializable) attributeMap);
        intent.putExtra("ZuoWu",ZuoWu);
        activity.startActivity(intent);
    }


    /**
     * Set on button in the constructor; it acts only when the clicked view has the button id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button){
                if (attributeMap == null){
                    activity.makeToast("\u8bf7\u5148\u9009\u62e9\u5730\u5757");
                    return;
                }
                Intent intent = new Intent(activity, FertilizationQueryActivity.class);
                intent.putExtra("attributeMap", (Serializable) attributeMap);
                intent.putExtra("ZuoWu",ZuoWu);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Turns a single tap into a parcel query at the tapped map coordinates.
     */
    class MapTouchListener extends MapOnTouchListener {

        public MapTouchListener(Context context, MapView view) {
            super(context, view);
        }

        @Override
        public boolean onSingleTap(MotionEvent point) {
            // The info panel is hidden on every tap, even before the map is loaded; true is
            // returned then so nothing else handles the tap.
            tvInfo.setVisibility(View.GONE);
            if (!mapview.isLoaded()) {
                return true;
            }
            tvInfo.setText("");
            // toMapPoint converts screen pixels into map coordinates, which query then uses as its
            // search geometry.
            Point sp = mapview.toMapPoint(new Point(point.getX(),
                    point.getY()));
            query(sp);
            return false;
        }

    }


    private void query(final Point point) {

        // Clearing both first means that while the lookup runs, the button reports no selection
        // and showAttribute has nothing stale to draw.
        geometry = null;
        attributeMap = null;
        MapUtil.getAddressByLocation(activity, new ResultBack() {
            @Override
            public void onResultBack(Object obj) {

                // Every name contained in the reverse-geocoded address text sets index. With
                // several matches, the last one in HashMap iteration order wins, and with none,
                // index keeps its value. For example, an address containing a name mapped to "4"
                // sends the query to mapUrl/4.
                Iterator iter = hashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    System.out.println("key:"+key+"---value:"+val);
                    if(obj.toString().contains(key)){
                        index = Integer.valueOf(val);
                    }
                }

                // The QueryTask runs off the calling thread, so results reach the UI only through
                // handler message 1001. That message is sent whether the query succeeded or threw.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        QueryParameters query = new QueryParameters();
                        // The first array element packs many field names into one comma-joined
                        // string, followed by three single names; only these attributes come back.
                        query.setOutFields(new String[]{"\u4e9a\u7c7b\u540d\u79f0,\u571f\u5c5e\u540d\u79f0,\u571f\u79cd\u540d\u79f0,\u8015\u5c42\u8d28\u5730,\u6210\u571f\u6bcd\u8d28,\u969c\u788d\u5c42\u7c7b\u578b," +
                                "\u571f\u7c7b\u540d\u79f0,\u704c\u6e89\u6761\u4ef6,\u5730\u7c7b\u540d\u79f0,\u704c\u6e89\u80fd\u529b,\u6709\u6548\u78f7,\u901f\u6548\u94be,\u5168\u6c2e,\u78b1\u89e3\u6c2e,\u6709\u673a\u8d28,\u5168\u76d0,\u5e02\u53bf\u540d\u79f0,\u6240\u5c5e\u4e61\u9547",
                                "\u63a8\u8350\u5355\u4f4d","\u6751\u540d\u79f0","\u8054\u7cfb\u7535\u8bdd"});// 设置结果集的输出字段，可以节省带宽
                        query.setOutSpatialReference(mapview.getSpatialReference());
                        // 设置结果的空间参考为地图所在坐标系统
                        query.setGeometry(point);
                        // 设置查询的空间参数
                        query.setReturnGeometry(true); // 是否返回空间参数
                        // For example, index 3 queries mapUrl/3, while index -1 replaces this task
                        // with one on the service root.
                        QueryTask queryTask = new QueryTask(mapUrl+"/"+index);

                        if (index ==-1){
                            queryTask =  new QueryTask(mapUrl);
                        }

                        try {


                            FeatureResult results = queryTask.execute(query);

                            Log.d("adwqdsazd","123123");

                            if (results != null) {

                                // If several features intersect the point, each overwrites the
                                // previous one, so the last feature returned is the one kept.
                                for (Object element : results) {
                                    Feature feature = (Feature) element;
                                    attributeMap = feature.getAttributes();
                                    geometry = feature.getGeometry();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            Log.d("adwqdsazd",e.toString());

                        }
                        handler.sendEmptyMessage(1001);
                    }
                }).start();
            }
        }, point);
    }

    /**
     * Created without an explicit looper, so it runs on the thread that constructed TuFeiMap, not
     * on the query worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            activity.dismissDialog();
            if (msg.what == 1001) {
                showAttribute();
            }
            return false;
        }
    });


    /**
     * Does nothing unless both geometry and attributes were found. Otherwise it draws the parcel,
     * zooms to it, lists non-null attributes as key:value lines in tvInfo, and requests the crop
     * value.
     */
    private void showAttribute() {
        if (geometry != null) {

            if (attributeMap != null) {
                Graphic graphic = new Graphic(geometry, fillSymbol);
                if (graphicId == -1) {
                    graphicId = geometryLayer.addGraphic(graphic);
                } else {
                    geometryLayer.updateGraphic(graphicId, graphic);
                }
                mapview.setExtent(geometry);
                if (attributeMap != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (String key : attributeMap.keySet()) {
                        Object val = attributeMap.get(key);
                        if (val != null) {

                            stringBuffer.append(key + ":" + val + "\n");
                        }
                    }

                    tvInfo.setText(stringBuffer.toString());
                    tvInfo.setVisibility(View.VISIBLE);

                    // The value under the escaped field name is turned into text by concatenation,
                    // so a missing value is sent as "null".
                    GetZWType(attributeMap.get("\u5e02\u53bf\u540d\u79f0")+"");
                }

            }


        }

    }


    /**
     * 获取地块所对应的图层索引
     */
    public void GetMapType() {
        // The saved city and country are sent, and the reply is read as a bare integer.
        List<WebParam> momotParams = new ArrayList<>();
        momotParams.add(new WebParam("city", SharedPreUtil.read("city")));
        momotParams.add(new WebParam("country", SharedPreUtil.read("country")));
        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetMapType",
                momotParams, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        activity.dismissDialog();
                        Log.d("adwawdawd",result);
                        try {
                            // A numeric reply becomes the sublayer index, a non-numeric reply
                            // lands in the catch and sets -1, and a failed request keeps the
                            // default 6; every path then builds the map.
                            index = Integer.valueOf(result);


                            initView();
                            initMap();

                        }catch (Exception e){
                            index = -1;
                            initView();
                            initMap();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        activity.dismissDialog();
                        Log.d("adwawdawd",result);
                        initView();
                        initMap();
                    }
                });
    }


    /**
     * 获取作物类型的接口
     * @param cityName
     */
    public void GetZWType(String cityName){
        // Sends the place name as the parameter type and stores the raw reply in ZuoWu; on
        // failure, ZuoWu keeps its previous value.
        List<WebParam> momotParams = new ArrayList<>();

        momotParams.add(new WebParam("type", cityName));

        WebServiceRequest request = new WebServiceRequest();
        request.webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "GetZWType",
                momotParams, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String result) {
                        activity.dismissDialog();
                        ZuoWu = result;
                    }

                    @Override
                    public void webserviceCallFailed(String method, String result) {
                        activity.dismissDialog();

                    }
                });
    }

}
