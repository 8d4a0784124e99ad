/*
 * Shows one spraying record passed in through the intent, with its text fields on top and a red
 * route line on a tiled map. onCreate reads the "FlyRecord" extra, and initView fills the labels
 * and builds the map: two tile layers plus a graphics layer. When the map reports that it is
 * initialized, showRoute draws the polyline and zooms to it. The handler reveals the map view 500
 * ms later. The route coordinates come from the testpoint string resource, not from the record.
 */
package com.android.nnb.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.FlyRecord;
import com.android.nnb.tianditu.TianDiTuLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleLineSymbol;

import org.json.JSONArray;

public class FlyRouteActivity extends BaseActivity {

    private MapView mapView;
    private FlyRecord data;
    /**
     * Created with the activity and added on top of the tile layers in initView; showRoute adds
     * the route graphic to it.
     */
    private GraphicsLayer layer = new GraphicsLayer();
	private SimpleLineSymbol simpleLineSymbol;
    private String points[] = new String[]{" 126.19465616720865,45.43462212792481"};
    /**
     * Built on the thread that creates the activity, so the delayed message is handled on the UI
     * thread and may touch mapView.
     */
    private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1001){
			    mapView.setVisibility(View.VISIBLE);
			}
			// Returning false also lets the handler's own handleMessage run.
			return false;
		}
	});
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_route);
    	// The extra must be present, since initView reads data's fields without a null check.
    	data = (FlyRecord) getIntent().getSerializableExtra("FlyRecord");
        initView();
    }

    private void initView() {
    	initTileView("防治轨迹");
    	
    	TextView tvPlant = (TextView)findViewById(R.id.tv_plant);
    	TextView tvArea = (TextView)findViewById(R.id.tv_area);
    	TextView tvPesticide = (TextView)findViewById(R.id.tv_pesticide);
    	TextView tvDate = (TextView)findViewById(R.id.tv_date);
    	TextView tvAddr = (TextView)findViewById(R.id.tv_address);
    	tvPlant.setText(data.plant);
    	// The numeric area is shown with the mu unit appended.
    	tvArea.setText(data.area + "亩");
    	tvPesticide.setText(data.pesticide);
    	tvDate.setText(data.dateTime);
    	tvAddr.setText(data.address);
    	
    	
    	//load map
    	mapView = (MapView) findViewById(R.id.mapview);
        mapView.setMapBackground(Color.WHITE, Color.WHITE, 0.0f, 0.0f);
    	TianDiTuLayer tDiTuLayer1 = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=img_c&");
        TianDiTuLayer tDiTuLayer2 = new TianDiTuLayer("http://t0.tianditu.gov.cn/DataServer?T=cia_c&");
        // Layers are added in array order, so the second tile layer draws above the first.
        Layer tLayers[] = new Layer[]{tDiTuLayer1,tDiTuLayer2};
        mapView.addLayers(tLayers);
        // Added after the tiles so the route graphic draws above both.
        mapView.addLayer(layer);
        simpleLineSymbol = new SimpleLineSymbol(Color.RED, 2);
        mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object target, STATUS status) {
				// Layers raise status events too; only the map's own INITIALIZED event triggers
				// drawing, so the route is built once the map has a spatial reference.
				if(target == mapView && status == STATUS.INITIALIZED){
					showRoute();
					handler.sendEmptyMessageDelayed(1001, 500);
				}
			}
		});
    }
    
    private void showRoute(){
    	try {
    		// Expected shape is an array of paths, each an array of [x, y] pairs, and only the
    		// first path is used. For example, [[[126.1,45.4],[126.2,45.5],[126.3]]] starts the
    		// line at (126.1,45.4), draws to (126.2,45.5) and skips the one-element entry.
    		String points = getResources().getString(R.string.testpoint);
    		JSONArray jPolyLine = new JSONArray(points);
    		Polyline polyline = null; 
    		if (jPolyLine.length() > 0) {
    			JSONArray jPaths = jPolyLine.getJSONArray(0);
    			for (int k = 0; k < jPaths.length(); ++k) {
    				JSONArray jPoints = jPaths.getJSONArray(k);
    				if (jPoints.length() == 2) {
    					double x = jPoints.getDouble(0);
    					double y = jPoints.getDouble(1);
    					final Point pp = new Point(x, y);
    					// The first valid point opens the path and every later one extends it, so
    					// a single point yields a path with no segment.
    					if(polyline == null){
    					   polyline = new Polyline();
    					   polyline.startPath(pp);
    					}else{
    					   polyline.lineTo(pp);
    					}
    				}
    			}
    		}
    		// With no valid point nothing is drawn and the extent stays as the map set it.
    		if(polyline != null){
    			Graphic graphic= new Graphic(polyline,simpleLineSymbol);
    			layer.addGraphic(graphic);
    			mapView.setExtent(polyline);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
