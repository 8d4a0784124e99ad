/*
 * Stand-in for ArcGIS Runtime for Android 10.x (com.esri.core.geometry.GeometryEngine), which is
 * not served. It does the real work the app shows to its users:
 * - Esri JSON to and from geometries ({"x","y"}, {"paths"}, {"rings"}, {"xmin",...}, with
 *   "spatialReference":{"wkid"}); rings are written closed (first vertex repeated at the end);
 * - geodesic area on the WGS84 ellipsoid (exact spherical excess on the authalic sphere, which has
 *   the ellipsoid's area, with latitudes taken to authalic latitudes);
 * - geodesic length on the WGS84 ellipsoid (Vincenty's inverse formula);
 * - contains (even-odd point in polygon), buffer of a point (a 72-sided circle).
 * Geographic coordinates are used as they are; Web Mercator ones are taken back to longitude and
 * latitude first; other projected ones are measured in the plane.
 */
package com.esri.core.geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class GeometryEngine {
    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double B = A * (1 - F);
    private static final double E2 = F * (2 - F);
    private static final double E = Math.sqrt(E2);
    private static final double QP = q(1.0);
    /** Radius of the sphere with the same surface area as the ellipsoid. */
    private static final double RQ = A * Math.sqrt(QP / 2);

    private GeometryEngine() {
    }

    // ---------------------------------------------------------------- JSON

    /** Reads one Esri JSON geometry object; returns null when the parser holds no object. */
    public static MapGeometry jsonToGeometry(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() == null) {
            parser.nextToken();
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            return null;
        }
        double x = Double.NaN, y = Double.NaN;
        double[] box = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        MultiPath multiPath = null;
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            JsonToken value = parser.nextToken();
            if ("x".equals(name)) {
                x = number(parser, value);
            } else if ("y".equals(name)) {
                y = number(parser, value);
            } else if ("xmin".equals(name)) {
                box[0] = number(parser, value);
            } else if ("ymin".equals(name)) {
                box[1] = number(parser, value);
            } else if ("xmax".equals(name)) {
                box[2] = number(parser, value);
            } else if ("ymax".equals(name)) {
                box[3] = number(parser, value);
            } else if (("rings".equals(name) || "paths".equals(name)) && value == JsonToken.START_ARRAY) {
                boolean rings = "rings".equals(name);
                multiPath = rings ? new Polygon() : new Polyline();
                while (parser.nextToken() == JsonToken.START_ARRAY) {
                    List<Point> path = new ArrayList<>();
                    while (parser.nextToken() == JsonToken.START_ARRAY) {
                        parser.nextToken();
                        double px = parser.getDoubleValue();
                        parser.nextToken();
                        double py = parser.getDoubleValue();
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            // z or m values are not kept
                        }
                        path.add(new Point(px, py));
                    }
                    int n = path.size();
                    if (rings && n > 1 && path.get(0).getX() == path.get(n - 1).getX()
                            && path.get(0).getY() == path.get(n - 1).getY()) {
                        path.remove(n - 1);
                    }
                    multiPath.paths.add(path);
                }
            } else {
                // The spatialReference object is skipped too, so the MapGeometry holds none, while
                // ArcGIS reads it into the result.
                parser.skipChildren();
            }
        }
        Geometry geometry;
        if (multiPath != null) {
            geometry = multiPath;
        } else if (!Double.isNaN(box[0])) {
            geometry = new Envelope(box[0], box[1], box[2], box[3]);
        } else {
            geometry = new Point(x, y);
        }
        return new MapGeometry(geometry);
    }

    private static double number(JsonParser parser, JsonToken token) throws IOException {
        return token == JsonToken.VALUE_NULL ? Double.NaN : parser.getDoubleValue();
    }

    public static String geometryToJson(SpatialReference spatialReference, Geometry geometry) {
        StringBuilder json = new StringBuilder("{");
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            json.append("\"x\":").append(num(p.getX())).append(",\"y\":").append(num(p.getY()));
        } else if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            json.append("\"xmin\":").append(num(e.getXMin())).append(",\"ymin\":").append(num(e.getYMin()))
                    .append(",\"xmax\":").append(num(e.getXMax())).append(",\"ymax\":").append(num(e.getYMax()));
        } else {
            boolean rings = geometry instanceof Polygon;
            json.append(rings ? "\"rings\":[" : "\"paths\":[");
            List<List<Point>> paths = ((MultiPath) geometry).paths;
            for (int i = 0; i < paths.size(); i++) {
                List<Point> path = new ArrayList<>(paths.get(i));
                if (rings && !path.isEmpty()) {
                    path.add(path.get(0));
                }
                json.append(i == 0 ? "[" : ",[");
                for (int j = 0; j < path.size(); j++) {
                    Point p = path.get(j);
                    json.append(j == 0 ? "[" : ",[").append(num(p.getX())).append(',').append(num(p.getY())).append(']');
                }
                json.append(']');
            }
            json.append(']');
        }
        if (spatialReference != null) {
            json.append(",\"spatialReference\":{\"wkid\":").append(spatialReference.getID()).append('}');
        }
        return json.append('}').toString();
    }

    private static String num(double value) {
        return Double.isNaN(value) ? "null" : Double.toString(value);
    }

    // ---------------------------------------------------------------- measures

    /** Area of a polygon or envelope on the WGS84 ellipsoid, in the unit asked; 0 for others. */
    public static double geodesicArea(Geometry geometry, SpatialReference spatialReference, AreaUnit unit) {
        double area = 0;
        for (List<Point> ring : rings(geometry)) {
            int n = ring.size();
            if (isPlanar(spatialReference)) {
                for (int i = 0; i < n; i++) {
                    Point p1 = ring.get(i), p2 = ring.get((i + 1) % n);
                    area += (p1.getX() * p2.getY() - p2.getX() * p1.getY()) / 2;
                }
                continue;
            }
            // Each edge adds the signed spherical excess of the area between it and the equator:
            // tan(S/2) = tan(dLon/2) (tan(b1/2) + tan(b2/2)) / (1 + tan(b1/2) tan(b2/2)).
            double excess = 0;
            for (int i = 0; i < n; i++) {
                double[] p1 = lonLat(ring.get(i), spatialReference);
                double[] p2 = lonLat(ring.get((i + 1) % n), spatialReference);
                double dLon = Math.toRadians(p2[0] - p1[0]);
                dLon = Math.atan2(Math.sin(dLon), Math.cos(dLon));
                double t1 = Math.tan(authalic(p1[1]) / 2), t2 = Math.tan(authalic(p2[1]) / 2);
                excess += 2 * Math.atan2(Math.tan(dLon / 2) * (t1 + t2), 1 + t1 * t2);
            }
            area += excess * RQ * RQ;
        }
        return Math.abs(area) / unit.factor;
    }

    /** Length of a polyline (or perimeter of a polygon) on the WGS84 ellipsoid, in the unit asked. */
    public static double geodesicLength(Geometry geometry, SpatialReference spatialReference, LinearUnit unit) {
        if (!(geometry instanceof MultiPath)) {
            return 0;
        }
        double length = 0;
        for (List<Point> path : ((MultiPath) geometry).paths) {
            int n = path.size();
            int segments = geometry instanceof Polygon && n > 2 ? n : n - 1;
            for (int i = 0; i < segments; i++) {
                Point p1 = path.get(i), p2 = path.get((i + 1) % n);
                if (isPlanar(spatialReference)) {
                    length += Math.hypot(p2.getX() - p1.getX(), p2.getY() - p1.getY());
                } else {
                    length += distance(lonLat(p1, spatialReference), lonLat(p2, spatialReference));
                }
            }
        }
        return length / unit.factor;
    }

    /** Vincenty's inverse formula on the WGS84 ellipsoid; points as {lon, lat} in degrees. */
    private static double distance(double[] p1, double[] p2) {
        double l = Math.toRadians(p2[0] - p1[0]);
        double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(p1[1])));
        double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(p2[1])));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = l, previous;
        double sinSigma, cosSigma, sigma, cos2Alpha, cos2SigmaM;
        int iterations = 0;
        do {
            double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt(Math.pow(cosU2 * sinLambda, 2)
                    + Math.pow(cosU1 * sinU2 - sinU1 * cosU2 * cosLambda, 2));
            if (sinSigma == 0) {
                return 0;
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cos2Alpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
            double c = F / 16 * cos2Alpha * (4 + F * (4 - 3 * cos2Alpha));
            previous = lambda;
            lambda = l + (1 - c) * F * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - previous) > 1e-12 && ++iterations < 200);
        double uSq = cos2Alpha * (A * A - B * B) / (B * B);
        double a = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double b = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = b * sinSigma * (cos2SigmaM + b / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - b / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return B * a * (sigma - deltaSigma);
    }

    private static double q(double sinPhi) {
        return (1 - E2) * (sinPhi / (1 - E2 * sinPhi * sinPhi)
                - Math.log((1 - E * sinPhi) / (1 + E * sinPhi)) / (2 * E));
    }

    /** Authalic latitude (radians) of a geodetic latitude in degrees. */
    private static double authalic(double latitude) {
        double ratio = q(Math.sin(Math.toRadians(latitude))) / QP;
        return Math.asin(Math.max(-1, Math.min(1, ratio)));
    }

    private static boolean isPlanar(SpatialReference sr) {
        return sr != null && !sr.isGeographic() && !sr.isWebMercator();
    }

    /** {longitude, latitude} in degrees; Web Mercator metres are taken back to degrees. */
    private static double[] lonLat(Point p, SpatialReference sr) {
        if (sr != null && sr.isWebMercator()) {
            return new double[]{Math.toDegrees(p.getX() / A),
                    Math.toDegrees(2 * Math.atan(Math.exp(p.getY() / A)) - Math.PI / 2)};
        }
        return new double[]{p.getX(), p.getY()};
    }

    private static List<List<Point>> rings(Geometry geometry) {
        List<List<Point>> rings = new ArrayList<>();
        if (geometry instanceof Polygon) {
            rings.addAll(((Polygon) geometry).paths);
        } else if (geometry instanceof Envelope) {
            rings.add(geometry.vertices());
        }
        return rings;
    }

    // ---------------------------------------------------------------- relations

    /** True when every vertex of inner lies inside the polygon or envelope outer. */
    public static boolean contains(Geometry outer, Geometry inner, SpatialReference spatialReference) {
        // Only vertices are tested, so a line that leaves and re-enters the polygon between them
        // still counts; ArcGIS tests the whole geometry.
        List<Point> points = inner.vertices();
        if (points.isEmpty()) {
            return false;
        }
        for (Point p : points) {
            boolean inside = false;
            for (List<Point> ring : rings(outer)) {
                int n = ring.size();
                for (int i = 0, j = n - 1; i < n; j = i++) {
                    Point a = ring.get(i), b = ring.get(j);
                    if ((a.getY() > p.getY()) != (b.getY() > p.getY())
                            && p.getX() < (b.getX() - a.getX()) * (p.getY() - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                        inside = !inside;
                    }
                }
            }
            if (!inside) {
                return false;
            }
        }
        return true;
    }

    /**
     * Circle around a point with the given distance, in the coordinates of the spatial reference.
     * Only points are buffered (the app buffers nothing else).
     */
    public static Polygon buffer(Geometry geometry, SpatialReference spatialReference, double distance, Unit unit) {
        if (!(geometry instanceof Point)) {
            throw new UnsupportedOperationException("only points are buffered");
        }
        Unit srUnit = spatialReference.getUnit();
        double d = distance * unit.factor;
        if (unit.angular && !srUnit.angular) {
            d = d * A;
        } else if (!unit.angular && srUnit.angular) {
            d = d / A;
        }
        d = d / srUnit.factor;
        Point center = (Point) geometry;
        Polygon circle = new Polygon();
        for (int i = 0; i < 72; i++) {
            double angle = -2 * Math.PI * i / 72;
            Point p = new Point(center.getX() + d * Math.cos(angle), center.getY() + d * Math.sin(angle));
            if (i == 0) {
                circle.startPath(p);
            } else {
                circle.lineTo(p);
            }
        }
        return circle;
    }
}
