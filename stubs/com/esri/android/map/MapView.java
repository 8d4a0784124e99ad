/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.MapView), which is not
 * served. A plain View that draws only its background: it keeps its layers and a visible extent
 * (centre and map units per pixel) and converts between screen and map points through it. Once it
 * has a layer and is attached to a window it initializes (on the main thread, as a posted task):
 * uninitialized layers get initLayer, the map takes the first layer's spatial reference (and its
 * full extent if no extent was set), and the status listener hears STATUS.INITIALIZED. Touches go
 * to the MapOnTouchListener set with View.setOnTouchListener.
 */
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Layer> layers = new ArrayList<>();
    private OnStatusChangedListener statusListener;
    private SpatialReference spatialReference;
    private boolean loaded;
    private boolean extentSet;
    /** An extent asked for while the view has no size yet; applied once it has one. */
    private Envelope pendingExtent;
    private double centerX;
    private double centerY;
    /** Map units per screen pixel. */
    double resolution = 1;

    private final Runnable initialize = new Runnable() {
        @Override
        public void run() {
            if (loaded || layers.isEmpty()) {
                return;
            }
            for (Layer layer : layers) {
                if (!layer.isInitialized()) {
                    layer.initLayer();
                }
            }
            Layer base = layers.get(0);
            spatialReference = base.getSpatialReference();
            loaded = true;
            if (!extentSet && base.getFullExtent() != null) {
                setExtent(base.getFullExtent());
            }
            if (statusListener != null) {
                statusListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
            }
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
        if (loaded) {
            if (!layer.isInitialized()) {
                layer.initLayer();
            }
        } else {
            // runs when the view is attached (View keeps posts made before that)
            post(initialize);
        }
    }

    public void addLayer(Layer layer, int index) {
        addLayer(layer);
        layers.add(index, layers.remove(layers.size() - 1));
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    public void addLayers(Layer[] layers) {
        for (Layer layer : layers) {
            addLayer(layer);
        }
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public void setMapBackground(int backgroundColor, int gridColor, float gridSize, float gridLineSize) {
        // The grid arguments are ignored; the ArcGIS MapView draws a grid of that colour, size and
        // line width behind the layers.
        setBackgroundColor(backgroundColor);
    }

    /** Shows the geometry's bounding box as large as fits the view, centred. */
    public void setExtent(Geometry geometry) {
        Envelope envelope = new Envelope();
        geometry.queryEnvelope(envelope);
        if (Double.isNaN(envelope.getXMin())) {
            return;
        }
        extentSet = true;
        if (getWidth() == 0 || getHeight() == 0) {
            pendingExtent = envelope;
            return;
        }
        pendingExtent = null;
        centerX = (envelope.getXMin() + envelope.getXMax()) / 2;
        centerY = (envelope.getYMin() + envelope.getYMax()) / 2;
        double fit = Math.max((envelope.getXMax() - envelope.getXMin()) / getWidth(),
                (envelope.getYMax() - envelope.getYMin()) / getHeight());
        if (fit > 0) {
            resolution = fit;
        }
    }

    public void centerAt(Point point, boolean animated) {
        // animated is ignored and the centre jumps at once, while ArcGIS pans smoothly when it is
        // true.
        extentSet = true;
        pendingExtent = null;
        centerX = point.getX();
        centerY = point.getY();
    }

    public Point getCenter() {
        return new Point(centerX, centerY);
    }

    /** Centres on the point at the scale 1:scale, taking a screen of 96 dpi. */
    public void zoomToScale(Point center, double scale) {
        centerAt(center, false);
        int wkid = spatialReference == null ? 4326 : spatialReference.getID();
        double metresPerUnit = wkid >= 4000 && wkid < 5000 ? 6378137.0 * Math.PI / 180 : 1;
        resolution = scale * 0.0254 / 96 / metresPerUnit;
    }

    /** The map point under a screen point (pixels from the view's top left corner). */
    public Point toMapPoint(Point screenPoint) {
        return new Point(centerX + (screenPoint.getX() - getWidth() / 2.0) * resolution,
                centerY - (screenPoint.getY() - getHeight() / 2.0) * resolution);
    }

    /** The screen point (pixels from the view's top left corner) of a map point. */
    public Point toScreenPoint(Point mapPoint) {
        return new Point((mapPoint.getX() - centerX) / resolution + getWidth() / 2.0,
                (centerY - mapPoint.getY()) / resolution + getHeight() / 2.0);
    }

    /** A picture of the given part of the view (its background; layers are not drawn). */
    public Bitmap getDrawingMapCache(int x, int y, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-x, -y);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingExtent != null) {
            setExtent(pendingExtent);
        }
    }
}
