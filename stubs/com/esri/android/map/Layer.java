/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.Layer), which is not served:
 * a map layer with an id (handle), a status, a spatial reference and a full extent. Nothing is
 * drawn. initLayer marks the layer initialized; the MapView calls it for layers not yet initialized.
 */
package com.esri.android.map;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public abstract class Layer {
    private static long lastHandle;
    protected long nativeHandle;
    private OnStatusChangedListener.STATUS status;
    private SpatialReference spatialReference;
    private Envelope fullExtent;

    public long getID() {
        return nativeHandle;
    }

    protected long create() {
        synchronized (Layer.class) {
            return ++lastHandle;
        }
    }

    protected void changeStatus(OnStatusChangedListener.STATUS status) {
        this.status = status;
    }

    protected void initLayer() {
        if (nativeHandle == 0) {
            nativeHandle = create();
        }
        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    }

    boolean isInitialized() {
        return status == OnStatusChangedListener.STATUS.INITIALIZED;
    }

    protected void setDefaultSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    protected void setFullExtent(Envelope fullExtent) {
        this.fullExtent = fullExtent;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }
}
