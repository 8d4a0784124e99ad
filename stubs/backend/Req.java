/*
 * Backend stand-in (replaces the app's servers, see BackendServer): one parsed request. Query string,
 * form, JSON, SOAP and multipart parameters all end up in params; uploaded files in files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    /** One uploaded file part. */
    public static class Part {
        public String field;
        public String fileName;
        public byte[] data;
    }

    public String method = "GET";
    /** host:port of an absolute (proxy-form) URI or of the Host header. */
    public String host = "";
    /** The path with repeated slashes collapsed, e.g. /nnb/mainController/getPoster. */
    public String path = "/";
    /** The SOAP operation (body's first element), or null for other requests. */
    public String soapOp;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The body when it was a JSON document. */
    public JsonElement json;
    public final List<Part> files = new ArrayList<>();
    /** The rows stored for the uploaded files, when an operation row handles an upload. */
    public JsonArray uploaded;

    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /**
     * The row a write carries: the JSON document of strJSON/strJson/json (or the JSON body), else
     * all parameters as text fields.
     */
    public JsonObject row() {
        for (String k : new String[]{"strJSON", "strJson", "strjson", "json"}) {
            String v = params.get(k);
            if (v != null && v.trim().startsWith("{")) return JsonParser.parseString(v).getAsJsonObject();
        }
        if (json != null && json.isJsonObject()) return json.getAsJsonObject().deepCopy();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }
}
