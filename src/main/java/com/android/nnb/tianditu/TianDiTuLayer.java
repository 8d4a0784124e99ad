/*
 * Fetches Tianditu tiles from a base URL given by the caller, such as one of the TianDiTuConstant
 * addresses. Initialisation is queued on the service executor as in GoogleLayer, using
 * TianDiTuConstant's geographic grid.
 */
package com.android.nnb.tianditu;

import android.util.Log;

import com.esri.android.map.TiledServiceLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.SpatialReference;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

public class TianDiTuLayer extends TiledServiceLayer{
	private String url;
	public TianDiTuLayer(String getUrl) {
		super(true);
		url = getUrl;
		init();
	}
	private void init() {
		try {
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
        String type="";
        // Picks a data set by level: below 10, 10 to 11, 12 to 18; level 19 and above leave type
        // empty.
        if(level<10)
        	type="A0512_EMap";
        else if(level<12)
        	type="B0627_EMap1112";
        else if(level<19)
        	type="siwei0608";
        try {
            // The service counts levels from 1, so level 11, column 3, row 1 becomes
            // B0627_EMap1112&X=3&Y=1&L=12, followed by the key; exceptions are printed and null is
            // returned.
            content = com.esri.core.internal.io.handler.a.a(url+type+"&X="+tileCol+"&Y="+tileRow+"&L="+(level*1+1)+TianDiTuConstant.kt,
                    new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
	}
	@Override
	protected void initLayer(){
		if (0 == getID()) {
			nativeHandle = create();
			this.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));							
		} else {
			setDefaultSpatialReference(SpatialReference.create(TianDiTuConstant.SRID));// 设置对应的坐标系
			setFullExtent(TianDiTuConstant.Envelope);
			setTileInfo(TianDiTuConstant.TileInfo);
			super.initLayer();
		}
	}
}
