/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.TiledServiceLayer), which is
 * not served: the base of tiled layers. It keeps the tile grid (TileInfo); tiles are never
 * requested, since the stand-in MapView draws no tiles. Work submitted to the service executor runs
 * at once on the calling thread, so a layer is set up when its constructor returns.
 */
package com.esri.android.map;

import com.esri.core.geometry.Point;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class TiledServiceLayer extends Layer {
    private static final ExecutorService EXECUTOR = new AbstractExecutorService() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    };

    private TileInfo tileInfo;

    /** The flag (initialize now) is not needed: subclasses set themselves up and the map does the rest. */
    public TiledServiceLayer(boolean initLayer) {
    }

    protected ExecutorService getServiceExecutor() {
        return EXECUTOR;
    }

    protected void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    /** The tile grid: origin, scales and resolutions per level, dpi and tile size in pixels. */
    public static class TileInfo {
        final Point origin;
        final double[] scales;
        final double[] resolutions;
        final int levels;
        final int dpi;
        final int tileWidth;
        final int tileHeight;

        public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi,
                        int tileWidth, int tileHeight) {
            this.origin = origin;
            this.scales = scales;
            this.resolutions = resolutions;
            this.levels = levels;
            this.dpi = dpi;
            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
        }
    }
}
