/*
 * Backend stand-in (see BackendServer): the operation rows of market prices and trends, price reports, supply and demand posts.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 *
 * Prices come from the price reports (table someInspections, written by UploadSomeInspections); the
 * supply and purchase posts are table supplies, their replies marketReplies, their photos the
 * CommunicateFile.ashx upload rows (RecordID = the post's Guid); likes are rows {userId, Guid, type}
 * of supports and collections rows {userId, Guid, Type} of collections, as the core's marks read them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Store.str;

class OpsMarket {
    static void add(Ops ops) {
        // ---------------------------------------------------------------- prices
        ops.soap("GetVegetablesType", Op.list("vegetableTypes").text("", "{name}", ","));
        ops.soap("GetPriceDictionary", Op.list("priceUnits").text("", "{name}", ","));
        ops.soap("GetPriceList", Op.custom("someInspections", OpsMarket::priceList));
        ops.soap("GetPriceTrend", Op.custom("someInspections", OpsMarket::priceTrend));
        ops.soap("GetPriceDetails", Op.custom("someInspections", OpsMarket::priceDetails));

        // ---------------------------------------------------------------- supply and purchase posts
        ops.soap("MarketPublishingService", Op.insert("supplies").id("Guid").stamp("updateTime"));
        ops.soap("getSupplyData", Op.custom("supplies", OpsMarket::supplyList).sort("updateTime", true));
        ops.soap("GetCollectionSupplyList", Op.custom("supplies", OpsMarket::collectedSupplies).sort("updateTime", true));
        ops.soap("CollectionSupply", Op.custom("collections", OpsMarket::collect));
        ops.soap("AddMarketReply", Op.insert("marketReplies").id("Guid").stamp("datetime"));
        ops.soap("GetMarketReplyList", Op.custom("marketReplies", OpsMarket::replyList).sort("datetime", true));
        // Shared with other groups' screens: added here only when no other group's row answers them.
    }

    // ------------------------------------------------------------------ prices

    static double price(JsonObject row) {
        return Ops.num(str(row, "Price"));
    }

    static String day(JsonObject row) {
        String t = str(row, "UploadTime");
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    /** The reports of one dish: the average price per day (yyyy-MM-dd), oldest day first. */
    static TreeMap<String, Double> daily(Store s, String table, String dish) {
        TreeMap<String, double[]> sums = new TreeMap<>();
        for (JsonObject row : s.select(table, x -> str(x, "Dishes").equals(dish))) {
            double[] sum = sums.computeIfAbsent(day(row), k -> new double[2]);
            sum[0] += price(row);
            sum[1]++;
        }
        TreeMap<String, Double> out = new TreeMap<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) out.put(e.getKey(), e.getValue()[0] / e.getValue()[1]);
        return out;
    }

    /** The days within n days up to the dish's latest reported day. */
    static TreeMap<String, Double> lastDays(TreeMap<String, Double> daily, int n) {
        TreeMap<String, Double> out = new TreeMap<>();
        if (daily.isEmpty()) return out;
        String from = java.time.LocalDate.parse(daily.lastKey()).minusDays(n - 1).toString();
        out.putAll(daily.tailMap(from, true));
        return out;
    }

    /** "1" when the last value is above the one before, "2" when below, else "0". */
    static String trend(TreeMap<String, Double> daily) {
        if (daily.size() < 2) return "0";
        double last = daily.lastEntry().getValue(), before = daily.lowerEntry(daily.lastKey()).getValue();
        return last > before ? "1" : last < before ? "2" : "0";
    }

    static float round(double v) {
        return Math.round(v * 100) / 100f;
    }

    static JsonArray points(TreeMap<String, Double> days) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Double> e : days.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("day", e.getKey().substring(5));
            p.addProperty("Price", round(e.getValue()));
            a.add(p);
        }
        return a;
    }

    /** GetPriceList: each dish's latest report (newest first) with its trend against the day before. */
    static JsonElement priceList(Req r, Store s, Op op) {
        Map<String, JsonObject> latest = new TreeMap<>();
        for (JsonObject row : s.select(op.table, x -> true)) {
            JsonObject seen = latest.get(str(row, "Dishes"));
            if (seen == null || str(row, "UploadTime").compareTo(str(seen, "UploadTime")) > 0) latest.put(str(row, "Dishes"), row);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : latest.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("Dishes", str(row, "Dishes"));
            o.addProperty("Price", round(price(row)));
            o.addProperty("Specifications", str(row, "Specifications"));
            o.addProperty("Address", str(row, "FielAddressdName"));
            o.addProperty("UserID", str(row, "UserID"));
            o.addProperty("UploadTime", str(row, "UploadTime"));
            o.addProperty("trend", trend(daily(s, op.table, str(row, "Dishes"))));
            rows.add(o);
        }
        rows.sort((a, b) -> str(b, "UploadTime").compareTo(str(a, "UploadTime")));
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    /** GetPriceTrend: Dishes, data (最近七天 / 最近一个月) → the daily averages of that span. */
    static JsonElement priceTrend(Req r, Store s, Op op) {
        TreeMap<String, Double> all = daily(s, op.table, r.p("Dishes"));
        TreeMap<String, Double> days = lastDays(all, r.p("data").contains("月") ? 30 : 7);
        JsonObject o = new JsonObject();
        o.add("mListPriceEntity", points(days));
        o.addProperty("Dishes", r.p("Dishes"));
        o.addProperty("day_price", days.isEmpty() ? 0 : round(days.lastEntry().getValue()));
        o.addProperty("day", days.isEmpty() ? "" : days.lastKey());
        o.addProperty("trend", trend(days));
        o.addProperty("rally", trend(days).equals("2") ? "2" : "1");
        o.addProperty("data", days.isEmpty() ? "0" : "1");
        return o;
    }

    /** GetPriceDetails: Dishes → the latest day's average, its trend, and the last seven days' high, low and average. */
    static JsonElement priceDetails(Req r, Store s, Op op) {
        TreeMap<String, Double> week = lastDays(daily(s, op.table, r.p("Dishes")), 7);
        double max = week.isEmpty() ? 0 : java.util.Collections.max(week.values());
        double min = week.isEmpty() ? 0 : java.util.Collections.min(week.values());
        double sum = 0;
        for (double v : week.values()) sum += v;
        JsonObject o = new JsonObject();
        o.add("mListPriceEntity", points(week));
        o.addProperty("ave_price", week.isEmpty() ? "0" : String.format("%.2f", week.lastEntry().getValue()));
        o.addProperty("yester_trend", trend(week).equals("2") ? "2" : "1");
        o.addProperty("max_price", String.format("%.2f", max));
        o.addProperty("min_price", String.format("%.2f", min));
        o.addProperty("ave_seven", String.format("%.2f", week.isEmpty() ? 0 : sum / week.size()));
        return o;
    }

    // ------------------------------------------------------------------ supply and purchase posts

    static JsonObject user(Store s, String userId) {
        return s.first("users", x -> str(x, "userId").equals(userId));
    }

    /** A post as the lists read it: poster's name, head and phone, photos, reply and like counts, and the reader's flags. */
    static JsonObject post(Store s, JsonObject row, String reader) {
        final String guid = str(row, "Guid");
        JsonObject u = user(s, str(row, "UserID"));
        row.addProperty("Name", str(u, "userName"));
        row.addProperty("headPath", str(u, "headUrl"));
        row.addProperty("Telphone", str(u, "telphone"));
        JsonArray imgs = new JsonArray();
        for (JsonObject f : s.select("CommunicateFile", x -> str(x, "RecordID").equals(guid))) imgs.add(str(f, "url"));
        row.add("imgList", imgs);
        row.addProperty("reply", s.count("marketReplies", x -> str(x, "contentid").equals(guid)));
        row.addProperty("support", Ops.likes(s, guid));
        row.addProperty("supported", !reader.isEmpty() && s.count("supports", x -> str(x, "Guid").equals(guid) && str(x, "userId").equals(reader)) > 0);
        row.addProperty("collectioned", !reader.isEmpty() && s.count("collections", x -> str(x, "Guid").equals(guid) && str(x, "userId").equals(reader)) > 0);
        return row;
    }

    static JsonElement posts(Req r, Store s, Op op, List<JsonObject> rows, String reader) {
        for (JsonObject row : rows) post(s, row, reader);
        return op.list(r, s, rows);
    }

    /** getSupplyData: RecordType (1 supply, 2 purchase), Page, Size, Userid (the reader). */
    static JsonElement supplyList(Req r, Store s, Op op) {
        String type = r.p("RecordType");
        return posts(r, s, op, s.select(op.table, x -> type.isEmpty() || str(x, "RecordType").equals(type)), r.p("Userid"));
    }

    /** GetCollectionSupplyList: Page, Size, UserId → the posts that user collected. */
    static JsonElement collectedSupplies(Req r, Store s, Op op) {
        String user = r.p("UserId");
        return posts(r, s, op, s.select(op.table, x -> s.count("collections",
                c -> str(c, "userId").equals(user) && str(c, "Guid").equals(str(x, "Guid"))) > 0), user);
    }

    /** CollectionSupply: strJson {UserID, RecordID, Type} collects the post, or uncollects it when already collected. */
    static JsonElement collect(Req r, Store s, Op op) {
        JsonObject j = r.row();
        String user = str(j, "UserID"), guid = str(j, "RecordID");
        if (user.isEmpty() || guid.isEmpty()) return new JsonPrimitive("false");
        if (s.delete(op.table, x -> str(x, "userId").equals(user) && str(x, "Guid").equals(guid)) == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", user);
            row.addProperty("Guid", guid);
            row.addProperty("Type", str(j, "Type"));
            row.addProperty("CreateTime", Op.now());
            s.insert(op.table, row);
        }
        return new JsonPrimitive("true");
    }

    /** Support: RecordID, UserID, type, supportForUserid likes the record, or takes the like back. */
    static JsonElement support(Req r, Store s, Op op) {
        String user = r.p("UserID"), guid = r.p("RecordID");
        if (user.isEmpty() || guid.isEmpty()) return new JsonPrimitive("false");
        if (s.delete(op.table, x -> str(x, "userId").equals(user) && str(x, "Guid").equals(guid)) == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", user);
            row.addProperty("Guid", guid);
            row.addProperty("type", r.p("type"));
            row.addProperty("supportForUserid", r.p("supportForUserid"));
            row.addProperty("CreateTime", Op.now());
            s.insert(op.table, row);
        }
        return new JsonPrimitive("true");
    }

    /**
     * GetMarketReplyList: contentId, userId → the post's replies, newest first, as Reply rows: the
     * writer (stored under userName) as userid with name and head, the answered writer's name as
     * replyName, like count and the reader's flag.
     */
    static JsonElement replyList(Req r, Store s, Op op) {
        String reader = r.p("userId");
        List<JsonObject> rows = s.select(op.table, x -> str(x, "contentid").equals(r.p("contentId")));
        for (JsonObject row : rows) {
            final String guid = str(row, "Guid");
            JsonObject writer = user(s, str(row, "userName"));
            JsonObject answered = str(row, "commentName").isEmpty() ? null : user(s, str(row, "commentUserid"));
            row.addProperty("userid", str(row, "userName"));
            row.addProperty("name", str(writer, "userName"));
            row.addProperty("headPath", str(writer, "headUrl"));
            row.addProperty("replyName", str(answered, "userName"));
            row.addProperty("support", Ops.likes(s, guid));
            row.addProperty("supported", !reader.isEmpty() && s.count("supports", x -> str(x, "Guid").equals(guid) && str(x, "userId").equals(reader)) > 0);
        }
        return op.list(r, s, rows);
    }
}
