/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.ags.ArcGISDynamicMapServiceLayer),
 * which is not served: keeps the map service address and the sub-layers to show; draws nothing.
 */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISDynamicMapServiceLayer extends Layer {
    private final String url;
    private final int[] visibleLayers;

    public ArcGISDynamicMapServiceLayer(String url) {
        this(url, null);
    }

    /**
     * The url is never fetched, so no spatial reference or extent is set, unlike ArcGIS.
     */
    public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers) {
        this.url = url;
        this.visibleLayers = visibleLayers;
    }
}
