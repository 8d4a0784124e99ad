/*
 * Lets the user outline a field polygon on a map, either by tapping vertices or by recording GPS
 * fixes, then measures it and hands it on for saving. Points from both sources go through
 * singlePoint to addPoint, which appends to the shared points list, marks the vertex on pointLayer
 * and redraws one line or fill graphic on labelLayer via drawPolyline. The drawing mode,
 * canComplete and the point count together decide what showText prints and what the complete
 * button does. Closing the ring sets canComplete, after which save either returns an edited field
 * to the caller or opens a form for a new one, chosen by the stored user type.
 */
package com.android.nnb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.Activity.map.FarmingMapManager;
import com.android.nnb.Activity.util.FarmingDetailPopWindow;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Farming;
import com.android.nnb.interfaces.LocationCallBack;
import com.android.nnb.interfaces.PositiveButtonClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.android.nnb.util.BitmapHandle;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.LocationHelper;
import com.android.nnb.util.MapUtil;
import com.android.nnb.util.SharedPreUtil;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.JsonFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own drawing toolbar and the filter popup, while ButterKnife
 * binds the two annotated views and the search button click.
 */
public class FarmingMapActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.tv_show_gps)
    TextView tvShowGps;
    /**
     * Holds the NewFarming intent extra; any non-null value makes onCreate start manual drawing in
     * within-field mode.
     */
    public String Circle;
    private PopupWindow mPopWindow;
    private View popView;
    public EditText et_date;
    public EditText et_date_end;
    private LinearLayout rl_date;
    /**
     * Field being edited when the caller passes one in; null means a new field. getAddress
     * replaces it with a freshly built object before leaving.
     */
    public Farming farming;
    /**
     * When supplied, onCreate shows all fields through the manager and starts within-field
     * drawing.
     */
    public Farming withinFarming;
    /**
     * drawing holds 0 (idle or during the GPS countdown), drawBySingle or drawByGps. Only
     * drawBySingle gives later vertices a marker, and only drawByGps lets location updates add
     * points.
     */
    public final int drawBySingle = 1;
    public final int drawByGps = 2;
    public int drawing = 0;
    /**
     * locationLayer holds the outline of a field picked for details, labelLayer holds the single
     * in-progress line or fill graphic, and pointLayer holds the vertex markers.
     */
    public GraphicsLayer locationLayer = new GraphicsLayer();
    public GraphicsLayer farmingLayer = new GraphicsLayer();
    private GraphicsLayer labelLayer = new GraphicsLayer();
    private GraphicsLayer pointLayer = new GraphicsLayer();
    public GraphicsLayer newfarmingLayer = new GraphicsLayer();
    private SimpleLineSymbol simpleLineSymbol;
    private SimpleFillSymbol simpleFillSymbol;
    private PictureMarkerSymbol pointSymbol;
    private PictureMarkerSymbol startSymbol;
    /**
     * Year-only pattern, so defaultEndDate is the current year as four digits rather than a full
     * date.
     */
    private SimpleDateFormat dfTime = new SimpleDateFormat("yyyy");
    /**
     * Vertices in drawing order. Once the ring is closed, the last entry repeats the first.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * -1 means labelLayer has no drawing graphic yet; otherwise it is the id that drawPolyline
     * updates in place.
     */
    private int graphicId = -1;
    private MapView mMapView;
    private FarmingMapManager mapManager;//加载面图层
    /**
     * Ids of markers added to pointLayer, newest last, so previous can remove the most recent one.
     */
    private List<Integer> pointIdList = new ArrayList<>();
    /**
     * True once the ring is closed. It blocks new points in singlePoint and switches the complete
     * button to saving.
     */
    private boolean canComplete = false;
    private TextView textViewShow;
    private TextView textViewLegth;
    private TextView textViewArea;
    private LinearLayout ll_measure;
    private LinearLayout ll_previous;//上一个
    private LinearLayout ll_clear;//清除
    private LinearLayout ll_exit;//退出
    private LinearLayout ll_add_map;//开始圈地
    private LinearLayout ll_complete;
    private LinearLayout ll_complete_gps;
    private LinearLayout ll_new_farming;
    private TextView tv_new_farming;
    private TextView tv_date;
    /**
     * -1 when no highlighted field outline is on locationLayer.
     */
    private int farmingMakerId = -1;
    /**
     * Rebuilt by every drawPolyline call. save and getAddress read it, so it reflects the ring as
     * last drawn.
     */
    private Polygon polygon;
    TextView textViewSave;
    FarmingDetailPopWindow farmingDetailPopWindow;
    /**
     * Set when editing so that the first completed showText after loading shows the edit label
     * instead of the done label; it is cleared right after.
     */
    private boolean updateFirstToMap = false;
    /**
     * Previous year as a four-digit string, used to prefill the popup's start field.
     */
    public String defaultDate = getOldDate(-1);
    public String defaultEndDate = dfTime.format(new Date());
    /**
     * Threshold compared with MapUtil.getArea before the ring may be closed; its unit is whatever
     * that helper returns.
     */
    final double minArea = 0.01;
    private DateTimeTool dateTimeTool;
    /**
     * True in within-field mode. showText then prompts to tap inside an existing field, and
     * getAddress records the containing field's guid on the new field.
     */
    public Boolean NewFarming = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_farming);
        ButterKnife.bind(this);
        farming = (Farming) getIntent().getSerializableExtra("farming");
        Circle = getIntent().getStringExtra("NewFarming");
        withinFarming = (Farming) getIntent().getSerializableExtra("withinFarming");
        initView();
        initMap();
        // NewFarming starts false, so this toggle turns within-field mode on and then restarts
        // manual drawing from empty.
        if (withinFarming != null) {//屏幕内找地块
            mapManager.fullMapFarming();
            if (NewFarming) {
                NewFarming = false;
                tv_new_farming.setText("圈内");
            } else {
                NewFarming = true;
                tv_new_farming.setText("取消");
                makeToast("圈内圈地");
            }
            // drawing is set to drawBySingle just before the check, so the startGps branch is not
            // taken here.
            drawing = drawBySingle;
            start();
            if (drawing == drawBySingle) {
                clear();
                showText();
            } else {
                clear();
                startGps();
            }
        }
        // Any NewFarming extra runs the same toggle and manual-drawing restart as the block above.
        if (Circle != null) {
            drawing = drawBySingle;
            start();
            if (NewFarming) {
                NewFarming = false;
                tv_new_farming.setText("圈内");
            } else {
                NewFarming = true;
                makeToast("圈内圈地");
                tv_new_farming.setText("取消");
            }
            if (drawing == drawBySingle) {
                clear();
                showText();
            } else {
                clear();
                startGps();
            }
        }
        mapManager.loadFarming("");
    }


    private void initView() {
        // Edit mode is decided only by whether a farming extra arrived; editing also arms
        // updateFirstToMap for the first completed prompt.
        if (farming != null) {
            initTileView("编辑地块");
            updateFirstToMap = true;
        } else {
            initTileView("快速圈地");
        }
        rl_date = (LinearLayout) findViewById(R.id.rl_date);
        dateTimeTool = new DateTimeTool(this);
        dateTimeTool.setLimit(true);
        farmingDetailPopWindow = new FarmingDetailPopWindow(this);
        mMapView = (MapView) findViewById(R.id.mapview);
        mMapView.setMapBackground(Color.WHITE, Color.WHITE, 0, 0);
        mapManager = new FarmingMapManager(this, mMapView);
        tv_new_farming = (TextView) findViewById(R.id.tv_new_farming);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_previous = (LinearLayout) findViewById(R.id.ll_previous);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_exit = (LinearLayout) findViewById(R.id.ll_exit);
        ll_add_map = (LinearLayout) findViewById(R.id.ll_add_map);
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        ll_complete_gps = (LinearLayout) findViewById(R.id.ll_complete_gps);
        ll_new_farming = (LinearLayout) findViewById(R.id.ll_new_farming);
        tv_show = (TextView) findViewById(R.id.tv_show);
        rl_date.setOnClickListener(this);
        ll_previous.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_exit.setOnClickListener(this);
        ll_add_map.setOnClickListener(this);
        ll_complete.setOnClickListener(this);
        ll_complete_gps.setOnClickListener(this);
        ll_new_farming.setOnClickListener(this);
        textViewShow = (TextView) findViewById(R.id.tv_show);
        textViewLegth = (TextView) findViewById(R.id.tv_leagth);
        textViewArea = (TextView) findViewById(R.id.tv_area);
        ll_measure = (LinearLayout) findViewById(R.id.ll_measure);
        textViewSave = (TextView) findViewById(R.id.tv_save);
        tv_date.setText(defaultEndDate);
        // Red outline for the open path, and a red fill at alpha 50 of 255 for the closed polygon
        // so the imagery stays visible beneath it.
        simpleLineSymbol = new SimpleLineSymbol(Color.RED, 1);
        simpleFillSymbol = new SimpleFillSymbol(Color.RED);
        simpleFillSymbol.setOutline(new SimpleLineSymbol(Color.RED, 1));
        simpleFillSymbol.setAlpha(50);
        // Red marker for ordinary vertices and green marker for the start vertex, passed through
        // BitmapHandle.zoomDrawable with factors 1.2 and 1.12.
        Drawable pointIcon = getBaseContext().getResources().getDrawable(R.mipmap.icon_red_point);
        pointIcon = BitmapHandle.zoomDrawable(pointIcon, 1.2f, 0);
        pointSymbol = new PictureMarkerSymbol(pointIcon);
        pointIcon = getBaseContext().getResources().getDrawable(R.mipmap.icon_point_green);
        pointIcon = BitmapHandle.zoomDrawable(pointIcon, 1.12f, 0);
        startSymbol = new PictureMarkerSymbol(pointIcon);
    }

    private void initMap() {
        // Two tiled base layers are added first. Because later layers draw on top, the order below
        // stacks fields, the highlight, the drawing, and then the vertex markers uppermost.
        Layer[] layers = {new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&"),
                new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&")};
        mMapView.addLayers(layers);
        mMapView.addLayer(farmingLayer);
        mMapView.addLayer(locationLayer);
        mMapView.addLayer(labelLayer);
        mMapView.addLayer(pointLayer);
        mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(Object o, STATUS status) {
                // Manager setup and the field search run only once the map view itself reports
                // INITIALIZED. Message 1001 then reveals the map half a second later.
                if (o == mMapView && status == STATUS.INITIALIZED) {
                    mapManager.initMap();
                    mapManager.searchFarming("");
                    handler.sendEmptyMessageDelayed(1001, 500);
                }
            }
        });
    }

    /**
     * Handles the delayed message from the status listener: it shows the map and, in edit mode,
     * draws the stored polygon once the map has loaded. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1001) {
                mMapView.setVisibility(View.VISIBLE);
                if (farming != null && mMapView.isLoaded()) {
                    showUpdatePolygon();
                }
            }
            return false;
        }
    });

    /**
     * 显示更新的地图范围
     */
    private void showUpdatePolygon() {
        // Switches to manual drawing, then rebuilds the stored ring vertex by vertex through
        // addPoint so that undo and measuring work on it exactly as on a drawn ring.
        drawing = drawBySingle;
        start();
        try {
            // The stored Esri JSON is parsed once as geometry to zoom to the field, and again as
            // plain JSON to read the coordinates of the first ring only.
            Polygon geometry = (Polygon) GeometryEngine.jsonToGeometry(
                    new JsonFactory().createJsonParser(farming.geometry)).getGeometry();
            mMapView.setExtent(geometry);
            JSONObject jsonObjGeo = new JSONObject(farming.geometry);
            JSONArray rings = jsonObjGeo.getJSONArray("rings");
            if (rings.length() > 0) {
                JSONArray points = rings.getJSONArray(0);
                for (int i = 0; i < points.length(); i++) {
                    JSONArray point = points.getJSONArray(i);
                    // Only two-value coordinates are used; entries with any other length are
                    // skipped.
                    if (point.length() == 2) {
                        double x = point.getDouble(0);
                        double y = point.getDouble(1);
                        Point point2 = new Point(x, y);
                        // canComplete is raised before the final vertex is added. drawPolyline
                        // therefore drops that last point and draws a filled polygon, and showText
                        // shows the edit label.
                        if (i == points.length() - 1) {
                            canComplete = true;
                        }
                        addPoint(point2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_date:
                dateTimeTool.rollingYear(tv_date);
                break;
            case R.id.rl_pop_view:
                mPopWindow.dismiss();
                break;
            case R.id.et_date:
                dateTimeTool.rollingYear((EditText) v);
                break;
            case R.id.et_date_end:
                dateTimeTool.rollingYear((EditText) v);
                break;
            case R.id.ll_previous:
                previous();
                break;
            case R.id.ll_clear:
                // Clearing keeps the current mode. Manual mode restarts at the start prompt, and
                // any other mode, including the countdown where drawing is 0, restarts the
                // three-second GPS countdown.
                if (drawing == drawBySingle) {
                    clear();
                    showText();
                } else {
                    clear();
                    startGps();
                }
                break;
            case R.id.ll_exit:
                // Asks for confirmation only when points have been collected; otherwise it exits
                // at once.
                if (points.size() > 0) {
                    showAlertDialog("地块正在采集,确定退出?", "退出", R.color.base_color, new PositiveButtonClick() {
                        @Override
                        public void onClick() {
                            exit();
                        }
                    });
                } else {
                    exit();
                }
                break;
            case R.id.ll_add_map:
                select();
                break;
            case R.id.ll_complete://完成
                // Two-stage button. The first tap, with at least three points and an area of at
                // least minArea, closes the ring by re-adding the first vertex. The next tap
                // saves. For example, two points only produce the incomplete-points toast.
                if (canComplete) {
                    save();
                } else {
                    if (points.size() < 3) {
                        makeToast("请采集完整的坐标点");
                        return;
                    }
                    if (MapUtil.getArea(points, mMapView) < minArea) {
                        makeToast("测量的面积过小,请重新测量");
                        return;
                    }
                    // canComplete must be set before addPoint, so that drawPolyline skips the
                    // repeated closing vertex and draws a fill. showText then relabels the button
                    // to save.
                    canComplete = true;
                    textViewSave.setText("完成");
                    addPoint(points.get(0));
                }
                break;
            case R.id.ll_new_farming:
                // Toggles within-field mode and restarts the current drawing from empty, so points
                // from the previous mode are dropped.
                if (NewFarming) {
                    NewFarming = false;
                    tv_new_farming.setText("圈内");
                } else {
                    NewFarming = true;
                    tv_new_farming.setText("取消");
                    makeToast("圈内圈地");
                }
                if (drawing == drawBySingle) {
                    clear();
                    showText();
                } else {
                    clear();
                    startGps();
                }
                break;
        }
    }

    //地图单击
    public void singlePoint(Point point) {
        // Ignores points after the ring is closed and any point identical to the last one, so
        // repeated taps or fixes add no zero-length edges.
        if (canComplete) {
            return;
        }
        Point oldPoint = null;
        if (points.size() > 0) {
            oldPoint = points.get(points.size() - 1);
        }
        if (oldPoint != null && oldPoint.getY() == point.getY() && oldPoint.getX() == point.getX()) {
            return;
        }
        addPoint(point);
    }

    //添加地图点
    private void addPoint(Point pt) {
        // The first vertex always gets the green start marker. Later ones get the red marker only
        // in manual mode, so a GPS track shows just its start.
        points.add(pt);
        Graphic pointGraphic = null;
        if (points.size() == 1) {
            pointGraphic = new Graphic(pt, startSymbol);
        } else {
            if (drawing == drawBySingle)
                pointGraphic = new Graphic(pt, pointSymbol);
        }
        if (pointGraphic != null) {
            int pointId = pointLayer.addGraphic(pointGraphic);
            pointIdList.add(pointId);
        }
        // Every addition redraws the whole path, then refreshes the prompt and measurements.
        drawPolyline();
        showText();

    }

    public TextView tv_show;

    /**
     * The label is reset to done first and then overridden by state: a closed ring shows save.
     * While open, the point count picks the prompt (none: start, one or two: add, three or more:
     * end), and within-field mode overrides it.
     */
    public void showText() {
        textViewSave.setText("完成");
        if (canComplete) {
            textViewSave.setText("保存");
            if (updateFirstToMap) {
                textViewShow.setText("修改地块");
                updateFirstToMap = false;
            } else {
                textViewShow.setText("圈地完成");
                tvShowGps.setText("圈地完成");
            }
        } else {
            if (points.size() == 0) {
                // The measurement row stays hidden until there is at least one point.
                ll_measure.setVisibility(View.GONE);
                textViewShow.setText(getResources().getString(R.string.start_point));
            } else if (points.size() < 3) {
                ll_measure.setVisibility(View.VISIBLE);
                textViewShow.setText(getResources().getString(R.string.add_point));
            } else {
                ll_measure.setVisibility(View.VISIBLE);
                textViewShow.setText(getResources().getString(R.string.end_point));
            }
            if (NewFarming) {
                textViewShow.setText("点击圈好的地块内开始圈地");
            }
        }

    }

    //画出路线
    private void drawPolyline() {
        // Both shapes are built from scratch on each call. When closed, size drops by one, so four
        // stored points with the first repeated give a triangle, because the polygon closes
        // itself.
        Polyline polyline = new Polyline();
        polygon = new Polygon();
        int size = points.size();
        if (canComplete)
            size = points.size() - 1;
        for (int i = 0; i < size; i++) {
            Point pt = points.get(i);
            if (i == 0) {
                polyline.startPath(pt);
                polygon.startPath(pt);
            } else {
                polyline.lineTo(pt);
                polygon.lineTo(pt);
            }
        }
        Graphic polylineGraphic = null;

        if (canComplete) {
            polylineGraphic = new Graphic(polygon, simpleFillSymbol);
        } else {
            polylineGraphic = new Graphic(polyline, simpleLineSymbol);
        }
        // One graphic on labelLayer is reused, so redrawing never leaves stale copies behind.
        if (graphicId == -1) {
            graphicId = labelLayer.addGraphic(polylineGraphic);
        } else {
            labelLayer.updateGraphic(graphicId, polylineGraphic);
        }
        SpatialReference spatialReference = mMapView.getSpatialReference();
        //度量长度
        final double length = GeometryEngine.geodesicLength(polyline, spatialReference, new LinearUnit(LinearUnit.Code.METER));
        //度量面积  平方米
        AreaUnit areaUnit = new AreaUnit(109404);
        final double area = GeometryEngine.geodesicArea(polygon, spatialReference, areaUnit);
        textViewLegth.setText(MapUtil.getLength(length));
        // Area appears only once the ring is closed, formatted by MapUtil.getAreaWithMu; while
        // open, the field is blanked.
        if (canComplete)
            textViewArea.setText(MapUtil.getAreaWithMu(area));
        else
            textViewArea.setText("");
    }

    //上一个
    public void previous() {

        // Undo reopens the ring by clearing canComplete first, so undoing the closing vertex lets
        // the user keep adding points.
        canComplete = false;
        if (points.size() == 0) {
            return;
        }

        points.remove(points.size() - 1);
        if (pointIdList.size() > 0) {
            int pointId = pointIdList.get(pointIdList.size() - 1);
            pointIdList.remove(pointIdList.size() - 1);
            pointLayer.removeGraphic(pointId);
        }
        // With one point or none left, no line can be drawn. The drawing graphic is removed and
        // graphicId reset, so the next drawPolyline adds a fresh graphic.
        if (points.size() > 1) {
            drawPolyline();
        } else {
            labelLayer.removeAll();
            graphicId = -1;
        }
        showText();
    }

    /**
     * Resets all drawing state and graphics but leaves the mode untouched. graphicId must return
     * to -1 because labelLayer was emptied.
     */
    public void clear() {
        points.clear();
        pointIdList.clear();
        pointLayer.removeAll();
        labelLayer.removeAll();
        graphicId = -1;
        canComplete = false;
        showText();
        textViewLegth.setText("");
        textViewArea.setText("");
    }

    /**
     * Swaps the start button for the drawing toolbar; only manual mode shows the undo button.
     */
    private void start() {
        ll_add_map.setVisibility(View.GONE);
        if (drawing == drawBySingle) {
            textViewShow.setText(getResources().getString(R.string.start_point));
            textViewShow.setVisibility(View.VISIBLE);
            ll_previous.setVisibility(View.VISIBLE);
        } else {
            textViewShow.setText(getResources().getString(R.string.start_point));
        }
        ll_clear.setVisibility(View.VISIBLE);
        ll_exit.setVisibility(View.VISIBLE);
        ll_complete.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to idle: drawing goes to 0, the toolbar and prompts are hidden, and the start button
     * is shown. clear runs last so its showText sees the idle state.
     */
    private void exit() {
        drawing = 0;
        canComplete = false;
        ll_previous.setVisibility(View.GONE);
        ll_clear.setVisibility(View.GONE);
        ll_complete.setVisibility(View.GONE);
        ll_exit.setVisibility(View.GONE);
        ll_new_farming.setVisibility(View.GONE);
        textViewSave.setText("保存");
        ll_add_map.setVisibility(View.VISIBLE);
        ll_complete_gps.setVisibility(View.GONE);
        textViewShow.setVisibility(View.GONE);
        tvShowGps.setVisibility(View.GONE);
        clear();
    }

    /**
     * Set in onDestroy so a pending countdown step returns without touching the views.
     */
    boolean isStop;

    @Override
    protected void onResume() {
        // Registers for location updates on every resume; onDestroy unregisters again.
        LocationHelper.setMapCallBack(locationCallBack);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isStop = true;
        LocationHelper.setMapCallBack(null);
        super.onDestroy();
    }
    /**
     * New fields go straight to address lookup. For an edited field, the ring is serialized and
     * compared with the stored JSON text, and an unchanged text finishes the screen without
     * setting a result.
     */
    private void save() {
        if (farming == null) {
            getAddress(false);
        } else {
            String geo1 =  GeometryEngine.geometryToJson(mMapView.getSpatialReference(), polygon);
            if(geo1.equals(farming.geometry)){
                finish();
            }else {
                getAddress(true);
            }
        }
    }

    private void getAddress(final boolean update) {
        // The address is looked up for the centre of the polygon's bounding box, and the callback
        // builds the field from the polygon.
        Envelope envelope = new Envelope();
        polygon.queryEnvelope(envelope);
        Point centerPoint = envelope.getCenter();
        MapUtil.getAddressByLocation(this, new ResultBack() {
            @Override
            public void onResultBack(Object result) {
                // A new Farming replaces any edited one, so only the fields set below reach the
                // caller or the form.
                farming = new Farming();
                farming.userId = SharedPreUtil.read("userId");
                farming.address = result.toString();
                // geometry and four_coordinate receive the same polygon JSON in the map's spatial
                // reference.
                farming.geometry = GeometryEngine.geometryToJson(mMapView.getSpatialReference(), polygon);
                AreaUnit areaUnit = new AreaUnit(109404);
                farming.area = GeometryEngine.geodesicArea(polygon, mMapView.getSpatialReference(), areaUnit);
                farming.location = result.toString();
                farming.four_coordinate = GeometryEngine.geometryToJson(mMapView.getSpatialReference(), polygon);
                farming.proportion = MapUtil.getAreaWithMu(farming.area);
                // Editing sends the rebuilt field back to the caller. A new field opens a form:
                // the farmer form with field_type 1 when the stored user type contains 1,
                // otherwise the other form with field_type 2.
                if (update) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("farming", farming);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(FarmingMapActivity.this, addFarmingActivity.class);
                    farming.field_type="2";
                    if(SharedPreUtil.read("nUserType").contains("1")) {
                        farming.field_type="1";
                        intent = new Intent(FarmingMapActivity.this, addFarmingFarmersActivity.class);
                    }
                    // Within-field mode records the guid the manager holds for the containing
                    // field; otherwise the parent guid is empty.
                    if (NewFarming) {
                        farming.within_type = "2";
                        farming.field_type_guid = mapManager.full_guid;
                    } else {
                        farming.within_type = "1";
                        farming.field_type_guid = "";
                    }
                    intent.putExtra("farming", farming);
                    // Request code 2002 is the one checked in onActivityResult.
                    startActivityForResult(intent, 2002);
                }
            }
        }, centerPoint);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the form reports success, this screen finishes with success too, passing the result
        // up to its own caller.
        if (resultCode == RESULT_OK && requestCode == 2002) {
            setResult(RESULT_OK);
            finish();
        }
    }

    //选择
    Dialog myDialog;

    public void select() {
        // Reuses a two-option dialog layout and relabels its entries as manual and automatic
        // drawing.
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_dialog_photo, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        myDialog = builder.create();
        myDialog.show();
        //手动圈地
        ((TextView) view.findViewById(R.id.tv_camera)).setText("手动圈地");
        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                farmingDetailPopWindow.dismissPopWindow();
                drawing = drawBySingle;
                start();
                myDialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_photo)).setText("自动圈地");
        view.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Automatic drawing needs a current fix; a zero longitude or latitude counts as no
                // fix.
                if (LocationHelper.location == null || LocationHelper.location.getLongitude() == 0 || LocationHelper.location.getLatitude() == 0) {
                    makeToast("未获取到位置信息,无法自动圈地");
                } else {
                    ll_add_map.setVisibility(View.GONE);
                    farmingDetailPopWindow.dismissPopWindow();
                    myDialog.dismiss();
                    startGps();
                }
            }
        });
    }
   /**
    * Every fix refreshes the manager, but only in GPS mode does it become a vertex. Coordinates
    * come from LocationHelper.location as x longitude and y latitude, and a fix closer than 2 to
    * the previous vertex by MapUtil.getDistance is dropped.
    */
   LocationCallBack locationCallBack = new LocationCallBack() {
        @Override
        public void locationChange(Location location) {
            mapManager.locationChange();
            if(drawing == drawByGps) {
                Point pt = new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude());
                if(points.size() > 0) {
                    Point pt1 = points.get(points.size()-1);
                    double distance = MapUtil.getDistance(pt.getY(),pt.getX(),pt1.getY(),pt1.getX());
                    if(distance < 2)
                        return;
                }
                singlePoint(pt);
            }
        }
    };

    /**
     * Seconds left in the GPS countdown; startGps resets it to 3.
     */
    private int time = 3;
    private Handler postHandler = new Handler();
    private MyRunnable myRunnable = new MyRunnable();

    /**
     * Ticks once a second. From 3 it shows 2 and then 1, and at 0 it adds the current fix as the
     * first vertex and switches to GPS mode. drawing stays 0 during the countdown, so location
     * updates add nothing until then.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (isStop) return;
            time--;
            if (time == 0) {
                Point pt = new Point(LocationHelper.location.getLongitude(), LocationHelper.location.getLatitude());
                singlePoint(pt);
                tvShowGps.setText("请从田块边缘移动");
                drawing = drawByGps;
                start();
            } else

            {
                tvShowGps.setText(time + "秒后开始圈地");
                postHandler.postDelayed(myRunnable, 1000);
            }
        }
    }

    /**
     * Pending callbacks are removed first, so a restart never leaves two countdowns running.
     */
    public void startGps() {
        drawing = 0;
        time = 3;
        tvShowGps.setVisibility(View.VISIBLE);
        tvShowGps.setText(time + "秒后开始圈地");
        postHandler.removeCallbacks(myRunnable);
        postHandler.postDelayed(myRunnable, 1000);
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        startScreening();
    }

    /**
     * Highlights one field's outline on locationLayer, reusing a single graphic, and opens its
     * detail popup; removeFarming takes the outline away.
     */
    public void showFarmingDetail(Farming farming, Polygon polygon) {
        Graphic polylineGraphic = null;
        polylineGraphic = new Graphic(polygon, simpleLineSymbol);
        if (farmingMakerId == -1)
            farmingMakerId = locationLayer.addGraphic(polylineGraphic);
        else {
            locationLayer.updateGraphic(farmingMakerId, polylineGraphic);
        }
        farmingDetailPopWindow.showPopupWindow(farming);
    }

    public void removeFarming() {

        if (farmingMakerId != -1) {
            locationLayer.removeGraphic(farmingMakerId);
            farmingMakerId = -1;
        }
    }

    private void startScreening() {
        // The chosen year becomes the end of the filter before the manager reloads fields.
        defaultEndDate = tv_date.getText().toString();
        tv_date.setText(defaultEndDate);
        mapManager.loadFarming();
    }


    /**
     * 获取相对当前年份偏移若干年的年份
     */
    public static String getOldDate(int distanceDay) {
        // Adds distanceDay to the calendar year, so -1 returns the previous year as four digits.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.add(Calendar.YEAR, distanceDay);
        return dft.format(date.getTime());
    }

    //显示筛选popView
    public void showPopupWindow() {
        // The popup is built once and then reused, and each showing refills both year fields from
        // the current defaults.
        if (mPopWindow == null) {
            popView = findViewById(R.id.pop_view);
            View view = View.inflate(this, R.layout.view_popup_window_tab_total, null);
            // Full-screen and focusable, so it takes input while shown.
            mPopWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            initPopupWindow(view);
        }
        et_date.setText(defaultDate);
        et_date_end.setText(defaultEndDate);
        mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        mPopWindow.update();
    }

    /**
     * 初始化popView
     *
     * @param view
     */
    private void initPopupWindow(View view) {
        et_date = ((EditText) view.findViewById(R.id.et_date));
        et_date_end = ((EditText) view.findViewById(R.id.et_date_end));
        Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_down);
        // The arrow icon is drawn at half its minimum width and height.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth() / 2, drawableRight.getMinimumHeight() / 2);
        et_date.setCompoundDrawables(null, null, drawableRight, null);
        et_date_end.setCompoundDrawables(null, null, drawableRight, null);
        // Year fields and both popup buttons route to onClick, where clicking rl_pop_view
        // dismisses the popup.
        et_date.setOnClickListener(this);
        et_date_end.setOnClickListener(this);
        view.findViewById(R.id.btn_select).setOnClickListener(this);
        view.findViewById(R.id.rl_pop_view).setOnClickListener(this);
    }


}
