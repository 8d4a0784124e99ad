/*
 * Static helpers around an ArcGIS MapView. They build small square hit-test polygons around a
 * screen point, widen envelopes for zooming, compute great-circle distances and format lengths.
 * They also parse geometry JSON, measure drawn areas, save a snapshot of the map and
 * reverse-geocode a point. Reverse geocoding runs on a worker thread and hands its text to the
 * static handler, which passes it to the callback held in the shared static resultBack. Distances
 * from the device use the last fix in LocationHelper.location.
 */
package com.android.nnb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.android.nnb.interfaces.ResultBack;
import com.esri.android.map.MapView;
import com.esri.core.geometry.AreaUnit;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.codehaus.jackson.JsonFactory;

public class MapUtil {
	// 注意经纬度对应
	public static Point mapCenter = new Point(106.50713512534105, 38.41871977274663);

	/**
	 * Half the side, in screen pixels, of the square built by getSingleBuffer: 15 gives a 30-pixel
	 * box.
	 */
	static int distance = 15;
	public static ResultBack resultBack;
	/**
	 * Half the side for getEventBuffer: 25 gives a 50-pixel box.
	 */
	static int eventDistance = 25;
	/**
	 * At most one decimal: 12.34 becomes "12.3" and 12.0 becomes "12".
	 */
	static final DecimalFormat df = new DecimalFormat("#.#");
	

	static int px = 30;

	/**
	 * radius is in the spatial reference's own unit (degrees for a geographic reference), because
	 * the buffer is computed with sr.getUnit().
	 */
	public static Polygon getCircle(Point center, double radius, MapView mapView) {
		SpatialReference sr = mapView.getSpatialReference();
		sr.getUnit();
		
		return GeometryEngine.buffer(center, sr, radius, sr.getUnit());
	}


	/**
	 * Above 1000 it shows kilometres with one decimal, otherwise whole metres: 1500 gives "1.5公里",
	 * 1000 gives "1000米" and 999.6 gives "1000米".
	 */
	public static String getDistance(double distance){
		if(distance>1000){
			return new DecimalFormat("#.#").format(distance/1000.0)+"公里";
		}else{
			return new DecimalFormat("#").format(distance)+"米";
		}
	}
	
	/**
	 * pp is a screen position in pixels. Each corner is offset by distance and converted to map
	 * coordinates, and the ring is closed back at p1, giving a square hit area 2*distance pixels
	 * wide around the tap.
	 */
	public static Polygon getSingleBuffer(Point pp, MapView mMapView) {
		Polygon polygon = new Polygon();
		Point p1 = mMapView.toMapPoint((new Point(pp.getX()
				- distance, pp.getY() + distance)));
		Point p2 = mMapView.toMapPoint((new Point(pp.getX()
				- distance, pp.getY() - distance)));
		Point p3 = mMapView.toMapPoint((new Point(pp.getX()
				+ distance, pp.getY() - distance)));
		Point p4 = mMapView.toMapPoint((new Point(pp.getX()
				+ distance, pp.getY() + distance)));
		polygon.startPath(p1);
		polygon.lineTo(p2);
		polygon.lineTo(p3);
		polygon.lineTo(p4);
		polygon.lineTo(p1);
		return polygon;
	}

	/**
	 * Same square, taken straight from the touch event's screen coordinates.
	 */
	public static Polygon getSingleBuffer(MotionEvent motionEvent,
			MapView mMapView) {
		Polygon polygon = new Polygon();
		Point p1 = mMapView.toMapPoint((new Point(motionEvent.getX()
				- distance, motionEvent.getY() + distance)));
		Point p2 = mMapView.toMapPoint((new Point(motionEvent.getX()
				- distance, motionEvent.getY() - distance)));
		Point p3 = mMapView.toMapPoint((new Point(motionEvent.getX()
				+ distance, motionEvent.getY() - distance)));
		Point p4 = mMapView.toMapPoint((new Point(motionEvent.getX()
				+ distance, motionEvent.getY() + distance)));
		polygon.startPath(p1);
		polygon.lineTo(p2);
		polygon.lineTo(p3);
		polygon.lineTo(p4);
		polygon.lineTo(p1);
		return polygon;
	}
	
	/**
	 * Same corner order as getSingleBuffer, but 2*eventDistance (50 pixels) wide.
	 */
	public static Polygon getEventBuffer(MotionEvent motionEvent, MapView mMapView){
		Polygon polygon = new Polygon();
		Point p1 = mMapView.toMapPoint((new Point(motionEvent.getX()
				- eventDistance, motionEvent.getY() + eventDistance)));
		Point p2 = mMapView.toMapPoint((new Point(motionEvent.getX()
				- eventDistance, motionEvent.getY() - eventDistance)));
		Point p3 = mMapView.toMapPoint((new Point(motionEvent.getX()
				+ eventDistance, motionEvent.getY() - eventDistance)));
		Point p4 = mMapView.toMapPoint((new Point(motionEvent.getX()
				+ eventDistance, motionEvent.getY() + eventDistance)));
		polygon.startPath(p1);
		polygon.lineTo(p2);
		polygon.lineTo(p3);
		polygon.lineTo(p4);
		polygon.lineTo(p1);
		return polygon;
	}
	
