/*
 * Backend stand-in (replaces the app's servers, see BackendServer): the ArcGIS map server's layer
 * query (…/MapServer/<layer>/query with where, geometry, outFields, returnGeometry, f=json). The
 * features are the rows of table mapFeatures {layer, attributes{…}, geometry{Esri JSON}}; a feature
 * is returned when its attributes pass the where clause and its geometry meets the query geometry
 * (point-in-polygon test, either way round).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MapQuery {

    public static JsonObject query(Store s, String layer, Req r) {
        JsonObject q = geometry(r.p("geometry"));
        String outFields = r.p("outFields").trim();
        boolean withGeometry = !r.p("returnGeometry").equalsIgnoreCase("false");
        JsonArray features = new JsonArray();
        String type = "";
        for (JsonObject row : s.select("mapFeatures", x -> Store.str(x, "layer").equals(layer))) {
            JsonObject attrs = row.has("attributes") ? row.getAsJsonObject("attributes") : new JsonObject();
            JsonObject geo = row.has("geometry") ? row.getAsJsonObject("geometry") : null;
            if (!where(attrs, r.p("where"))) continue;
            if (q != null && (geo == null || !meets(q, geo))) continue;
            JsonObject f = new JsonObject();
            JsonObject out = new JsonObject();
            if (outFields.isEmpty() || outFields.equals("*")) {
                out = attrs;
            } else {
                for (String name : outFields.split(",")) if (attrs.has(name.trim())) out.add(name.trim(), attrs.get(name.trim()));
            }
            f.add("attributes", out);
            if (withGeometry && geo != null) {
                f.add("geometry", geo);
                type = geo.has("rings") ? "esriGeometryPolygon" : "esriGeometryPoint";
            }
            features.add(f);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("displayFieldName", "");
        if (!type.isEmpty()) reply.addProperty("geometryType", type);
        reply.add("features", features);
        return reply;
    }

    /** Esri JSON, "x,y" or "xmin,ymin,xmax,ymax"; null when absent. */
    static JsonObject geometry(String text) {
        text = text.trim();
        if (text.isEmpty()) return null;
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        String[] n = text.split(",");
        JsonObject o = new JsonObject();
        if (n.length == 2) {
            o.addProperty("x", Double.parseDouble(n[0]));
            o.addProperty("y", Double.parseDouble(n[1]));
        } else {
            o.addProperty("xmin", Double.parseDouble(n[0]));
            o.addProperty("ymin", Double.parseDouble(n[1]));
            o.addProperty("xmax", Double.parseDouble(n[2]));
            o.addProperty("ymax", Double.parseDouble(n[3]));
        }
        return o;
    }

    /** Clauses joined by "and": 1=1, field = 'v', field like '%v%', field in ('a','b'). */
    static boolean where(JsonObject attrs, String where) {
        if (where.trim().isEmpty()) return true;
        for (String c : where.split("(?i)\\s+and\\s+")) {
            c = c.trim();
            if (c.replace(" ", "").equals("1=1")) continue;
            String lower = c.toLowerCase();
            if (lower.contains(" like ")) {
                String field = c.substring(0, lower.indexOf(" like ")).trim();
                // Every like here is a substring test, since the % signs are dropped wherever they
                // stand, so 'v%' also matches values that merely contain v; in SQL it matches only
                // values starting with v.
                String v = unquote(c.substring(lower.indexOf(" like ") + 6)).replace("%", "");
                if (!Store.str(attrs, field).contains(v)) return false;
            } else if (lower.contains(" in ")) {
                String field = c.substring(0, lower.indexOf(" in ")).trim();
                String list = c.substring(lower.indexOf(" in ") + 4).trim().replace("(", "").replace(")", "");
                boolean any = false;
                for (String v : list.split(",")) any |= Store.str(attrs, field).equals(unquote(v));
                if (!any) return false;
            } else if (c.contains("=")) {
                String field = c.substring(0, c.indexOf('=')).trim();
                if (!Store.str(attrs, field).equals(unquote(c.substring(c.indexOf('=') + 1)))) return false;
            }
        }
        return true;
    }

    private static String unquote(String v) {
        v = v.trim();
        return v.startsWith("'") && v.endsWith("'") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
    }

    /** True when a vertex of either geometry lies in the other (points compared as polygons of one vertex). */
    static boolean meets(JsonObject a, JsonObject b) {
        List<double[]> pa = points(a), pb = points(b);
        List<List<double[]>> ra = rings(a), rb = rings(b);
        // Only vertices are tested, so two polygons whose edges cross with no vertex inside the
        // other do not meet here, whereas the ArcGIS intersects test counts them as meeting.
        for (double[] p : pa) if (!rb.isEmpty() && inside(p, rb)) return true;
        for (double[] p : pb) if (!ra.isEmpty() && inside(p, ra)) return true;
        if (ra.isEmpty() && rb.isEmpty()) {
            for (double[] p : pa) for (double[] q : pb) if (Math.abs(p[0] - q[0]) < 1e-9 && Math.abs(p[1] - q[1]) < 1e-9) return true;
        }
        return false;
    }

    static List<List<double[]>> rings(JsonObject g) {
        List<List<double[]>> rings = new ArrayList<>();
        if (g.has("rings")) {
            for (JsonElement ring : g.getAsJsonArray("rings")) {
                List<double[]> pts = new ArrayList<>();
                for (JsonElement p : ring.getAsJsonArray()) pts.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
                rings.add(pts);
            }
        } else if (g.has("xmin")) {
            double x0 = g.get("xmin").getAsDouble(), y0 = g.get("ymin").getAsDouble(), x1 = g.get("xmax").getAsDouble(), y1 = g.get("ymax").getAsDouble();
            List<double[]> pts = new ArrayList<>();
            pts.add(new double[]{x0, y0});
            pts.add(new double[]{x1, y0});
            pts.add(new double[]{x1, y1});
            pts.add(new double[]{x0, y1});
            rings.add(pts);
        }
        return rings;
    }

    static List<double[]> points(JsonObject g) {
        List<double[]> pts = new ArrayList<>();
        if (g.has("x")) pts.add(new double[]{g.get("x").getAsDouble(), g.get("y").getAsDouble()});
        for (List<double[]> ring : rings(g)) pts.addAll(ring);
        return pts;
    }

    /** Even-odd ray casting over all rings. */
    static boolean inside(double[] p, List<List<double[]>> rings) {
        boolean in = false;
        for (List<double[]> ring : rings) {
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double[] a = ring.get(i), b = ring.get(j);
                if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
            }
        }
        return in;
    }
}
