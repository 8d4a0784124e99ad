/*
 * Defines the Tianditu tile grid in geographic longitude and latitude (SRID 4326), with its origin
 * at the top-left corner (-180, 90). Scales and resolutions halve at each of 18 levels, 0 to 17.
 * Four base URLs differ only in their T parameter and end in "&", so TianDiTuLayer can append
 * query pairs directly; kt is appended last to every Tianditu tile request.
 */
package com.android.nnb.tianditu;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

public class TianDiTuConstant {
	public static final double X_MIN = -180;
	public static final double Y_MIN = -90;
	public static final double X_MAX = 180;
	public static final double Y_MAX = 90;
	/**
	 * Tile rows count downward from this top-left corner, matching the top-down order of the scale
	 * and resolution arrays.
	 */
	public static final Point ORIGIN = new Point(X_MIN,Y_MAX);
	
	public static final int tileWidth = 256;
	public static final int tileHeight = 256;
	public static final int dpi = 96;
	public static final int SRID = 4326;
	
	//天地图影像层地址
	public static final String imgUrl = "http://t0.tianditu.gov.cn/DataServer?T=img_c&";
	
	//天地图电子地图层地址
	public static final String vecUrl = "http://t0.tianditu.gov.cn/DataServer?T=vec_c&";
	
	//天地图电子注记层地址
	public static final String cvaUrl = "http://t0.tianditu.gov.cn/DataServer?T=cva_c&";
	
	
	//天地图注记层地址
	public static final String ciaUrl = "http://t0.tianditu.gov.cn/DataServer?T=cia_c&";
	
	//比例尺，由大到小,,级别 0-17
	public static final double[] scale=new double[]{ 295497593.05875,      147748796.529375, 73874398.2646880,36937199.132344,18468599.566172,9234299.783086,4617149.891543,
													2308574.945771,1154287.472886,577143.736443, 288571.86822143560000000000, 144285.93411071780000000000, 72142.96705535890000000000, 36071.48352767945000000000,18035.74176383972500000000,
													9017.87088191986200000000,4508.93544095993100000000,2254.46772047996550000000};
	
	//分辨率，由大到小,,级别 0-17
	public static final double[] resolution = new double[]{0.703125, 0.3515625, 0.17578125, 0.087890625, 0.0439453125,0.02197265625,0.010986328125,0.0054931640625,
	0.00274658203125,	0.001373291015625,	0.0006866455078125,	0.00034332275390625, 0.000171661376953125,8.58306884765625E-05,4.291534423828125E-05,
						2.1457672119140625E-05,1.0728836059570312E-05,5.364418029785156E-06};
	
	public static final Envelope Envelope = new Envelope(X_MIN,Y_MIN,X_MAX,Y_MAX);
	/**
	 * The level count comes from scale.length, so scale and resolution must keep the same length.
	 * At level 0 a tile spans 0.703125 × 256 = 180 degrees, so two tiles cover the full longitude
	 * range and one covers all latitude.
	 */
	public static final TiledServiceLayer.TileInfo TileInfo = new TiledServiceLayer.TileInfo(ORIGIN,scale,resolution,scale.length,dpi,tileWidth,tileHeight);
	
	//系统内平台key
	public static final String kt = "&tk=YOUR_TIANDITU_KEY";
}