	/**
	 * Adds half the width and half the height on each side, doubling both: x from 0..10 becomes
	 * -5..15.
	 */
	public static Envelope getMapEnvelope(Envelope envelope){
		double maxX = envelope.getXMax();
		double maxY = envelope.getYMax();
		double minX = envelope.getXMin();
		double minY = envelope.getYMin();
		double offsetY = (maxY - minY) / 2;
		double offsetX = (maxX - minX) / 2;
		envelope = new Envelope(minX - offsetX, minY - offsetY, maxX + offsetX, maxY + offsetY);
		return envelope;
	}
	
	/**
	 * Fixed bounds in the same units as mapCenter, with x as longitude and y as latitude.
	 */
	public static Envelope getShowEnvelope(){
		Envelope envelope = new Envelope();
		envelope.setYMin(34.719094917677864);
		envelope.setYMax(39.9071852543224);
		envelope.setXMin(104.28429414100009);
		envelope.setXMax(107.66171280500015);
		return envelope;
	}
	
	/**
	 * Pads the polygon's bounding box by one eighth of its size on each side, 1.25 times overall:
	 * a width of 8 becomes 10.
	 */
	public static Envelope getEnvelope(Polygon ploygon) {
		Envelope envelope = new Envelope();
		ploygon.queryEnvelope(envelope);
		double maxX = envelope.getXMax();
		double minX = envelope.getXMin();
		double maxY = envelope.getYMax();
		double minY = envelope.getYMin();
		double offsetY = (maxY - minY) / 8;
		double offsetX = (maxX - minX) / 8;
		envelope = new Envelope(minX - offsetX, minY - offsetY, maxX + offsetX,
				maxY + offsetY);
		return envelope;
	}

	/**
	 * In kilometres; the distance methods multiply by 1000 at the end.
	 */
	private static double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 计算当前定位到目标点的距离，单位米，无定位时返回 0
	 * 
	 * @param targetLat
	 *            目标点纬度
	 * @param targetLon
	 *            目标点经度
	 * @return
	 */
	public static double getDistance(double targetLat, double targetLon) {
		// Returns 0 when there is no fix or either coordinate is exactly 0, so a result of 0 also
		// means no position is known.
		if (LocationHelper.location == null
				|| LocationHelper.location.getLatitude() == 0.0
				|| LocationHelper.location.getLongitude() == 0.0)
			return 0.0;
		double lat1 = LocationHelper.location.getLatitude();
		double lon1 = LocationHelper.location.getLongitude();

		double radLat1 = rad(targetLat);
		double radLat2 = rad(lat1);
		double a = radLat1 - radLat2;
		double b = rad(targetLon) - rad(lon1);
		// Haversine formula for the central angle between the two points in radians; multiplying
		// by the radius below turns it into kilometres.
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds kilometres to four decimals (0.1 m): 1.23456 km becomes 1.2346 and then 1234.6 m.
		s = Math.round(s * 10000) / 10000.0;
		return s * 1000;
	}
	
	/**
	 * 计算两点间距离，单位米，
	 * 
	 * @param lat1
	 *            点1纬度
	 * @param lon1
	 *            点1经度
	 * @param targetLat
	 *            点2纬度
	 * @param targetLon
	 *            点2经度
	 * @return
	 */
	public static double getDistance(double lat1, double lon1, double targetLat, double targetLon) {
		
		// Same haversine and rounding as the one-point overload, but without the location check,
		// so zero coordinates are used as given.
		double radLat1 = rad(targetLat);
		double radLat2 = rad(lat1);
		double a = radLat1 - radLat2;
		double b = rad(targetLon) - rad(lon1);
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s * 1000;
	}
	
	/**
	 * Pads by a quarter on each side, 1.5 times overall: a width of 8 becomes 12.
	 */
	public static Envelope getEnvelope4(Polygon geometry){
		Envelope envelope = new Envelope();
		geometry.queryEnvelope(envelope);
		double maxX = envelope.getXMax();
		double minX = envelope.getXMin();
		double maxY = envelope.getYMax();
		double minY = envelope.getYMin();
		double offsetY = (maxY - minY) / 4;
		double offsetX = (maxX- minX) / 4;
		envelope = new Envelope(
				minX - offsetX,
				minY - offsetY,
				maxX + offsetX,
				maxY + offsetY);
		return envelope;
	}
	
	/**
	 * atan of |dy/dx| gives 0 to 90 degrees, and the relative position of the second point picks
	 * the sign and half-plane. From (0,0): (1,-1) gives 45, (1,1) gives -45, (-1,1) gives -135 and
	 * (-1,-1) gives 135. Ties on either axis fall through to the last branch.
	 */
	public static float calulateXYAnagle(double x1, double y1, double x2, double y2) {
		float angle = 0 ;
		angle =(float)( Math.atan( Math.abs( (y2-y1)/(x2-x1) ) )*180/Math.PI );
		if(x2>x1&&y2<y1 ){
			return angle;
		}else if(x2>x1&&y2>y1)
		{
			return -angle;
		}
		else if(x2<x1&&y2>y1){
			return angle-180.0f;
		}else{
			return 180.0f - angle;
		}
	}

