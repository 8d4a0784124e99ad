/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.android.map.GraphicsLayer), which is not
 * served: keeps graphics under ids (added, updated, removed); nothing is drawn.
 */
package com.esri.android.map;

import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> graphics = new LinkedHashMap<>();
    private int nextId = 1;

    public int addGraphic(Graphic graphic) {
        int id = nextId++;
        graphics.put(id, graphic);
        return id;
    }

    public void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id)) {
            graphics.put(id, graphic);
        }
    }

    public void removeGraphic(int id) {
        graphics.remove(id);
    }

    public void removeAll() {
        graphics.clear();
    }
}
