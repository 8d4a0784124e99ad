/*
 * Backend stand-in (see BackendServer): the operation rows of pest surveys, vegetable statistics, plant quarantine, declarations, Mine-menu tools.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.str;

class OpsSurveys {
    private static final List<String> FIXED = java.util.Arrays.asList("Guid", "UserId", "JD", "WD", "SBRQ");

    static void add(Ops ops) {
        // ------------------------------------------------------------ pest surveys (病虫上报)
        ops.soap("GetPestsList", Op.custom("pestTables", OpsSurveys::pestsList));
        ops.soap("SaveRecordUser", Op.custom("surveyRecords", OpsSurveys::saveRecords));
        ops.soap("GetRecordDetailsUser", Op.custom("surveyRecords", OpsSurveys::recordDetails));
        if (ops.soap("GetMediaData") == null) ops.soap("GetMediaData", Op.custom("FileCensusHandler", OpsSurveys::media));
        ops.rest("/ReportOfDiseasesAndPests/reportedData/getReportOfDiseasesAndPests",
                Op.custom("surveyRecords", OpsSurveys::reportByCrop).reply(Op.Reply.CODE_DATA));
        ops.rest("/ReportOfDiseasesAndPests/reportedData/getReportStatistics",
                Op.custom("surveyRecords", OpsSurveys::reportByCity).reply(Op.Reply.CODE_DATA));

        // ------------------------------------------------------------ vegetable statistics (蔬菜统计)
        ops.rest("/appbb/tbVegetablesReport/findVegetablesReportList", Op.custom("vegetableForms", OpsSurveys::vegetableForms)
                .reply(Op.Reply.RETRO));

        // ------------------------------------------------------------ plant quarantine (检疫执法)
        ops.rest("/agriculturalLawPatro/selectLawPatroList", Op.list("lawPatrols").eqAlways("keyUser", "createUser")
                .sort("checkTime", true).page("pageNum", "pageSize").records().reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/agriculturalLawPatro/selectLawPatroDetail", Op.custom("lawPatrols", OpsSurveys::lawDetail)
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/agriculturalLawPatro/saveAgriculturaLawPatro", Op.custom("lawPatrols", OpsSurveys::lawSave)
                .reply(Op.Reply.CODE_DATA));
        ops.rest("/agriculturalLawPatro/updateAgriculturaLawPatro", Op.custom("lawPatrols", OpsSurveys::lawUpdate)
                .reply(Op.Reply.CODE_DATA));
        ops.rest("/agriculturalLawPatro/selectLawUsers", Op.list("users").fix("isQuarantine", "1")
                .fields("UserId=userId,Name=userName,Telphone=telphone").reply(Op.Reply.CODE_DATA));
        if (ops.rest("", "/mainController/uploadFiles") == null) {
            ops.rest("/mainController/uploadFiles", Op.custom("uploadFiles", OpsSurveys::uploadFiles).reply(Op.Reply.CODE_DATA));
        }

        // ------------------------------------------------------------ service-organisation declaration
        if (ops.soap("getServiceType") == null) {
            ops.soap("getServiceType", Op.list("serviceTypes").eqAlways("type", "type").fields("Name"));
        }
        ops.soap("getServiceReviewResult", Op.custom("declarations", OpsSurveys::reviewResult));
        ops.soap("UpServiceAudit", Op.custom("declarations", OpsSurveys::serviceAudit));

        // ------------------------------------------------------------ Mine-menu tools
        ops.soap("UpPesticideUse", Op.insert("pesticideUse").id("Guid").stamp("UploadTime"));
    }

    /** GetPestsList → {"Sec":[{TableName, Type}]}. */
    static JsonElement pestsList(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> true)) {
            JsonObject o = new JsonObject();
            o.addProperty("TableName", str(row, "TableName"));
            o.addProperty("Type", str(row, "Type"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Sec", a);
        return o;
    }

    /**
     * SaveRecordUser: strJson {"mListUploadEntity":[record…]} → each record replaces the one with its
     * Guid; a record without table or user is refused with a message (not "true").
     */
    static JsonElement saveRecords(Req r, Store s, Op op) {
        JsonArray list = r.row().getAsJsonArray("mListUploadEntity");
        if (list == null || list.size() == 0) return new JsonPrimitive("没有记录");
        for (JsonElement e : list) {
            JsonObject rec = e.getAsJsonObject();
            if (str(rec, "TableName").isEmpty() || str(rec, "UserId").isEmpty()) return new JsonPrimitive("缺少表名或用户");
        }
        for (JsonElement e : list) {
            final JsonObject rec = e.getAsJsonObject();
            s.delete(op.table, x -> str(x, "Guid").equals(str(rec, "Guid")));
            rec.addProperty("SaveTime", Op.now());
            s.insert(op.table, rec);
        }
        return new JsonPrimitive("true");
    }

    /** The date part of a record's survey time lies in [from, to] (either may be empty). */
    private static boolean inRange(JsonObject rec, String from, String to) {
        String d = str(rec, "UploadTime");
        d = d.length() >= 10 ? d.substring(0, 10) : d;
        String f = from.length() >= 10 ? from.substring(0, 10) : from;
        String t = to.length() >= 10 ? to.substring(0, 10) : to;
        return (f.isEmpty() || d.compareTo(f) >= 0) && (t.isEmpty() || d.compareTo(t) <= 0);
    }

    /**
     * GetRecordDetailsUser: UserID, TableName, StartTime, EndTime → {"mListUploadEntity":[…]}; each
     * record's mFieldList holds its form fields in form order (the fixed Guid, UserId, JD, WD, SBRQ
     * entries are the record's own columns).
     */
    static JsonElement recordDetails(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (JsonObject rec : s.select(op.table, x -> str(x, "UserId").equals(r.p("UserID"))
                && str(x, "TableName").equals(r.p("TableName")) && inRange(x, r.p("StartTime"), r.p("EndTime")))) {
            JsonObject o = rec.deepCopy();
            JsonArray fields = new JsonArray();
            for (JsonElement f : rec.getAsJsonArray("mFieldList")) {
                if (!FIXED.contains(str(f.getAsJsonObject(), "FieldName"))) fields.add(f);
            }
            o.add("mFieldList", fields);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("mListUploadEntity", a);
        return o;
    }

    /** GetMediaData: RecordID → the photos uploaded to FileCensusHandler.ashx for the record, as MediaEntity. */
    static JsonElement media(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> str(x, "RecordID").equals(r.p("RecordID")))) {
            JsonObject m = new JsonObject();
            m.addProperty("RecordID", str(row, "RecordID"));
            m.addProperty("Guid", str(row, "Guid"));
            m.addProperty("TableName", str(row, "TableName"));
            m.addProperty("filelastname", str(row, "filelastname"));
            m.addProperty("phototime", str(row, "phototime"));
            m.addProperty("filepath", str(row, "url"));
            a.add(m);
        }
        return a;
    }

    /** The Chinese name of a survey table from its server name. */
    private static String tableTitle(Store s, String sqTabName) {
        JsonObject t = s.first("pestTables", x -> str(x, "SqTabName").equals(sqTabName));
        return t == null ? sqTabName : str(t, "TableName");
    }

    /**
     * getReportOfDiseasesAndPests: userId (optional), starTime, endTime → per crop
     * {cropName, sumHe, tableNameForChinese, sum, bingchongShangbaoTwoList:[{tableNameForChinese, cropName, num}]}.
     */
    static JsonElement reportByCrop(Req r, Store s, Op op) {
        Map<String, Map<String, Integer>> crops = new LinkedHashMap<>();
        for (JsonObject rec : s.select(op.table, x -> (r.p("userId").isEmpty() || str(x, "UserId").equals(r.p("userId")))
                && inRange(x, r.p("starTime"), r.p("endTime")))) {
            Map<String, Integer> tables = crops.computeIfAbsent(str(rec, "CropsName"), k -> new LinkedHashMap<>());
            tables.merge(tableTitle(s, str(rec, "TableName")), 1, Integer::sum);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> crop : crops.entrySet()) {
            JsonArray two = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> t : crop.getValue().entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("tableNameForChinese", t.getKey());
                o.addProperty("cropName", crop.getKey());
                o.addProperty("num", t.getValue());
                two.add(o);
                total += t.getValue();
            }
            JsonObject o = new JsonObject();
            o.addProperty("cropName", crop.getKey());
            o.addProperty("tableNameForChinese", crop.getKey());
            o.addProperty("sum", crop.getValue().size());
            o.addProperty("sumHe", total);
            o.add("bingchongShangbaoTwoList", two);
            a.add(o);
        }
        return a;
    }

    /**
     * getReportStatistics: starTime, endTime, tableName (Chinese) → per city
     * {cityName, sumHe, shangbaoTongJiXiangQings:[{cityName, countryName, userName, num}]}.
     */
    static JsonElement reportByCity(Req r, Store s, Op op) {
        Map<String, Map<String, Integer>> cities = new LinkedHashMap<>();
        for (JsonObject rec : s.select(op.table, x -> tableTitle(s, str(x, "TableName")).equals(r.p("tableName"))
                && inRange(x, r.p("starTime"), r.p("endTime")))) {
            JsonObject u = s.first("users", x -> str(x, "userId").equals(str(rec, "UserId")));
            String city = u == null ? "" : str(u, "city");
            String key = (u == null ? "" : str(u, "country")) + "\t" + (u == null ? str(rec, "UserId") : str(u, "userName"));
            cities.computeIfAbsent(city, k -> new LinkedHashMap<>()).merge(key, 1, Integer::sum);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> city : cities.entrySet()) {
            JsonArray rows = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> e : city.getValue().entrySet()) {
                String[] k = e.getKey().split("\t", 2);
                JsonObject o = new JsonObject();
                o.addProperty("cityName", city.getKey());
                o.addProperty("countryName", k[0]);
                o.addProperty("userName", k[1]);
                o.addProperty("num", e.getValue());
                rows.add(o);
                total += e.getValue();
            }
            JsonObject o = new JsonObject();
            o.addProperty("cityName", city.getKey());
            o.addProperty("sumHe", total);
            o.add("shangbaoTongJiXiangQings", rows);
            a.add(o);
        }
        return a;
    }

    /**
     * findVegetablesReportList: startYear, lastYear, userid → the names of the 园艺 forms that the
     * user has not yet reported for every year of the range (reports are the rows of the form's
     * table, with fields userId and year, saved by textEntity/save).
     */
    static JsonElement vegetableForms(Req r, Store s, Op op) {
        int from, to;
        try {
            from = Integer.parseInt(r.p("startYear").trim());
            to = Integer.parseInt(r.p("lastYear").trim());
        } catch (NumberFormatException e) {
            return new JsonPrimitive("false");
        }
        JsonArray a = new JsonArray();
        for (JsonObject form : s.select(op.table, x -> true)) {
            for (int y = from; y <= to; y++) {
                final String year = String.valueOf(y);
                if (s.count(str(form, "tabName"), x -> str(x, "userId").equals(r.p("userid")) && str(x, "year").equals(year)) == 0) {
                    a.add(str(form, "name"));
                    break;
                }
            }
        }
        return a;
    }

    /** selectLawPatroDetail: guid → the record with pic [{id, phototime, filepath}] (its uploaded photos). */
    static JsonElement lawDetail(Req r, Store s, Op op) {
        JsonObject row = s.first(op.table, x -> str(x, "guid").equals(r.p("guid")));
        if (row == null) return new JsonPrimitive("false");
        JsonObject o = row.deepCopy();
        JsonArray pic = new JsonArray();
        for (JsonObject f : s.select("uploadFiles", x -> str(x, "recordId").equals(r.p("guid")))) {
            JsonObject p = new JsonObject();
            p.addProperty("id", str(f, "id"));
            p.addProperty("phototime", str(f, "CreateTime"));
            p.addProperty("filepath", str(f, "filepath"));
            pic.add(p);
        }
        o.add("pic", pic);
        return o;
    }

    /** saveAgriculturaLawPatro: the record as a JSON body; stored as an edited-later record (statue 1). */
    static JsonElement lawSave(Req r, Store s, Op op) {
        JsonObject row = r.row();
        if (str(row, "guid").isEmpty() || str(row, "createUser").isEmpty()) return new JsonPrimitive("false");
        s.delete(op.table, x -> str(x, "guid").equals(str(row, "guid")));
        row.addProperty("statue", 1);
        row.addProperty("CreateTime", Op.now());
        s.insert(op.table, row);
        return new JsonPrimitive("true");
    }

    /** updateAgriculturaLawPatro: strJson {"Data":{"patroDetail":{…},"pic":[{id}]}} → record updated, listed photos deleted. */
    static JsonElement lawUpdate(Req r, Store s, Op op) {
        JsonObject data = JsonParser.parseString(r.p("strJson")).getAsJsonObject().getAsJsonObject("Data");
        JsonObject detail = data.getAsJsonObject("patroDetail");
        if (s.update(op.table, x -> str(x, "guid").equals(str(detail, "guid")), detail) == 0) return new JsonPrimitive("false");
        if (data.has("pic")) {
            for (JsonElement e : data.getAsJsonArray("pic")) {
                final String id = str(e.getAsJsonObject(), "id");
                s.delete("uploadFiles", x -> str(x, "id").equals(id));
            }
        }
        return new JsonPrimitive("true");
    }

    /** mainController/uploadFiles: file[], recordId, userId → Data [{id, filepath, …}] in the order sent. */
    static JsonElement uploadFiles(Req r, Store s, Op op) {
        if (r.uploaded == null || r.uploaded.size() == 0) return new JsonPrimitive("false");
        for (JsonElement e : r.uploaded) {
            JsonObject row = e.getAsJsonObject();
            final String path = str(row, "path");
            JsonObject extra = new JsonObject();
            extra.addProperty("id", UUID.randomUUID().toString());
            extra.addProperty("filepath", str(row, "url"));
            s.update(op.table, x -> str(x, "path").equals(path), extra);
            row.add("id", extra.get("id"));
            row.add("filepath", extra.get("filepath"));
        }
        return r.uploaded;
    }

    /** getServiceReviewResult: userID → the user's declaration with its review, or false. */
    static JsonElement reviewResult(Req r, Store s, Op op) {
        JsonObject row = s.first(op.table, x -> str(x, "UserId").equals(r.p("userID")));
        return row == null ? new JsonPrimitive("false") : row;
    }

    /** UpServiceAudit: strJson (the declaration) → replaces the user's declaration. */
    static JsonElement serviceAudit(Req r, Store s, Op op) {
        JsonObject row = r.row();
        final String user = str(row, "UserId");
        if (user.isEmpty() || !row.has("dataEntity")) return new JsonPrimitive("false");
        List<JsonObject> old = new ArrayList<>(s.select(op.table, x -> str(x, "UserId").equals(user)));
        s.delete(op.table, x -> str(x, "UserId").equals(user));
        if (!old.isEmpty() && str(row, "Guid").isEmpty()) row.add("Guid", old.get(0).get("Guid"));
        s.insert(op.table, row);
        return new JsonPrimitive("true");
    }
}
