/*
 * Backend stand-in (see BackendServer): the operation rows of news, weather, search, videos, notices, encyclopedia, QR code, registration lookups, subsidies.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 *
 * News replies are table newsReplies (the writer's user id stored under userName, as AddNewsReply
 * posts it); likes and collections are the rows of supports / collections that the core's marks
 * read. Weather stations are table stations (Soil rows with a xinxi map of their latest readings),
 * their daily readings stationReadings; forecasts weatherHours / weatherDays by county. The lookups
 * of the query menu read one table each, its rows carrying a "type" category.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.str;

class OpsInfo {
    static void add(Ops ops) {
        // ---------------------------------------------------------------- news and soil reports
        ops.soap("searchDetailNews", Op.custom("news", OpsInfo::newsDetail)
                .mark("supported", "supports", "userId", "userId", "Guid", "Guid")
                .mark("collectioned", "collections", "userId", "userId", "Guid", "Guid"));
        ops.soap("GetNewsReplyList", Op.custom("newsReplies", OpsInfo::replyList));
        ops.soap("AddNewsReply", Op.insert("newsReplies").id("Guid").stamp("datetime"));
        ops.soap("GetHomeSoilWord", Op.list("soilReports").eq("city", "city").eq("county", "county").sort("time", true));
        // Shared with other groups' screens: added here only when no earlier group's row answers them
        // (Support is added by OpsMarket when absent).

        // ---------------------------------------------------------------- weather and stations
        ops.rest("/FarmService/MainService/getWeather", Op.custom("weather", Ops::weather).reply(Op.Reply.CODE_DATA));
        ops.rest("/FarmService/MainService/getEveryHoursWeather", Op.custom("weatherHours", OpsInfo::forecast)
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/FarmService/MainService/getWeatherForecast", Op.custom("weatherDays", OpsInfo::forecast)
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/FarmService/MainService/selectFarmingPoems", Op.custom(null, OpsInfo::farmingPoems).reply(Op.Reply.CODE_DATA));
        ops.soap("GetRealtimeData", Op.custom("realtime", OpsInfo::realtime));
        ops.soap("GetRecentlyAvg", Op.custom("weatherDays", OpsInfo::recentlyAvg));
        ops.soap("GetMeteoroCoordinates", Op.list("stations").eq("city", "city").eq("county", "county"));
        ops.soap("GetSoilDetails", Op.custom("stationReadings", OpsInfo::soilDetails));

        // ---------------------------------------------------------------- search
        ops.soap("searchNews", Op.custom("news", Ops::news).like("key", "title").le("Datetime", "CreateTime")
                .sort("CreateTime", true).page("Page", "Size"));
        ops.soap("searchCommunicates", Op.list("communicates").like("key", "content").le("Datetime", "datetime")
                .sort("datetime", true).page("Page", "Size"));

        // ---------------------------------------------------------------- notices
        // The list as NoticeListActivity reads it (SendNotice takes the date from createTime), with the
        // reader's read flag and the unread count; it replaces the core row, whose rows carry the date as dataTime.
        ops.rest("/noticeController/getAllNotice", Op.custom("notices", OpsInfo::notices).le("startTime", "dataTime").eq("city", "city")
                .sort("dataTime", true).page("pageNum", "pageSize").records()
                .mark("hasRead", "noticeReads", "userId", "userId", "recordId", "recordId")
                .fields("recordId,title,Content,createTime=dataTime,city,country,readCount,unReadCount,hasRead")
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/noticeController/getNotice", Op.custom("notices", OpsInfo::notice).reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- pest encyclopedia
        ops.rest("/pestEncyclopedia/selectPlantName", Op.custom("pests", OpsInfo::plantNames).reply(Op.Reply.CODE_DATA));
        ops.rest("/pestEncyclopedia/selectPestEncyclopediaByPage", Op.list("pests").eqAlways("plantName", "plantName")
                .fields("id,pestName,describe,coverPic,plantName").page("pageNum", "pageSize").records()
                .reply(Op.Reply.CODE_DATA));
        ops.rest("/pestEncyclopedia/selectContent", Op.get("pests").eqAlways("id", "id").fields("id,pestName,content")
                .reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- QR code web login
        ops.rest("/UserManagement/UserService/getUserLoginAuth", Op.custom("users", OpsInfo::loginAuth).reply(Op.Reply.CODE_DATA));
        ops.rest("/UserManagement/UserService/loginByPic", Op.custom("qrLogins", OpsInfo::loginByPic).reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- registration lookups
        ops.rest("/seedStore/findType", Op.custom(null, OpsInfo::types).reply(Op.Reply.CODE_DATA));
        lookup(ops, "/tbtranslateinfo/selectTbTranslateinfoData", "pesticides", "pdNo", "pdName", "pdUnit");
        lookup(ops, "/pesticideForbid/selectPesticideForbidByPage", "pesticideForbid", "pesticideVariety");
        lookup(ops, "/pesticideLimit/selectPesticideLimitByPage", "pesticideLimit", "pesticideVariety");
        lookup(ops, "/pesticidesSafetyPeriod/selectPesticidesSafetyPeriodByPage", "safetyPeriods", "name", "plant", "controlTarget");
        lookup(ops, "/ministryRegisterProduct/selectMinistryRegisterProductByPage", "fertilizers",
                "registerNumber", "companyName", "productBusinessName");
        lookup(ops, "/varietyCheck/selectVarietyCheckByPage", "varietyChecks", "judgementNo", "varietyName", "cropID");
        lookup(ops, "/productOperationLicense/selectProductOperationLicenseByPage", "seedLicences", "licenceNo", "applyCompanyName");
        lookup(ops, "/seedStore/selectSeedStoreByPage", "seedStores", "category", "sortNameDetail");
        lookup(ops, "/preventionControlStandard/selectPreventionControlStandardByPage", "controlStandards", "harmName");
        ops.rest("/tbtranslateinfo/selectTbTranslateinfoDataBypdNo", Op.list("pesticides").eqAlways("pdNo", "pdNo")
                .reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- subsidies
        ops.soap("GetFarmadPolicy", Op.list("subsidies").eqAlways("type", "type"));
    }

    /** The tables of the lookups by the category number (sortNum) that /seedStore/findType is asked with. */
    static final String[][] TYPE_TABLES = {{"4", "pesticides"}, {"7", "pesticideForbid"}, {"6", "pesticideLimit"},
            {"5", "controlStandards"}, {"2", "fertilizers"}, {"3", "varietyChecks"}, {"1", "seedStores"}};

    /** A lookup: pageNum, pageSize, type (category, "" for all), keyWord found in any of the key fields → Data.records. */
    static void lookup(Ops ops, String path, String table, String... keyFields) {
        ops.rest(path, Op.custom(table, (r, s, op) -> {
            String key = r.p("keyWord"), type = r.p("type");
            List<JsonObject> rows = s.select(op.table, x -> {
                if (!type.isEmpty() && !str(x, "type").contains(type)) return false;
                for (String f : keyFields) if (str(x, f).contains(key)) return true;
                return false;
            });
            return op.list(r, s, rows);
        }).page("pageNum", "pageSize").records().reply(Op.Reply.CODE_DATA));
    }

    /** /seedStore/findType: sortNum → the categories of that lookup's rows, in the order first seen. */
    static JsonElement types(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (String[] t : TYPE_TABLES) {
            if (!t[0].equals(r.p("sortNum"))) continue;
            for (JsonObject row : s.select(t[1], x -> !str(x, "type").isEmpty())) {
                if (!a.contains(new JsonPrimitive(str(row, "type")))) a.add(str(row, "type"));
            }
        }
        return a;
    }

    /**
     * searchDetailNews: guid, userId → the article (or the soil report, table soilReports, keyed by
     * guid) with its like count and the reader's flags; the read is counted.
     */
    static JsonElement newsDetail(Req r, Store s, Op op) {
        String guid = r.p("guid");
        JsonObject news = s.first(op.table, x -> str(x, "Guid").equals(guid));
        final String table = news != null ? op.table : "soilReports", key = news != null ? "Guid" : "guid";
        if (news == null) news = s.first(table, x -> str(x, key).equals(guid));
        if (news == null) return new JsonPrimitive("false");
        JsonObject seen = new JsonObject();
        seen.addProperty("click_amount", String.valueOf((int) Ops.num(str(news, "click_amount")) + 1));
        s.update(table, x -> str(x, key).equals(guid), seen);
        news.addProperty("Guid", guid);
        news.add("click_amount", seen.get("click_amount"));
        JsonObject o = op.out(news, r, s);
        o.addProperty("support", Ops.likes(s, guid));
        return o;
    }

    /** GetNewsReplyList: contentId, userId → the article's replies, newest first, with the writer's name and head. */
    static JsonElement replyList(Req r, Store s, Op op) {
        String user = r.p("userId");
        List<JsonObject> rows = s.select(op.table, x -> str(x, "contentid").equals(r.p("contentId")));
        rows.sort((a, b) -> str(b, "datetime").compareTo(str(a, "datetime")));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            JsonObject writer = s.first("users", x -> str(x, "userId").equals(str(row, "userName")));
            JsonObject answered = s.first("users", x -> str(x, "userId").equals(str(row, "commentUserid")));
            o.addProperty("userid", str(row, "userName"));
            o.addProperty("name", writer == null ? "" : str(writer, "userName"));
            o.addProperty("headPath", writer == null ? "" : str(writer, "headUrl"));
            o.addProperty("replyName", answered == null ? "" : str(answered, "userName"));
            o.addProperty("support", Ops.likes(s, str(row, "Guid")));
            o.addProperty("supported", !user.isEmpty() && s.count("supports",
                    x -> str(x, "Guid").equals(str(row, "Guid")) && str(x, "userId").equals(user)) > 0);
            a.add(o);
        }
        return a;
    }

    /** The county of a weather request: country (or GpsCountry), else the weather row nearest to x, y. */
    static String county(Req r, Store s) {
        String county = !r.p("country").isEmpty() ? r.p("country") : !r.p("county").isEmpty() ? r.p("county") : r.p("GpsCountry");
        if (!county.isEmpty() && s.count("weather", x -> str(x, "county").equals(county)) > 0) return county;
        JsonElement w = Ops.weather(r, s, Op.custom("weather", null));
        return w.isJsonObject() ? str(w.getAsJsonObject(), "county") : "";
    }

    /** getEveryHoursWeather / getWeatherForecast → {"Forecast":[rows of the county], "Current":[{nameStr,dataStr}]}. */
    static JsonElement forecast(Req r, Store s, Op op) {
        String county = county(r, s);
        JsonArray forecast = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> str(x, "county").equals(county))) forecast.add(row);
        JsonArray current = new JsonArray();
        JsonObject w = s.first("weather", x -> str(x, "county").equals(county));
        if (w != null) {
            String[][] names = {{"温度", "temperature"}, {"湿度", "humidity"}, {"风向", "direction"}};
            for (String[] n : names) {
                JsonObject c = new JsonObject();
                c.addProperty("nameStr", n[0]);
                c.addProperty("dataStr", str(w, n[1]));
                current.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Forecast", forecast);
        o.add("Current", current);
        return o;
    }

    /** GetRealtimeData: city, GpsCountry (or x, y) → the county's realtime values {temperature, humidity, speed, intensity, advice}. */
    static JsonElement realtime(Req r, Store s, Op op) {
        String county = county(r, s);
        JsonObject row = s.first(op.table, x -> str(x, "county").equals(county));
        return row == null ? new JsonPrimitive("false") : op.out(row, r, s);
    }

    /**
     * GetRecentlyAvg: city, county → the county's recent days as MeteorData: temperature, humidity and
     * precipitation each a JSON text [{date, max, min}], wind [{date, max:{speed}}].
     */
    static JsonElement recentlyAvg(Req r, Store s, Op op) {
        String county = county(r, s);
        JsonArray t = new JsonArray(), h = new JsonArray(), p = new JsonArray(), w = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> str(x, "county").equals(county))) {
            t.add(range(row, "temperatureMax", "temperatureMin"));
            h.add(range(row, "humidityMax", "humidityMin"));
            p.add(range(row, "precipitationMax", "precipitationMin"));
            JsonObject speed = new JsonObject();
            speed.addProperty("speed", Ops.num(str(row, "windMax")));
            JsonObject wind = new JsonObject();
            wind.addProperty("date", str(row, "day"));
            wind.add("max", speed);
            w.add(wind);
        }
        JsonObject o = new JsonObject();
        o.addProperty("temperature", t.toString());
        o.addProperty("humidity", h.toString());
        o.addProperty("precipitation", p.toString());
        o.addProperty("wind", w.toString());
        return o;
    }

    static JsonObject range(JsonObject row, String max, String min) {
        JsonObject o = new JsonObject();
        o.addProperty("date", str(row, "day"));
        o.addProperty("max", Ops.num(str(row, max)));
        o.addProperty("min", Ops.num(str(row, min)));
        return o;
    }

    /** selectFarmingPoems: region → the region's farming poems, important farm work and tips. */
    static JsonElement farmingPoems(Req r, Store s, Op op) {
        JsonObject o = new JsonObject();
        for (String table : new String[]{"farmingPoemsList", "importantFarmingList", "farmingEncyclopediaList"}) {
            JsonArray a = new JsonArray();
            for (JsonObject row : s.select(table, x -> str(x, "region").equals(r.p("region")))) a.add(row);
            o.add(table, a);
        }
        return o;
    }

    /** GetSoilDetails: id, type, starttime, endtime → the station's readings in that window as [{xinxi:[{key,value}]}], else "flase". */
    static JsonElement soilDetails(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, x -> str(x, "stationId").equals(r.p("id"))
                && str(x, "time").compareTo(r.p("starttime")) >= 0 && str(x, "time").compareTo(r.p("endtime")) <= 0);
        if (rows.isEmpty()) return new JsonPrimitive("flase");
        rows.sort((a, b) -> str(a, "time").compareTo(str(b, "time")));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonArray xinxi = new JsonArray();
            for (String key : row.keySet()) {
                if (key.equals("stationId")) continue;
                JsonObject kv = new JsonObject();
                kv.addProperty("key", key);
                kv.addProperty("value", str(row, key));
                xinxi.add(kv);
            }
            JsonObject o = new JsonObject();
            o.add("xinxi", xinxi);
            a.add(o);
        }
        return a;
    }

    /** getAllNotice: the notices that the filters select, each with unReadCount: its users (of its city, and county if it names one) who have not read it. */
    static JsonElement notices(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, op.where(r));
        for (JsonObject n : rows) {
            n.addProperty("unReadCount", s.count("users", u -> str(u, "city").equals(str(n, "city"))
                    && (str(n, "country").isEmpty() || str(u, "country").equals(str(n, "country")))
                    && s.count("noticeReads", x -> str(x, "recordId").equals(str(n, "recordId")) && str(x, "userId").equals(str(u, "userId"))) == 0));
        }
        return op.list(r, s, rows);
    }

    /** getNotice: userId, recordId → the notice's content; its first read by the user is counted. */
    static JsonElement notice(Req r, Store s, Op op) {
        String id = r.p("recordId"), user = r.p("userId");
        JsonObject n = s.first(op.table, x -> str(x, "recordId").equals(id));
        if (n == null) return new JsonPrimitive("false");
        if (!user.isEmpty() && s.count("noticeReads", x -> str(x, "recordId").equals(id) && str(x, "userId").equals(user)) == 0) {
            JsonObject read = new JsonObject();
            read.addProperty("recordId", id);
            read.addProperty("userId", user);
            read.addProperty("readTime", Op.now());
            s.insert("noticeReads", read);
            JsonObject count = new JsonObject();
            count.addProperty("readCount", (int) Ops.num(str(n, "readCount")) + 1);
            s.update(op.table, x -> str(x, "recordId").equals(id), count);
        }
        JsonObject o = new JsonObject();
        o.addProperty("recordId", id);
        o.addProperty("title", str(n, "title"));
        o.addProperty("content", str(n, "Content"));
        return o;
    }

    /** selectPlantName → the crops that have encyclopedia entries, in the order first seen. */
    static JsonElement plantNames(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> true)) {
            if (!a.contains(new JsonPrimitive(str(row, "plantName")))) a.add(str(row, "plantName"));
        }
        return a;
    }

    /** getUserLoginAuth: phone → "true" when that user may log in to the web platform (an administrator). */
    static JsonElement loginAuth(Req r, Store s, Op op) {
        JsonObject u = s.first(op.table, x -> str(x, "telphone").equals(r.p("phone")));
        return new JsonPrimitive(u != null && str(u, "isAdmin").equals("1") ? "true" : "false");
    }

    /** loginByPic: GUID (the web page's code), phone → the web login is approved and stored. */
    static JsonElement loginByPic(Req r, Store s, Op op) {
        JsonObject u = s.first("users", x -> str(x, "telphone").equals(r.p("phone")));
        if (u == null || r.p("GUID").isEmpty()) return new JsonPrimitive("false");
        JsonObject row = new JsonObject();
        row.addProperty("GUID", r.p("GUID"));
        row.addProperty("userId", str(u, "userId"));
        row.addProperty("phone", r.p("phone"));
        row.addProperty("loginTime", Op.now());
        s.insert(op.table, row);
        return new JsonPrimitive("true");
    }
}
