package com.android.nnb.tianditu;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

/**
 * Tile grid for the Google layer: 20 levels (0-19), each halving the previous scale and
 * resolution, anchored at the top-left corner of the Web Mercator extent.
 */
public class GoogleConstant {
	public static final double X_MIN = -20037508.342789244;
	public static final double Y_MIN = -20037508.342789244;
	public static final double X_MAX = 20037508.342789244;
	public static final double Y_MAX = 20037508.342789244;
	/**
	 * Tiles are counted from the top-left, so the origin is (X_MIN, Y_MAX), not (X_MIN, Y_MIN).
	 */
	public static final Point ORIGIN = new Point(X_MIN,Y_MAX);
	
	public static final int tileWidth = 256;
	public static final int tileHeight = 256;
	public static final int dpi = 96;
	public static final int SRID = 102100;
	
	//比例尺，由大到小,,级别 0-19
	private static final double[] scale=new double[]{ 591657527.591555,      295828763.795777, 147914381.897889,73957190.948944,36978595.474472,18489297.737236,9244648.868618,
													4622324.434309,2311162.217155,1155581.108577,577790.554289, 288895.277144, 144447.638572, 72223.819286,36111.909643,
													18055.954822,9027.977411,4513.988705,2256.994353,1128.497176};
	
	//分辨率，由大到小,,级别 0-19
	private static final double[] resolution = new double[]{156543.033928000140000000, 
		 78271.516963999940000000,39135.758482000090000000,19567.879240999920000000,9783.939620499960000000,4891.969810249980000000,2445.984905124990000000,1222.992452562495000000,
		 611.496226281380000000,305.748113140558000000,152.874056570411000000, 76.437028285073200000,38.218514142536600000, 19.109257071268300000, 
			9.554628535634150000,  4.777314267949370000,   2.388657133974685000, 1.194328566855050300, 0.597164283559817200, 0.298582141647616650};
	
	/**
	 * Used as the layer's full extent; covers the whole globe in Web Mercator metres.
	 */
	public static final Envelope Envelope = new Envelope(X_MIN,Y_MIN,X_MAX,Y_MAX);
	/**
	 * The level count comes from scale.length, so scale and resolution must stay the same length
	 * and in the same order.
	 */
	public static final TiledServiceLayer.TileInfo TileInfo = new TiledServiceLayer.TileInfo(ORIGIN,scale,resolution,scale.length,dpi,tileWidth,tileHeight);
}
