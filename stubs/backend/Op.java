/*
 * Backend stand-in (replaces the app's servers, see BackendServer): one row of the operation table.
 * An operation names its table and kind (list/get/insert/delete, or a custom handler),
 * which request parameters filter which fields, the paging parameters, the fields sent back and the
 * reply shape. Everything it answers is computed from the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Op {
    public interface Handler {
        JsonElement run(Req r, Store s, Op op) throws Exception;
    }

    public enum Kind { LIST, GET, INSERT, DELETE, CUSTOM }

    /**
     * How a REST reply wraps the result: PLAIN the result itself, CODE_DATA {"Code":"0","Data":result},
     * CODE_DATA_STRING {"Code":"0","Data":"<result as JSON text>"}, RETRO {"code":…,"data":result}.
     * A SOAP reply is always the result's text (JSON text, or the plain string such as "true").
     */
    public enum Reply { PLAIN, CODE_DATA, CODE_DATA_STRING, RETRO }

    public final Kind kind;
    public final String table;
    public Handler handler;
    public Reply reply = Reply.PLAIN;
    /** Wrap a list page as {"records":[…],"total":n,"current":page,"size":size,"pages":p}. */
    public boolean records;
    /** {mode, param, field}; mode eq (skipped when the parameter is empty), eq!, like, le, fix (param is the value). */
    public final List<String[]> filters = new ArrayList<>();
    public String[] paging;
    public String sortField;
    public boolean sortDesc;
    public int limit;
    /** Output name to stored field; null sends every stored field. */
    public Map<String, String> fields;
    public String idField;
    public final List<String> stamps = new ArrayList<>();
    /** A list sent as text: prefix + template (with {field}) per row joined by sep; "false" when empty. */
    public String textPrefix, textTemplate, textSep;
    /** {outField, table, userParam, userField, keyField, rowField}: a boolean flag per row. */
    public final List<String[]> marks = new ArrayList<>();

    public Op(Kind kind, String table) {
        this.kind = kind;
        this.table = table;
    }

    public static Op list(String table) { return new Op(Kind.LIST, table); }
    public static Op get(String table) { return new Op(Kind.GET, table); }
    public static Op insert(String table) { return new Op(Kind.INSERT, table); }
    public static Op delete(String table) { return new Op(Kind.DELETE, table); }

    public static Op custom(String table, Handler h) {
        Op op = new Op(Kind.CUSTOM, table);
        op.handler = h;
        return op;
    }

    public Op eq(String param, String field) { filters.add(new String[]{"eq", param, field}); return this; }
    public Op eqAlways(String param, String field) { filters.add(new String[]{"eq!", param, field}); return this; }
    public Op like(String param, String field) { filters.add(new String[]{"like", param, field}); return this; }
    public Op le(String param, String field) { filters.add(new String[]{"le", param, field}); return this; }
    public Op fix(String field, String value) { filters.add(new String[]{"fix", value, field}); return this; }
    public Op page(String pageParam, String sizeParam) { paging = new String[]{pageParam, sizeParam}; return this; }
    public Op sort(String field, boolean desc) { sortField = field; sortDesc = desc; return this; }
    public Op limit(int n) { limit = n; return this; }
    public Op id(String field) { idField = field; return this; }
    public Op stamp(String field) { stamps.add(field); return this; }
    public Op reply(Reply r) { reply = r; return this; }
    public Op records() { records = true; return this; }

    /** "out=stored,same,…" */
    public Op fields(String spec) {
        fields = new LinkedHashMap<>();
        for (String f : spec.split(",")) {
            String[] kv = f.trim().split("=");
            fields.put(kv[0], kv.length > 1 ? kv[1] : kv[0]);
        }
        return this;
    }

    public Op text(String prefix, String template, String sep) {
        textPrefix = prefix;
        textTemplate = template;
        textSep = sep;
        return this;
    }

    public Op mark(String outField, String table, String userParam, String userField, String keyField, String rowField) {
        marks.add(new String[]{outField, table, userParam, userField, keyField, rowField});
        return this;
    }

    // ------------------------------------------------------------------ running

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A filter's value: the request parameter, else the same-named field of the posted JSON row. */
    static String value(Req r, String param) {
        if (r.has(param)) return r.p(param);
        try {
            return Store.str(r.row(), param);
        } catch (Exception e) {
            return "";
        }
    }

    public Predicate<JsonObject> where(Req r) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        for (String[] f : filters) {
            final String mode = f[0], field = f[2];
            final String v = mode.equals("fix") ? f[1] : value(r, f[1]);
            if (v.isEmpty() && !mode.equals("eq!") && !mode.equals("fix")) continue;
            switch (mode) {
                case "like": tests.add(row -> Store.str(row, field).contains(v)); break;
                case "le": tests.add(row -> Store.str(row, field).compareTo(v) <= 0); break;
                default: tests.add(row -> Store.str(row, field).equals(v));
            }
        }
        return row -> {
            for (Predicate<JsonObject> t : tests) if (!t.test(row)) return false;
            return true;
        };
    }

    public JsonElement run(Req r, Store s) throws Exception {
        switch (kind) {
            case CUSTOM:
                return handler.run(r, s, this);
            case INSERT: {
                JsonObject row = r.row();
                if (idField != null && Store.str(row, idField).isEmpty()) row.addProperty(idField, UUID.randomUUID().toString());
                for (String f : stamps) if (Store.str(row, f).isEmpty()) row.addProperty(f, now());
                s.insert(table, row);
                return new JsonPrimitive("true");
            }
            case DELETE:
                return new JsonPrimitive(s.delete(table, where(r)) > 0 ? "true" : "false");
            case GET: {
                JsonObject o = s.first(table, where(r));
                return o == null ? JsonNull.INSTANCE : out(o, r, s);
            }
            default:
                return list(r, s, s.select(table, where(r)));
        }
    }

    /** Sorts, pages and shapes rows already selected. */
    public JsonElement list(Req r, Store s, List<JsonObject> rows) {
        if (sortField != null) {
            rows.sort((a, b) -> Store.str(a, sortField).compareTo(Store.str(b, sortField)) * (sortDesc ? -1 : 1));
        }
        int total = rows.size();
        int page = 1, size = 0;
        String[][] names = paging != null ? new String[][]{paging}
                : new String[][]{{"Page", "Size"}, {"page", "size"}, {"pageNum", "pageSize"}, {"pageNo", "pageSize"}, {"current", "size"}};
        for (String[] pn : names) {
            if (r.has(pn[1]) && !r.p(pn[1]).isEmpty()) {
                size = Integer.parseInt(r.p(pn[1]).trim());
                if (r.has(pn[0]) && !r.p(pn[0]).isEmpty()) page = Math.max(1, Integer.parseInt(r.p(pn[0]).trim()));
                break;
            }
        }
        if (size > 0) rows = rows.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
        if (limit > 0 && rows.size() > limit) rows = rows.subList(0, limit);
        if (textTemplate != null) {
            StringBuilder sb = new StringBuilder();
            for (JsonObject row : rows) {
                String t = textTemplate;
                for (Map.Entry<String, JsonElement> e : row.entrySet()) t = t.replace("{" + e.getKey() + "}", Store.str(row, e.getKey()));
                sb.append(sb.length() == 0 ? "" : textSep).append(t);
            }
            return new JsonPrimitive(rows.isEmpty() ? "false" : textPrefix + sb);
        }
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(out(row, r, s));
        if (!records) return a;
        JsonObject o = new JsonObject();
        o.add("records", a);
        o.addProperty("total", total);
        o.addProperty("current", page);
        o.addProperty("size", size > 0 ? size : total);
        o.addProperty("pages", size > 0 ? (total + size - 1) / size : 1);
        return o;
    }

    /** The row as sent: marks added, projected on fields; a password never leaves the store. */
    public JsonObject out(JsonObject row, Req r, Store s) {
        for (final String[] m : marks) {
            final String user = value(r, m[2]), key = Store.str(row, m[5]);
            row.addProperty(m[0], !user.isEmpty() && s.count(m[1], x -> Store.str(x, m[3]).equals(user) && Store.str(x, m[4]).equals(key)) > 0);
        }
        JsonObject o = new JsonObject();
        if (fields == null) {
            for (Map.Entry<String, JsonElement> e : row.entrySet()) o.add(e.getKey(), e.getValue());
        } else {
            for (Map.Entry<String, String> f : fields.entrySet()) {
                JsonElement v = row.get(f.getValue());
                o.add(f.getKey(), v == null ? new JsonPrimitive("") : v);
            }
        }
        o.remove("password");
        return o;
    }

    /** The SOAP result text. */
    public static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The REST reply body. */
    public JsonElement body(JsonElement result) {
        boolean failed = result.isJsonPrimitive() && result.getAsString().equals("false");
        JsonObject o = new JsonObject();
        switch (reply) {
            case CODE_DATA:
                o.addProperty("Code", failed ? "-1" : "0");
                o.add("Data", result);
                return o;
            case CODE_DATA_STRING:
                o.addProperty("Code", failed ? "-1" : "0");
                o.addProperty("Data", text(result));
                return o;
            case RETRO:
                // A write answers code "true"/"false", a read code "0".
                boolean write = result.isJsonPrimitive() && (failed || result.getAsString().equals("true"));
                o.addProperty("code", write ? result.getAsString() : "0");
                o.add("data", result);
                return o;
            default:
                return result;
        }
    }
}