	/**
	 * Splits at 1000 like getDistance(double), but uses df in both units: 999.96 gives "1000米" and
	 * 2500 gives "2.5公里".
	 */
	public static String getLength(double length) {
		if (length < 1000) {
			return df.format(length) + "米";
		} else {
			length = length / 1000;
			return df.format(length) + "公里";
		}
	}
	
	public static String getAreaWithMu(double area){
		// Scales the area by 0.0015 and formats it to at most one decimal; getArea applies the
		// same factor.
		return df.format(area*0.0015);
	}
	
	public static void getAddressByLocation(final Context context, ResultBack resultBack, Point location){
		// Stored in the static field that handler reads later; a second call before the first
		// finishes replaces it, so both results go to the newer callback.
		MapUtil.resultBack = resultBack;
		new Thread(){
			public void run() {
				String address = "";
				try{
					Geocoder gc = new Geocoder(context, Locale.getDefault());
					// Geocoder takes latitude first, so y is passed as latitude and x as
					// longitude; at most one result is requested.
					List<Address> addresses = gc.getFromLocation(location.getY(), location.getX(), 1);
					// An empty result list or any exception leaves address as "", and the callback
					// still fires with that empty string.
					if(addresses.size() > 0){
						address = addresses.get(0).getAddressLine(0);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = address;
				// Posting through handler makes the callback run on the handler's thread, not on
				// this worker.
				MapUtil.handler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Built with the constructor that takes no Looper during class initialisation, so it binds to
	 * the Looper of the thread that first uses MapUtil. That thread must have one, or
	 * initialisation throws.
	 */
	public static Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == 1001){
				resultBack.onResultBack(msg.obj.toString());
			}
			// Returning false lets Handler.handleMessage run too, which does nothing for a plain
			// Handler.
			return false;
		}
	});
	
	/**
	 * Writes the map's current drawing to path as a JPEG at quality 30; returns true on success
	 * and false if creating or writing the file throws.
	 */
	public static boolean saveMapViewBitmap(MapView mapView, String path){
		mapView.clearFocus();
		mapView.setPressed(false);
		// The cache flag and background colour are saved here and restored after the snapshot,
		// leaving the view's caching settings as they were.
		boolean willnotcache = mapView.willNotCacheDrawing();
		mapView.setWillNotCacheDrawing(false);
		int color = mapView.getDrawingCacheBackgroundColor();
		mapView.setDrawingCacheBackgroundColor(0);
		// A non-zero colour means any existing cache was drawn with that background; destroying it
		// makes the rebuild below use the new zero background.
		if(color != 0 ){
			mapView.destroyDrawingCache();
		}
		mapView.buildDrawingCache();
		Bitmap cacheBitmap = null;
		// Spins until the map view returns a bitmap, blocking the calling thread for as long as
		// that takes.
		while(cacheBitmap == null){
			cacheBitmap = mapView.getDrawingMapCache(0, 0, mapView.getWidth(), mapView.getHeight());
		}
		cacheBitmap = Bitmap.createBitmap(cacheBitmap);
		mapView.destroyDrawingCache();
		mapView.setWillNotCacheDrawing(willnotcache);
		mapView.setDrawingCacheBackgroundColor(color);
		try {
			File file = new File(path);
			// createNewFile creates the file if it is absent, and the stream then overwrites any
			// existing content; the bitmap is recycled only when writing succeeds.
			file.createNewFile();
			FileOutputStream out =new FileOutputStream(file);
			cacheBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
			out.flush();
			out.close();
			cacheBitmap.recycle();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the fixed value 28950.0 for every map view.
	 */
	public static double getScale(MapView mapView){
		return 28950.0;
	}
	
	public static Polygon jsonToGeometry(String json){
		try {
			// Parses ArcGIS JSON geometry through a Jackson parser; only IOException is caught and
			// turned into null, and the cast below requires the JSON to describe a polygon.
			Geometry geometry = GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(json)).getGeometry();
			
			return (Polygon) geometry;
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return null;
	}
	
	public static double getArea(List<Point> pointList, final MapView mapView){
		Polygon polygon = new Polygon();
		// Points are joined in list order into one path, with the first point starting it; an
		// empty list leaves an empty polygon.
		for (int i = 0; i < pointList.size(); ++i) {
			Point event_point = pointList.get(i);
			if (i == 0) {
				polygon.startPath(event_point);
			} else {
				polygon.lineTo(event_point);
			}
		}
		// 109404：平方米
		AreaUnit areaUnit = new AreaUnit(109404);
		// geodesicArea measures on the ellipsoid of the map's spatial reference in square metres;
		// the result is then scaled by the same 0.0015 factor as getAreaWithMu.
		return GeometryEngine.geodesicArea(polygon, mapView.getSpatialReference(), areaUnit) * 0.0015;
	}
}
