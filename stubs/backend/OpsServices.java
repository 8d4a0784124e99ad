/*
 * Backend stand-in (see BackendServer): the operation rows of plant-protection services, service stations and shops, certification and stores.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static backend.Store.str;

class OpsServices {
    static void add(Ops ops) {
        // ---------------------------------------------------------------- plant-protection services
        ops.soap("GetDefendControls", Op.custom("defendControls", OpsServices::defendControls).eq("type", "type"));
        ops.soap("GetRecordList", Op.list("flyRecords").eqAlways("guid", "defendGuid").le("Datetime", "dateTime")
                .sort("dateTime", true).page("Page", "Size"));
        ops.soap("GetCommodity", Op.list("commodities").eqAlways("guid", "defendGuid").le("Datetime", "DateTime")
                .sort("DateTime", true).page("Page", "Size"));
        ops.soap("GetEvaluateList", Op.list("evaluates").eqAlways("guid", "RelatedId").eq("type", "Type")
                .le("Datetime", "dateTime").sort("dateTime", true).page("Page", "Size"));
        ops.soap("AddEvaluate", Op.custom("evaluates", OpsServices::addEvaluate));
        ops.soap("GetRequires", Op.list("requires").eqAlways("UserId", "UserId").sort("CreateTime", true));
        ops.soap("AddRequire", Op.custom("requires", OpsServices::addRequire));

        // ---------------------------------------------------------------- service stations and farm-input shops
        ops.soap("getMerchantsList", Op.list("stores").fix("StoreType", "1").like("general", "Address")
                .like("keyword", "StoresName").page("Page", "Size"));
        ops.soap("getAgriculturalMaterials", Op.list("stores").fix("StoreType", "2").like("general", "Address")
                .like("keyword", "StoresName").page("Page", "Size")
                .fields("id=StoreGUID,StoresName,CoverImg,UserName,X,Y,City,County,Head_CoverImg,Telphone,Address"));
        ops.soap("getGoodsList", Op.list("goods").eqAlways("ServiceGUID", "ServiceGUID"));
        ops.soap("UpCallRecords", Op.insert("callRecords").stamp("datetime"));
        ops.rest("/UserManagement/UserService/selectSocialized", Op.custom("callRecords", OpsServices::socialized)
                .reply(Op.Reply.CODE_DATA_STRING));

        // ---------------------------------------------------------------- certification and my store
        final Op earlier = ops.soap("getApplicationStatus");
        ops.soap("getApplicationStatus", Op.custom("storeApplications", (r, s, op) -> applicationStatus(r, s, op, earlier)));
        ops.soap("UpApplyBusiness", Op.custom("storeApplications", OpsServices::applyBusiness));
        ops.soap("setModifyThestore", Op.custom("stores", (r, s, op) -> modifyStore(r, s, "1")));
        ops.soap("setfarmersThestore", Op.custom("stores", (r, s, op) -> modifyStore(r, s, "2")));
    }

    /** GetDefendControls: type → the teams (1) or stores (2), each scored with the average Score of its ratings (0 with none). */
    static JsonElement defendControls(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, op.where(r));
        for (JsonObject row : rows) {
            List<JsonObject> ratings = s.select("evaluates", x -> str(x, "RelatedId").equals(str(row, "guid")));
            double sum = 0;
            for (JsonObject e : ratings) sum += Ops.num(str(e, "Score"));
            row.addProperty("score", ratings.isEmpty() ? 0 : sum / ratings.size());
        }
        return op.list(r, s, rows);
    }

    /** AddEvaluate: strJSON {Guid, RelatedId, UserId, Content, Type, Score} → a review row with its author's name and head photo. */
    static JsonElement addEvaluate(Req r, Store s, Op op) {
        JsonObject j = r.row();
        if (str(j, "RelatedId").isEmpty() || str(j, "Content").isEmpty()) return new JsonPrimitive("false");
        JsonObject user = s.first("users", x -> str(x, "userId").equals(str(j, "UserId")));
        JsonObject e = new JsonObject();
        e.addProperty("guid", str(j, "Guid"));
        e.addProperty("RelatedId", str(j, "RelatedId"));
        e.addProperty("UserId", str(j, "UserId"));
        e.addProperty("Type", str(j, "Type"));
        e.addProperty("Score", str(j, "Score"));
        e.addProperty("content", str(j, "Content"));
        e.addProperty("dateTime", Op.now());
        e.addProperty("userName", user == null ? "" : str(user, "userName"));
        e.addProperty("headPath", user == null ? "" : str(user, "headUrl"));
        s.insert(op.table, e);
        return new JsonPrimitive("true");
    }

    /** AddRequire: strJSON is the whole Require; a resubmitted Guid replaces its row. */
    static JsonElement addRequire(Req r, Store s, Op op) {
        JsonObject j = r.row();
        final String guid = str(j, "Guid");
        if (guid.isEmpty() || str(j, "UserId").isEmpty()) return new JsonPrimitive("false");
        if (str(j, "CreateTime").isEmpty()) j.addProperty("CreateTime", Op.now());
        s.delete(op.table, x -> str(x, "Guid").equals(guid));
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /**
     * selectSocialized: dateTime (yyyy-MM-dd) → the calls made to stations and shops (UpCallRecords)
     * up to that day: all, in its month, in the seven days ending on it, on it.
     */
    static JsonElement socialized(Req r, Store s, Op op) {
        String day = r.p("dateTime").trim();
        java.time.LocalDate d = java.time.LocalDate.parse(day);
        String weekStart = d.minusDays(6).toString(), month = day.substring(0, 7);
        int all = 0, mouth = 0, week = 0, today = 0;
        for (JsonObject c : s.select(op.table, x -> true)) {
            String t = str(c, "datetime");
            if (t.length() < 10 || t.substring(0, 10).compareTo(day) > 0) continue;
            all++;
            if (t.startsWith(month)) mouth++;
            if (t.substring(0, 10).compareTo(weekStart) >= 0) week++;
            if (t.startsWith(day)) today++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("all", all);
        o.addProperty("mouth", mouth);
        o.addProperty("week", week);
        o.addProperty("day", today);
        return o;
    }

    /** The url of the last photo uploaded to FileStores.ashx for a store, or "". */
    static String photo(Store s, String storeGuid) {
        List<JsonObject> photos = s.select("FileStores", x -> str(x, "RecordID").equals(storeGuid));
        return photos.isEmpty() ? "" : str(photos.get(photos.size() - 1), "url");
    }

    /**
     * getApplicationStatus: Type (a store kind of table storeTypes), UserID → the user's applications
     * of that kind, newest first, each with the current fields of its store once there is one; "flase"
     * (sic, as the app expects) when there is none. Other kinds (the expert's) go to the row that was
     * registered before this one, if any.
     */
    static JsonElement applicationStatus(Req r, Store s, Op op, Op earlier) throws Exception {
        final String type = r.p("Type"), user = r.p("UserID");
        if (s.count("storeTypes", x -> str(x, "Type").equals(type)) == 0 && earlier != null) return earlier.run(r, s);
        List<JsonObject> rows = s.select(op.table, x -> str(x, "UserID").equals(user) && str(x, "Type").equals(type));
        if (rows.isEmpty()) return new JsonPrimitive("flase");
        rows.sort((a, b) -> str(b, "CreationTime").compareTo(str(a, "CreationTime")));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject store = s.first("stores", x -> str(x, "StoreGUID").equals(str(row, "StoreGUID")));
            if (store != null) {
                for (String f : new String[]{"StoresName", "Address", "Telphone", "Contents", "CoverImg", "X", "Y"}) {
                    if (!str(store, f).isEmpty()) row.addProperty(f, str(store, f));
                }
            }
            a.add(row);
        }
        return a;
    }

    /**
     * UpApplyBusiness: strJson {StoreGUID, ServiceGUID, StoresName, City, County, Address, UserID,
     * Telphone, Contents, StoresType, X, Y} → an application under review (ApplyState "0") of the kind
     * named by StoresType, with the cover photo uploaded for its StoreGUID; a resubmission replaces
     * the earlier application of that store.
     */
    static JsonElement applyBusiness(Req r, Store s, Op op) {
        JsonObject j = r.row();
        final String guid = str(j, "StoreGUID"), kind = str(j, "StoresType");
        JsonObject type = s.first("storeTypes", x -> str(x, "name").equals(kind));
        if (guid.isEmpty() || str(j, "UserID").isEmpty() || type == null) return new JsonPrimitive("false");
        j.addProperty("Type", str(type, "Type"));
        j.addProperty("ApplyType", kind);
        j.addProperty("ApplyState", "0");
        j.addProperty("CreationTime", Op.now());
        j.addProperty("CoverImg", photo(s, guid));
        s.delete(op.table, x -> str(x, "StoreGUID").equals(guid));
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /**
     * setModifyThestore (service stations, StoreType "1") and setfarmersThestore (shops, "2"):
     * strJson {UserID, City, County, StoreGUID, StoresName, UserName, Telphone, Address, Contents, X, Y}
     * → the store's fields, and its cover from the photos uploaded for it; "false" for an unknown store.
     */
    static JsonElement modifyStore(Req r, Store s, String storeType) {
        JsonObject j = r.row();
        final String guid = str(j, "StoreGUID");
        String cover = photo(s, guid);
        if (!cover.isEmpty()) j.addProperty("CoverImg", cover);
        int n = s.update("stores", x -> str(x, "StoreGUID").equals(guid) && str(x, "StoreType").equals(storeType), j);
        return new JsonPrimitive(n > 0 ? "true" : "false");
    }
}
