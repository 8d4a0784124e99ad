/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.tasks.query.QueryTask), which is not
 * served. execute sends the query to the layer's REST endpoint (<layer url>/query, HTTP GET with
 * f=json, geometry as Esri JSON, geometryType, spatialRel=esriSpatialRelIntersects, inSR and outSR
 * (the output spatial reference, which is the map's), outFields, returnGeometry) through
 * HttpURLConnection, and reads the reply {"features":[{"attributes":{...},"geometry":{...}}]}
 * into features (an {"error":{...}} reply throws).
 */
package com.esri.core.tasks.query;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class QueryTask {
    private final String url;

    public QueryTask(String url) {
        this.url = url;
    }

    public FeatureResult execute(QueryParameters parameters) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("f", "json");
        if (parameters.geometry != null) {
            Geometry g = parameters.geometry;
            params.put("geometry", GeometryEngine.geometryToJson(parameters.outSpatialReference, g));
            // Every geometry that is not a point, envelope or polygon is sent as a polyline here;
            // the library names each type, such as a multipoint, by its own.
            params.put("geometryType", g instanceof Point ? "esriGeometryPoint" : g instanceof Envelope
                    ? "esriGeometryEnvelope" : g instanceof Polygon ? "esriGeometryPolygon" : "esriGeometryPolyline");
            params.put("spatialRel", "esriSpatialRelIntersects");
            if (parameters.outSpatialReference != null) {
                params.put("inSR", String.valueOf(parameters.outSpatialReference.getID()));
            }
        }
        if (parameters.outFields != null) {
            StringBuilder fields = new StringBuilder();
            for (String field : parameters.outFields) {
                fields.append(fields.length() == 0 ? "" : ",").append(field);
            }
            params.put("outFields", fields.toString());
        }
        params.put("returnGeometry", String.valueOf(parameters.returnGeometry));
        if (parameters.outSpatialReference != null) {
            params.put("outSR", String.valueOf(parameters.outSpatialReference.getID()));
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/query?" + query).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONObject reply = new JSONObject(body.toString("UTF-8"));
        if (reply.has("error")) {
            throw new Exception("query failed: " + reply.get("error"));
        }
        List<Object> features = new ArrayList<>();
        JSONArray list = reply.optJSONArray("features");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject feature = list.getJSONObject(i);
            Map<String, Object> attributes = new LinkedHashMap<>();
            JSONObject values = feature.optJSONObject("attributes");
            if (values != null) {
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = values.get(key);
                    attributes.put(key, value == JSONObject.NULL ? null : value);
                }
            }
            Geometry geometry = null;
            JSONObject shape = feature.optJSONObject("geometry");
            if (shape != null) {
                geometry = GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(shape.toString())).getGeometry();
            }
            features.add(new Graphic(geometry, null, attributes));
        }
        return new FeatureResult(features);
    }
}
