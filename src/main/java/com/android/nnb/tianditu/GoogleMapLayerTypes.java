/*
 * Integer codes 1 to 4 for Google layer kinds: street, satellite, terrain and place labels.
 */
package com.android.nnb.tianditu;

public class GoogleMapLayerTypes {
	public static final int VECTOR_GOOGLE_MAP = 1;   //google街道地图
	public static final int IMAGE_GOOGLE_MAP = 2;    //google卫星地图
	public static final int TERRAIN_GOOGLE_MAP = 3;  //google地形地图
	public static final int ANNOTATION_GOOGLE_MAP = 4; //google地点标注
}
