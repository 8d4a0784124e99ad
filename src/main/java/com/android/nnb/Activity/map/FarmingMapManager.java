/*
 * Drives the field map screen: it fetches the user's fields from a web service, caches them in the
 * local database, draws them as filled polygons on the activity's field layer and zooms to their
 * combined extent. It also keeps a single location marker on the activity's location layer, serves
 * the full-extent and locate buttons, and sends single taps either to field details or to point
 * drawing, depending on the activity's drawing mode. farmingList is the shared state: each
 * successful load replaces it, and the tap handler searches it, so taps only match fields from the
 * latest load. initMap installs the touch listener, so tap handling starts only after it has run.
 */
package com.android.nnb.Activity.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.nnb.Activity.FarmingMapActivity;
import com.android.nnb.R;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.Farming;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.esri.android.map.MapOnTouchListener;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmingMapManager {
    private FarmingMapActivity activity;
    private MapView mMapView;
    /**
     * Default fill for fields with no colour or an unparseable colour; getSymbol hands out this
     * one shared instance instead of a copy.
     */
    private SimpleFillSymbol simpleFillSymbol;
    private PictureMarkerSymbol markerSymbol;
    /**
     * -1 means the location marker has not been added yet; after that it holds the graphic id that
     * updateLocationMark moves.
     */
    private int makerId = -1;
    private List<Farming> farmingList = new ArrayList<>();
    /**
     * Alpha and outline width are shared by the default fill, the group-area fill and every
     * custom-colour fill, so all polygons look alike apart from colour.
     */
    int Alpha = 180;
    float width = 0.5f;
    /**
     * Guid of the field a new drawing is currently attached to; a tap inside a different field
     * resets the drawing and replaces this value.
     */
    public String full_guid = "";
    /**
     * Envelope around every polygon from the last draw; fullMap prefers it over the general
     * default envelope.
     */
    private Envelope fullPolygon;

    public FarmingMapManager(FarmingMapActivity activity, MapView mapView) {
        this.activity = activity;
        this.mMapView = mapView;
        initView();
    }

    private void initView() {
        // Both buttons share onClickListener, which tells them apart by view id.
        activity.findViewById(R.id.rl_full_map).setOnClickListener(onClickListener);
        activity.findViewById(R.id.rl_get_location).setOnClickListener(onClickListener);
        /**
         * 默认地块填充样式
         */
        simpleFillSymbol = new SimpleFillSymbol(0xFFFFAA25);
        simpleFillSymbol.setOutline(new SimpleLineSymbol(Color.GRAY,width));
        simpleFillSymbol.setAlpha(Alpha);
        Drawable drawable = activity.getBaseContext().getResources()
                .getDrawable(R.mipmap.location_point);
        // The marker image is scaled by 1.5 before the symbol is built, so it is drawn larger than
        // the raw resource.
        drawable = BitmapHandle.zoomDrawable(drawable,1.5f,0);
        markerSymbol = new PictureMarkerSymbol(drawable);
    }

    public void initMap() {
        // Only the first call can centre on the device: once a marker exists, or with no fix yet,
        // the map falls back to the fields' extent or the default envelope.
        if (makerId == -1 && LocationHelper.location != null) {
            toCurrentLocation();
        }else {
            fullMap();
        }
        MapTouchListener mTouchListener = new MapTouchListener(activity, mMapView);
        mMapView.setOnTouchListener(mTouchListener);
    }

    /**
     * 查询地块地图上的地块
     */
    public void searchFarming() {
        loadFarming();
    }

    public void searchFarming(String startTime) {
        loadFarming(startTime);
    }

    /**
     * 加载地块
     */
    public void loadFarming() {
        // Queries fields starting from the activity's defaultEndDate; loadFarming(String) is the
        // same request with a caller-chosen time.
        List<WebParam> webParamList = new ArrayList<>();
        webParamList.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        webParamList.add(new WebParam("startTime", activity.defaultEndDate));
        String method = "GetFarmField";
        // Users whose nUserType is "1" call GetFarmFieldFarmers, everyone else calls GetFarmField,
        // with the same parameters.
        if (SharedPreUtil.read("nUserType").equals("1")) {
            method += "Farmers";
        }
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, method, webParamList, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String object) {
                        try {
                            // The list and the layer are emptied before parsing, so even an empty
                            // array from the server leaves nothing on the map.
                            farmingList.clear();
                            activity.farmingLayer.removeAll();
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(object);
                            // The local farming table is wiped and refilled from this response, so
                            // it always mirrors the last successful fetch, not an accumulation.
                            DataBaseUtil dataBaseHelper = new DataBaseUtil();   //清空数据库原来的farming
                            dataBaseHelper.clearFarming();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Farming farming = gson.fromJson(jsonObject.toString(), Farming.class);
                                farmingList.add(farming);
                                dataBaseHelper.insertFarming(farming);  //将解析的farming插入数据库
                            }
                            if (farmingList.size() <= 0) {
                                activity.makeToast("未查询到相关地块");
                            }
                            dataBaseHelper.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs outside the try, so any entries parsed before a JSONException are
                        // still drawn.
                        if (farmingList.size() > 0) {
                            addFarmingPolygon();
                        }
                    }

                    // On failure nothing is cleared: the previous list, layer graphics and
                    // database rows stay as they were.
                    @Override
                    public void webserviceCallFailed(String method, String object) {
                    }
                });
    }

    public void loadFarming(String time) {
        List<WebParam> webParamList = new ArrayList<>();
        webParamList.add(new WebParam("UserId", SharedPreUtil.read("userId")));
        webParamList.add(new WebParam("startTime", time));
        String method = "GetFarmField";
        if (SharedPreUtil.read("nUserType").equals("1")) {
            method += "Farmers";
        }
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, method, webParamList, new WebServiceCallBack() {
                    @Override
                    public void webserviceCallSucess(String method, String object) {
                        try {
                            farmingList.clear();
                            activity.farmingLayer.removeAll();
                            Gson gson = new Gson();
                            JSONArray jsonArray = new JSONArray(object);
                            DataBaseUtil dataBaseHelper = new DataBaseUtil();   //清空数据库原来的farming
                            dataBaseHelper.clearFarming();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Farming farming = gson.fromJson(jsonObject.toString(), Farming.class);
                                farmingList.add(farming);
                                dataBaseHelper.insertFarming(farming);  //将解析的farming插入数据库
                            }
                            if (farmingList.size() <= 0) {
                                activity.makeToast("未查询到相关地块");
                            }
                            dataBaseHelper.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (farmingList.size() > 0) {
                            addFarmingPolygon();
                        }
                    }

                    @Override
                    public void webserviceCallFailed(String method, String object) {
                    }
                });
    }
    /**
     * 添加到地图上的Polygon
     */
    private void addFarmingPolygon() {
        Polygon polygon = null;
        try {
            // Walks a reversed copy, so the last list entry is added to the layer first and the
            // first entry last.
            for(Farming farming : new ReversibleArrayList<Farming>(farmingList).reversed()) {
                // The field held by activity.farming is left off this layer.
                if (activity.farming != null && farming.guid.equals(activity.farming.guid))
                    continue;
                JsonFactory factory = new JsonFactory();
                JsonParser parser = factory.createJsonParser(farming.geometry);    //farming.getGeometry()为多边形
                Polygon Geometry = (Polygon) GeometryEngine.jsonToGeometry(parser).getGeometry();
                Symbol symbol;
                // Group areas ("2") always get the fixed green fill; every other field uses its
                // own FieldColor through getSymbol.
                if (farming.within_type.equals("2")) {  //类型为组织区域
                    int color = Color.parseColor("#32ED7D");
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(color);  //绿色
                    simpleFillSymbol.setOutline(new SimpleLineSymbol(Color.GRAY,width));
                    simpleFillSymbol.setAlpha(Alpha);
                    symbol = simpleFillSymbol;
                }else {
                    symbol = getSymbol(farming.FieldColor);  //地块，有自定义颜色
                }
                Graphic graphic = new Graphic(Geometry, symbol);
                activity.farmingLayer.addGraphic(graphic);
                // Only each polygon's bounding box is collected: with two fields whose boxes span
                // x 0–10 and 20–30, the combined shape spans x 0–30, and MapUtil.getEnvelope turns
                // it into the extent to show.
                Envelope envelope = new Envelope();
                Geometry.queryEnvelope(envelope);
                if (polygon == null)
                    polygon = new Polygon();
                polygon.addEnvelope(envelope, false);    //将许多多边形存入polygon中
            }
            // polygon stays null when every field was skipped, and then the visible extent and
            // fullPolygon are left unchanged.
            if (polygon != null) {
                fullPolygon = MapUtil.getEnvelope(polygon);
                mMapView.setExtent(fullPolygon);            //设置地图可见范围
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A copy of the given collection that can also be walked backwards; reversed() does not change
     * the list order.
     */
    public class ReversibleArrayList<T> extends ArrayList<T> {
        public ReversibleArrayList(Collection<T> c) {
            super(c);
        }

        public Iterable<T> reversed() {
            return new Iterable<T>() {

                public Iterator<T> iterator() {

                    return new Iterator<T>() {

                        // The start index is read when the iterator is made: with three elements
                        // it returns indices 2, 1, 0, then hasNext turns false.
                        int current = size() - 1;

                        public boolean hasNext() {
                            return current > -1;
                        }

                        public T next() {
                            return get(current--);
                        }

                        public void remove() {
                            throw new UnsupportedOperationException();
                        }
                    };
                }
            };
        }
    }

    private SimpleFillSymbol getSymbol(String color) {
        // An empty colour string returns the shared default symbol without trying to parse
        // anything.
        if (color.equals("")) {   //如果没有颜色
            return simpleFillSymbol;    //返回默认地块颜色
        }
        SimpleFillSymbol lineSymbol = null;
        try {
            int mcolor = Color.parseColor(color);   //获取color
            lineSymbol = new SimpleFillSymbol(mcolor);  //设置地块颜色
            lineSymbol.setOutline(new SimpleLineSymbol(Color.GRAY,width));
            lineSymbol.setAlpha(Alpha);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            lineSymbol = simpleFillSymbol;
        }
        return lineSymbol;
    }

    /**
     * 缩放到全部地块所在区域
     */
    public void fullMap() {
        // Before any fields have been drawn, MapUtil's default envelope is used instead.
        if (fullPolygon != null) {
            mMapView.setExtent(fullPolygon);
        } else{
            Envelope mEnvelope = MapUtil.getShowEnvelope();
            mMapView.setExtent(mEnvelope);
        }
    }

    /**
     * 缩放到地块
     */
    public void fullMapFarming() {
        // Does nothing when the activity has no withinFarming set.
        if (activity.withinFarming != null) {
            mMapView.setExtent(MapUtil.jsonToGeometry(activity.withinFarming.geometry));
        }
    }

    /**
     * 定位到当前位置
     */
    private void toCurrentLocation() {
        // Returns silently if the map is not loaded or there is no fix, so the marker is not
        // created and makerId stays -1; a later call can still centre the map.
        if (!mMapView.isLoaded())
            return;
        if (LocationHelper.location == null)
            return;
        // The point is built straight from longitude and latitude, so it assumes the map uses the
        // same coordinate system.
        Point mapPoint = new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude());

        mMapView.centerAt(mapPoint, false);
        // Zooms about the new centre to the scale MapUtil picks for this map view.
        mMapView.zoomToScale(mMapView.getCenter(), MapUtil.getScale(mMapView));
        updateLocationMark();
    }

    private void updateLocationMark() {
        if (LocationHelper.location == null) {
            return;
        }
        Point mapPoint = new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude());
        Graphic gPointFromMapVertex = new Graphic(mapPoint, markerSymbol);

        // The first call adds the marker and keeps its id; later calls replace that same graphic,
        // so only one location marker ever exists.
        if (makerId == -1) {
            makerId = activity.locationLayer.addGraphic(gPointFromMapVertex);
        } else {
            activity.locationLayer.updateGraphic(makerId, gPointFromMapVertex);
        }

    }

    /**
     * Until the marker exists each fix recentres the map; after that only the marker moves, so the
     * map is not pulled back on every update.
     */
    public void locationChange() {
        if (makerId == -1) {
            toCurrentLocation();
        } else
            updateLocationMark();
    }
    private boolean pointInPoly(Polygon polygon, Point point){
        // Containment is tested in the map view's spatial reference, so the polygon and the tapped
        // point must be in that reference.
        return GeometryEngine.contains(polygon, point, mMapView.getSpatialReference());
    }


    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_full_map:
                    fullMap();
                    break;
                case R.id.rl_get_location:
                    // Without a fix the user only gets a toast; the map stays where it is.
                    if (LocationHelper.location == null) {
                        activity.makeToast("无法定位到当前的位置！");
                    }else{
                        toCurrentLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
    * 触摸事件监听类
    * */
    class MapTouchListener extends MapOnTouchListener {


        public MapTouchListener(Context context, MapView view) {
            super(context, view);
        }

        /**
         * Converts the screen tap to a map point, then in drawing mode 1 adds points to a drawing
         * and in mode 0 opens the first field that contains the point. Returns false when a loaded
         * map handled the tap, and true when the map was not loaded.
         */
        @Override
        public boolean onSingleTap(MotionEvent point) {
            //地图未加载
            if (!mMapView.isLoaded())
                return true;

            //获取点的地图对象
            Point mapPoint = mMapView.toMapPoint(new Point(point.getX(), point.getY()));

            if(activity instanceof FarmingMapActivity){
                //mapPoint为point转换为地图上的点的对象
                int drawing = activity.drawing;
                // Mode 1 is point drawing; whether the tap must fall inside a field depends on
                // activity.NewFarming.
                if(drawing == 1)
                {
                    //查询地图上所有的地块，判断是否有地块包含此点
                    for (Farming farming : farmingList) {
                        // Geometry is re-parsed from JSON on every tap, and fields whose geometry
                        // gives null are skipped.
                        Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
                        if(polygon == null)
                            continue;
                        boolean result = pointInPoly(polygon, mapPoint);
                        //如果是否为录入地块
                        if (!activity.NewFarming) {
                            //在地块上绘图
                            activity.singlePoint(mapPoint);
                            continue;
                        } else {
                            // With NewFarming set, a tap outside every field adds no point; a tap
                            // inside one adds the point and ends the search at that field.
                            if (result) {
                                // A tap inside a different field than full_guid clears the current
                                // drawing before the point is added, so a drawing never spans two
                                // fields.
                                if (!full_guid.equals(farming.guid)) {
                                    full_guid = farming.guid;
                                    if (drawing == 1) {
                                        activity.clear();
                                        activity.showText();
                                    }else{
                                        activity.clear();
                                        activity.startGps();
                                    }
                                }
                                //在地块上绘图
                                activity.singlePoint(mapPoint);
                                break;
                            }
                        }
                    }
                    // When not entering a new field the point is passed to singlePoint whether or
                    // not any field contains it.
                    if(!activity.NewFarming){
                        activity.singlePoint(mapPoint);
                    }
                }
                // Mode 0 is browsing: the first matching field in list order wins, so among
                // overlapping fields the one earliest in the list opens.
                if (drawing == 0) {
                    //查询地图上所有的地块，判断是否有地块包含此点
                    for (Farming farming : farmingList) {
                        Polygon polygon = MapUtil.jsonToGeometry(farming.geometry);
                        if(polygon == null)
                            continue;
                        boolean results = pointInPoly(polygon, mapPoint);
                        if (results) {//点击在地块上，则进入地块界面
                            activity.showFarmingDetail(farming, polygon);
                            break;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * This override and the ones after it only pass the gesture on to the base handler.
         */
        @Override
        public boolean onDoubleTap(MotionEvent point) {

            return super.onDoubleTap(point);
        }

        @Override
        public boolean onDragPointerMove(MotionEvent from, MotionEvent to) {
            return super.onDragPointerMove(from, to);
        }

        @Override
        public boolean onDragPointerUp(MotionEvent from, MotionEvent to) {
            return super.onDragPointerUp(from, to);
        }

        @Override
        public boolean onPinchPointersUp(MotionEvent event) {


            return super.onPinchPointersUp(event);
        }

    }
}
