/*
 * Backend stand-in (replaces the app's servers, see BackendServer): the data store. Named tables of
 * JSON rows, seeded from the plain data file backend/seed.json and changed by what the app posts.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    /** Loads every table of a JSON object {"table": [rows...]}. */
    public synchronized void load(InputStream in) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    /** The live rows of a table (created empty when unknown). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Copies of the rows that match. */
    public synchronized List<JsonObject> select(String name, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(name)) if (where.test(row)) out.add(row.deepCopy());
        return out;
    }

    public synchronized JsonObject first(String name, Predicate<JsonObject> where) {
        for (JsonObject row : table(name)) if (where.test(row)) return row.deepCopy();
        return null;
    }

    public synchronized void insert(String name, JsonObject row) {
        table(name).add(row.deepCopy());
    }

    /** Merges the fields of values into every matching row; returns how many changed. */
    public synchronized int update(String name, Predicate<JsonObject> where, JsonObject values) {
        int n = 0;
        for (JsonObject row : table(name)) {
            if (!where.test(row)) continue;
            for (Map.Entry<String, JsonElement> e : values.entrySet()) row.add(e.getKey(), e.getValue().deepCopy());
            n++;
        }
        return n;
    }

    public synchronized int delete(String name, Predicate<JsonObject> where) {
        List<JsonObject> rows = table(name);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    public synchronized int count(String name, Predicate<JsonObject> where) {
        int n = 0;
        for (JsonObject row : table(name)) if (where.test(row)) n++;
        return n;
    }

    /** A field's value as text ("" when absent or null; JSON text for objects and arrays). */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
