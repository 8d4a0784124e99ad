/*
 * Serves Google map tiles to an ArcGIS tiled layer. The constructor queues initLayer on the
 * service executor, and initLayer installs the Web Mercator spatial reference, extent and tile
 * grid from GoogleConstant before handing over to the base class. Each tile request fills the URL
 * template with column, row and level and passes it to a.a. getDta is a separate helper that
 * gathers an input stream into one byte array.
 */
package com.android.nnb.tianditu;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.SpatialReference;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

public class GoogleLayer extends TiledServiceLayer{
	private String url="https://mt3.google.cn/maps/vt?lyrs=y@194&hl=zh-CN&gl=cn&x=%d&y=%d&z=%d";
	private double[] scales=new double[]{ 591657527.591555,      295828763.795777, 147914381.897889,73957190.948944,36978595.474472,18489297.737236,9244648.868618,
			4622324.434309,2311162.217155,1155581.108577,577790.554289, 288895.277144, 144447.638572, 72223.819286,36111.909643,
			18055.954822,9027.977411,4513.988705,2256.994353,1128.497176};
	private double[] resolutions=new double[]{156543.033928000140000000, 
							 78271.516963999940000000,39135.758482000090000000,19567.879240999920000000,9783.939620499960000000,4891.969810249980000000,2445.984905124990000000,1222.992452562495000000,
							 611.496226281380000000,305.748113140558000000,152.874056570411000000, 76.437028285073200000,38.218514142536600000, 19.109257071268300000, 
								9.554628535634150000,  4.777314267949370000,   2.388657133974685000, 1.194328566855050300, 0.597164283559817200, 0.298582141647616650};
	
	public GoogleLayer() {
		super(true);
		init();
	}
	
	private void init() {
		try {
			// Initialisation runs off the calling thread; if the executor rejects the task, the
			// error is only logged and initLayer never runs.
			getServiceExecutor().submit(new Runnable() {
				
				@Override
				public void run() {
					initLayer();
				}
			});
		} catch (RejectedExecutionException e) {
			Log.e("ArcGIS", "initialization of the layer failed.", e);
		}
	}
	
	@Override
	public byte[] getTile(int level, int tileCol, int tileRow) {
        byte[] content = null;
        try {
            // The template takes x, y, z in that order, so level 3, column 5, row 2 gives
            // x=5&y=2&z=3; any exception is printed and null is returned.
            content = com.esri.core.internal.io.handler.a.a(String.format(url, tileCol, tileRow, level),new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
	}
	
	/**
	 * Reads in 4 KB chunks, each time allocating a new array one chunk longer and copying the old
	 * bytes and then the new ones; an empty stream returns null, and a read error returns whatever
	 * was gathered so far.
	 */
	public byte[] getDta(InputStream iStream){
		byte[] output = null;
		int buffSize = 1024*4;
		byte[] buff=new byte[buffSize];
		int len = 0;
		
		try{
			while((len = iStream.read(buff))!=-1){
				byte[] temp = new byte[(output==null?0:output.length)+len];
				
				if(output!=null){
					System.arraycopy(output, 0, temp, 0, output.length);
					System.arraycopy(buff, 0, temp, output.length, len);
				}else{
					System.arraycopy(buff, 0, temp, 0, len);
				}
				
				output = temp;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return output;
	}

	@Override
	protected void initLayer(){
		// With no native id yet, only a native handle is created and the status changed; otherwise
		// the grid settings must be in place before super.initLayer runs.
		if (0 == getID()) {
			nativeHandle = create();
			this.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
		} else {
			setDefaultSpatialReference(SpatialReference.create(GoogleConstant.SRID));// 设置对应的坐标系
			setFullExtent(GoogleConstant.Envelope);
			setTileInfo(GoogleConstant.TileInfo);
			super.initLayer();
		}
	}
}
