/*
 * Holds the options of a related-records query and turns them into request data. Values arrive
 * through overloaded setters, usually all at once from a RelatedQueryParameters through the static
 * a method. generateRequestParams emits an ordered map of request parameters, and k emits the core
 * options as a compact JSON-like string. Unset options are marked by sentinels (null, -1, NaN) and
 * left out of both outputs.
 */
package com.esri.core.internal.tasks.ags.c;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.f_2;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.util.LinkedHashMap;
import java.util.Map;

public class e extends f_2 {      //相关查询参数

    private static final long serialVersionUID = 1L;
    protected long[] a_4 = null;
    /**
     * -1 means no relationship id; only values of 0 or more are sent.
     */
    protected int b = -1;
    protected String[] c = null;
    /**
     * NaN means unset; generateRequestParams tests it with Double.isNaN, since NaN never equals
     * itself.
     */
    double d = Double.NaN;
    SpatialReference e = null;
    /**
     * Defaults to true; generateRequestParams always sends it, while k writes it only when false.
     */
    protected boolean f = true;
    protected String g = null; //where
    boolean h = false;
    boolean i = false;
    private String j = null;

    public long[] a() {
        return a_4;
    }

    public void a(long[] objectIds) {
        this.a_4 = objectIds;
    }

    public int b() {
        return b;
    }

    public void a(int relationshipId) {
        this.b = relationshipId;
    }

    public String[] c() {
        return c;
    }

    public void a(String[] outFields) {
        this.c = outFields;
    }

    public double d() {
        return d;
    }

    public void a(double maxAllowableOffset) {
        this.d = maxAllowableOffset;
    }

    public SpatialReference e() {
        return e;
    }

    public void a(SpatialReference outSpatialReference) {
        this.e = outSpatialReference;
    }

    public boolean f() {
        return f;
    }

    public void a(boolean returnGeometry) {
        this.f = returnGeometry;
    }

    public String g() {
        return g;
    }

    public void a(String definitionExpression) {
        this.g = definitionExpression;
    }

    public boolean h() {
        return h;
    }

    public void b(boolean returnZ) {
        this.h = returnZ;
    }

    public boolean i() {
        return i;
    }

    public void c(boolean returnM) {
        this.i = returnM;
    }

    public String j() {
        return j;
    }

    public void b(String gdbVersion) {
        this.j = gdbVersion;
    }

    @Override
    public Map<String, String> generateRequestParams() throws Exception {
        // LinkedHashMap keeps insertion order, so parameters appear as objectIds, outFields,
        // relationshipId, returnGeometry, maxAllowableOffset, outSR, definitionExpression,
        // gdbVersion, each one only if set.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (a_4 != null && a_4.length > 0) {
            params.put("objectIds", com.esri.core.internal.util.a.a(a_4, ","));
        }
        if (c != null && c.length > 0) {
            params.put("outFields", com.esri.core.internal.util.a.a(c, ","));
        }
        if (b > -1) {
            params.put("relationshipId", Integer.toString(b));
        }
        params.put("returnGeometry", Boolean.toString(f));

        if (!Double.isNaN(d)) {
            params.put("maxAllowableOffset", Double.toString(d));
        }

        if (e != null) {
            // outSR is sent as the integer returned by getID().
            params.put("outSR", Integer.toString(e.getID()));
        }

        // A where clause of only spaces is skipped. gdbVersion below is checked only for
        // emptiness, so " " would still be sent.
        if (g != null && g.trim().length() > 0) {
            params.put("definitionExpression", g);
        }
        if (j != null && j.length() > 0)
            params.put("gdbVersion", j);

        return params;
    }

    @Override
    public boolean validate() {
        return true;
    }

    /**
     * Returns null for null input. Each setter call is chosen by the static type of the getter's
     * result: a(boolean) sets returnGeometry, while b(boolean) and c(boolean) set returnZ and
     * returnM. Swapping them changes which flag is copied.
     */
    public static e a(RelatedQueryParameters params) {
        if (params == null)
            return null;
        e result = new e();
        result.a(params.getDefintionExpression());
        result.b(params.getGeodatabaseVersion());
        result.a(params.getMaxAllowableOffset());
        result.a(params.getObjectIds());
        result.a(params.getOutFields());
        result.a(params.getOutSpatialReference());
        result.a(params.getRelationshipId());
        result.a(params.isReturnGeometry());
        result.c(params.isReturnM());
        result.b(params.isReturnZ());

        return result;
    }

    public String k() {
        // Every entry is written with a leading comma, and after closing, the comma right after
        // "{" is removed. With only relationshipId 3, this gives {,"relationshipId":3} and then
        // {"relationshipId":3}. With nothing set, the result is {}, of length 2, and nothing is
        // deleted.
        StringBuilder sequence = new StringBuilder();
        sequence.append("{");
        if (a_4 != null && a_4.length > 0) {
            sequence.append(",\"objectIds\":\"" + com.esri.core.internal.util.a.a(a_4, ",") + "\"");
        }
        if (c != null && c.length > 0) {
            sequence.append(",\"outFields\":\"" + com.esri.core.internal.util.a.a(c, ",") + "\"");
        }
        if (b > -1) {
            sequence.append(",\"relationshipId\":" + Integer.toString(b));
        }
        if (!f) {
            sequence.append(",\"returnGeometry\":false");
        }

        if (g != null && g.trim().length() > 0) {
            // The where key here carries the same value that generateRequestParams sends as
            // definitionExpression.
            sequence.append(",\"where\":\"" + g + "\"");
        }

        sequence.append("}");
        // drop the leading comma after "{"
        if (sequence.length() > 2) sequence.delete(1, 2);
        return sequence.toString();

    }
}
