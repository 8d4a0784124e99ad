/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.map.FeatureResult), which is not
 * served: the features a query returned, in the server's order.
 */
package com.esri.core.map;

import java.util.Iterator;
import java.util.List;

public class FeatureResult implements Iterable<Object> {
    private final List<Object> features;

    public FeatureResult(List<Object> features) {
        this.features = features;
    }

    @Override
    public Iterator<Object> iterator() {
        return features.iterator();
    }
}
