/*
 * Backend stand-in (see BackendServer): the operation rows of the community circle, chat, users, albums, experts, favourites, address book.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 * Tables: communicates (posts; their photos are the CommunicateFile upload rows with RecordID = Guid),
 * communicateReplies, supports and collections (userId, Guid: shared with the other groups), follows
 * (userId follows followId), experts, expertApplications, reports, photoAlbums, albumPhotos (photoId =
 * the album's guid), addressBooks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import static backend.Store.str;

class OpsCircle {
    static void add(Ops ops) {
        // ---------------------------------------------------------------- community circle
        ops.soap("GetCommunicateList", Op.custom("communicates", OpsCircle::communicateList).sort("datetime", true));
        ops.soap("GetCollectionList", Op.custom("communicates", OpsCircle::collectedPosts).sort("datetime", true));
        ops.soap("GetCommunicateDetail", Op.custom("communicates", OpsCircle::communicateDetail));
        ops.soap("AddCommunicate", Op.custom("communicates", OpsCircle::addCommunicate));
        ops.soap("GetReplyList", Op.custom("communicateReplies", OpsMarket::replyList).sort("datetime", false));
        ops.soap("AddCommunicateReply", Op.insert("communicateReplies").id("Guid").stamp("datetime"));
        ops.soap("GetReplyByUserID", Op.custom("communicateReplies", OpsCircle::myReplies));
        ops.soap("getReplyForMe", Op.custom("communicateReplies", OpsCircle::repliesForMe));
        ops.rest("/a/QuanZi/listData", Op.custom("communicates", OpsCircle::userPosts).sort("datetime", true).records()
                .reply(Op.Reply.CODE_DATA_STRING));

        // ---------------------------------------------------------------- reports on a user
        ops.soap("getReportByUser", Op.custom("reports", OpsCircle::reportedBy));
        ops.soap("ReportUser", Op.custom("reports", OpsCircle::reportUser));
        ops.soap("getReportList", Op.custom("reports", OpsCircle::reportList).sort("time", true));

        // ---------------------------------------------------------------- users, follows
        ops.rest("/UserManagement/UserService/findCircleFocusFans", Op.custom("follows", OpsCircle::focusFans)
                .reply(Op.Reply.CODE_DATA));
        ops.rest("/UserManagement/UserService/findFansList", Op.custom("follows", (r, s, op) -> followList(r, s, op, true))
                .records().reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/findFocusList", Op.custom("follows", (r, s, op) -> followList(r, s, op, false))
                .records().reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/a/QuanZi/farmcollection/save", Op.custom("follows", OpsCircle::follow).reply(Op.Reply.CODE_DATA));
        ops.rest("/mainController/searchUserMessage", Op.custom("users", OpsCircle::searchUsers).records()
                .reply(Op.Reply.CODE_DATA_STRING));

        // ---------------------------------------------------------------- albums
        ops.rest("/UserManagement/UserService/selectUserPhotoAlbum", Op.custom("photoAlbums", OpsCircle::albums).records()
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/addAndUpdateUserPhotoAlbum", Op.custom("photoAlbums", OpsCircle::saveAlbum)
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/deleteUserPhotoAlbum", Op.custom("photoAlbums", OpsCircle::deleteAlbum)
                .reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/selectUserAlbumDetails", Op.custom("albumPhotos", OpsCircle::albumPhotos)
                .sort("createTime", true).records().reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/selectUserOpenAlbumDetails", Op.custom("albumPhotos", OpsCircle::userPhotos)
                .sort("createTime", true).records().reply(Op.Reply.CODE_DATA_STRING));
        ops.rest("/UserManagement/UserService/addAndUpdateUserAlbumDetails", Op.custom("albumPhotos", OpsCircle::savePhotos)
                .reply(Op.Reply.CODE_DATA_STRING));

        // ---------------------------------------------------------------- experts
        ops.soap("GetExperList", Op.custom("experts", OpsCircle::experts));
        ops.soap("getApplicationStatus", Op.custom("expertApplications", OpsCircle::applicationStatus));
        ops.soap("ApplicationSpecialist", Op.custom("expertApplications", OpsCircle::applySpecialist));

        // ---------------------------------------------------------------- favourites
        ops.soap("getCollectNews", Op.custom("news", OpsCircle::collectedNews).sort("CreateTime", true));

        // ---------------------------------------------------------------- address book
        ops.soap("UploadAddressBook", Op.custom("addressBooks", OpsCircle::uploadAddressBook));
    }

    static JsonObject user(Store s, String id) {
        return s.first("users", x -> str(x, "userId").equals(id));
    }

    static boolean collected(Store s, String user, String guid) {
        return !user.isEmpty() && s.count("collections", x -> str(x, "userId").equals(user) && str(x, "Guid").equals(guid)) > 0;
    }

    /** A post as read by reader: its writer's name and head, photos, reply and like counts, the reader's flags. */
    static JsonObject post(Store s, JsonObject row, String reader) {
        final String guid = str(row, "Guid");
        JsonObject writer = user(s, str(row, "userID"));
        if (writer != null) {
            row.addProperty("userName", str(writer, "userName"));
            row.addProperty("headPath", str(writer, "headUrl"));
            row.addProperty("userRole", str(writer, "nUserType").equals("2") ? "1" : "0");
        }
        JsonArray imgs = row.has("imgList") && row.get("imgList").isJsonArray() ? row.getAsJsonArray("imgList") : new JsonArray();
        for (JsonObject f : s.select("CommunicateFile", x -> str(x, "RecordID").equals(guid))) imgs.add(str(f, "url"));
        row.add("imgList", imgs);
        row.addProperty("reply", s.count("communicateReplies", x -> str(x, "contentid").equals(guid)));
        row.addProperty("support", Ops.likes(s, guid));
        row.addProperty("supported", !reader.isEmpty() && s.count("supports", x -> str(x, "Guid").equals(guid) && str(x, "userId").equals(reader)) > 0);
        row.addProperty("collectioned", collected(s, reader, guid));
        return row;
    }

    static JsonElement posts(Req r, Store s, Op op, Predicate<JsonObject> where, String reader, String before) {
        List<JsonObject> rows = s.select(op.table, x -> where.test(x) && (before.isEmpty() || str(x, "datetime").compareTo(before) <= 0));
        for (JsonObject row : rows) post(s, row, reader);
        return op.list(r, s, rows);
    }

    /** GetCommunicateList: Page, Size, Datetime (rows not newer), UserId (the reader; with searchType "2" the writer). */
    static JsonElement communicateList(Req r, Store s, Op op) {
        final String user = r.p("UserId");
        boolean mine = r.p("searchType").equals("2");
        return posts(r, s, op, x -> !mine || str(x, "userID").equals(user), user, r.p("Datetime"));
    }

    /** GetCollectionList: Page, Size, UserId → the posts that user collected. */
    static JsonElement collectedPosts(Req r, Store s, Op op) {
        final String user = r.p("UserId");
        return posts(r, s, op, x -> collected(s, user, str(x, "Guid")), user, "");
    }

    /** /a/QuanZi/listData: pageNum, pageSize, startTime, userId (the writer), myId (the reader). */
    static JsonElement userPosts(Req r, Store s, Op op) {
        final String user = r.p("userId");
        return posts(r, s, op, x -> str(x, "userID").equals(user), r.p("myId"), r.p("startTime"));
    }

    /** GetCommunicateDetail: guid, userId → the post, "false" when it is gone. */
    static JsonElement communicateDetail(Req r, Store s, Op op) {
        JsonObject row = s.first(op.table, x -> str(x, "Guid").equals(r.p("guid")));
        return row == null ? new JsonPrimitive("false") : post(s, row, r.p("userId"));
    }

    /** AddCommunicate: strJson {Guid, content, datetime, userID}; the photos came before under RecordID = Guid. */
    static JsonElement addCommunicate(Req r, Store s, Op op) {
        JsonObject j = r.row();
        if (str(j, "content").trim().isEmpty() || str(j, "userID").isEmpty()) return new JsonPrimitive("false");
        if (str(j, "Guid").isEmpty()) j.addProperty("Guid", UUID.randomUUID().toString());
        if (str(j, "datetime").isEmpty()) j.addProperty("datetime", Op.now());
        j.addProperty("shareUrl", "");
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /** A reply as MyReplay: the reply, its writer, the post (Guid "" once the post is gone) and the answered reply. */
    static JsonObject myReplay(Store s, JsonObject reply, String reader) {
        JsonObject o = new JsonObject();
        JsonObject writer = user(s, str(reply, "userName"));
        JsonObject postRow = s.first("communicates", x -> str(x, "Guid").equals(str(reply, "contentid")));
        JsonObject answered = str(reply, "commentName").isEmpty() ? null
                : s.first("communicateReplies", x -> str(x, "Guid").equals(str(reply, "commentName")));
        JsonObject answeredUser = user(s, answered != null ? str(answered, "userName") : str(postRow, "userID"));
        o.addProperty("content", str(reply, "content"));
        o.addProperty("dateTime", str(reply, "datetime"));
        o.addProperty("userId", str(reply, "userName"));
        o.addProperty("userName", str(writer, "userName"));
        o.addProperty("headPath", str(writer, "headUrl"));
        o.addProperty("replyUserName", str(answeredUser, "userName"));
        o.addProperty("previousName", str(answeredUser, "userName"));
        o.addProperty("replyContent", answered != null ? str(answered, "content") : str(postRow, "content"));
        JsonObject p = postRow == null ? new JsonObject() : post(s, postRow, reader);
        if (postRow == null) p.addProperty("Guid", "");
        o.add("communicate", p);
        return o;
    }

    static JsonElement replays(Req r, Store s, Op op, Predicate<JsonObject> where, String reader) {
        List<JsonObject> rows = s.select(op.table, where);
        List<JsonObject> out = new ArrayList<>();
        rows.sort((a, b) -> str(b, "datetime").compareTo(str(a, "datetime")));
        for (JsonObject row : rows) out.add(myReplay(s, row, reader));
        return op.list(r, s, out);
    }

    /** GetReplyByUserID: userId, Page, Size → the replies that user wrote, newest first. */
    static JsonElement myReplies(Req r, Store s, Op op) {
        String user = r.p("userId");
        return replays(r, s, op, x -> str(x, "userName").equals(user), user);
    }

    /** getReplyForMe: userId, Page, Size, Datetime → others' replies on the user's posts or to the user's replies. */
    static JsonElement repliesForMe(Req r, Store s, Op op) {
        String user = r.p("userId"), before = r.p("Datetime");
        return replays(r, s, op, x -> !str(x, "userName").equals(user)
                && (before.isEmpty() || str(x, "datetime").compareTo(before) <= 0)
                && (str(x, "commentUserid").equals(user)
                || s.count("communicates", p -> str(p, "Guid").equals(str(x, "contentid")) && str(p, "userID").equals(user)) > 0), user);
    }

    // ------------------------------------------------------------------ reports

    /**
     * getReportByUser: tagUserid, userid → "true" while a report of that user by this one awaits its result,
     * else an empty answer (the app takes a "false" answer for a failed call).
     */
    static JsonElement reportedBy(Req r, Store s, Op op) {
        boolean open = s.count(op.table, x -> str(x, "tagUserid").equals(r.p("tagUserid"))
                && str(x, "userid").equals(r.p("userid")) && str(x, "checkType").isEmpty()) > 0;
        return new JsonPrimitive(open ? "true" : "");
    }

    /** ReportUser: data {guid, tagUserid, userid, datetime, reason, description, chatList} → a report awaiting review. */
    static JsonElement reportUser(Req r, Store s, Op op) {
        JsonObject j = JsonParser.parseString(r.p("data")).getAsJsonObject();
        if (str(j, "tagUserid").isEmpty() || str(j, "userid").isEmpty() || str(j, "reason").isEmpty()) return new JsonPrimitive("false");
        j.addProperty("stats", "待处理");
        j.addProperty("result", "");
        j.addProperty("checkType", "");
        j.addProperty("checkTime", "");
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /** getReportList: userid → that user's reports as RepotResult {time, user (the reported user's name), stats, result, checkType, checkTime}. */
    static JsonElement reportList(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, x -> str(x, "userid").equals(r.p("userid")));
        for (JsonObject row : rows) {
            row.addProperty("time", str(row, "datetime"));
            row.addProperty("user", str(user(s, str(row, "tagUserid")), "userName"));
        }
        return op.list(r, s, rows);
    }

    // ------------------------------------------------------------------ users and follows

    static boolean follows(Store s, String a, String b) {
        return !a.isEmpty() && s.count("follows", x -> str(x, "userId").equals(a) && str(x, "followId").equals(b)) > 0;
    }

    /** followType of b as seen by a: "0" not followed, "1" followed, "2" mutual. */
    static String followType(Store s, String a, String b) {
        if (!follows(s, a, b)) return "0";
        return follows(s, b, a) ? "2" : "1";
    }

    /** A users row as User: the area, the reader's followType and the counts. */
    static JsonObject userOut(Store s, JsonObject u, String reader) {
        String id = str(u, "userId");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"userId", "userName", "headUrl", "nUserType", "city", "country", "Province"}) o.addProperty(f, str(u, f));
        o.addProperty("province", str(u, "Province"));
        o.addProperty("nuserType", str(u, "nUserType"));
        o.addProperty("roleid", str(u, "isExpert").equals("1") ? "2" : "1");
        o.addProperty("userRole", str(u, "nUserType").equals("2") ? "1" : "0");
        o.addProperty("area", str(u, "Province") + str(u, "city") + str(u, "country"));
        o.addProperty("followType", followType(s, reader, id));
        o.addProperty("fansCount", s.count("follows", x -> str(x, "followId").equals(id)));
        o.addProperty("follewCount", s.count("follows", x -> str(x, "userId").equals(id)));
        return o;
    }

    /** findCircleFocusFans: recordId (the profile), userId (the reader) → {isFocus, fansNum, focusNum, circleNum}. */
    static JsonElement focusFans(Req r, Store s, Op op) {
        String id = r.p("recordId");
        JsonObject o = new JsonObject();
        o.addProperty("isFocus", followType(s, r.p("userId"), id));
        o.addProperty("fansNum", s.count(op.table, x -> str(x, "followId").equals(id)));
        o.addProperty("focusNum", s.count(op.table, x -> str(x, "userId").equals(id)));
        o.addProperty("circleNum", s.count("communicates", x -> str(x, "userID").equals(id)));
        return o;
    }

    /** findFansList / findFocusList: recordId, userId (the reader), pageNum, pageSize → the profile's fans or follows. */
    static JsonElement followList(Req r, Store s, Op op, boolean fans) {
        String id = r.p("recordId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.select(op.table, x -> str(x, fans ? "followId" : "userId").equals(id))) {
            JsonObject u = user(s, str(f, fans ? "userId" : "followId"));
            if (u != null) out.add(userOut(s, u, r.p("userId")));
        }
        return op.list(r, s, out);
    }

    /** farmcollection/save: userID, recordID (type 5, a user) → follows, or unfollows when already following. */
    static JsonElement follow(Req r, Store s, Op op) {
        String me = r.p("userID"), id = r.p("recordID");
        if (me.isEmpty() || id.isEmpty() || me.equals(id)) return new JsonPrimitive("false");
        if (s.delete(op.table, x -> str(x, "userId").equals(me) && str(x, "followId").equals(id)) == 0) {
            JsonObject row = new JsonObject();
            row.addProperty("guid", r.p("guid"));
            row.addProperty("userId", me);
            row.addProperty("followId", id);
            row.addProperty("CreateTime", Op.now());
            s.insert(op.table, row);
        }
        return new JsonPrimitive("true");
    }

    /** searchUserMessage: countryOrUserName, userId (the reader), pageNum, pageSize → users whose name or county holds the key. */
    static JsonElement searchUsers(Req r, Store s, Op op) {
        String key = r.p("countryOrUserName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.select(op.table, x -> str(x, "userName").contains(key) || str(x, "country").contains(key))) {
            out.add(userOut(s, u, r.p("userId")));
        }
        return op.list(r, s, out);
    }

    // ------------------------------------------------------------------ albums

    /** An album with its photo count and its newest photo as cover. */
    static JsonObject album(Store s, JsonObject row) {
        String guid = str(row, "guid");
        List<JsonObject> photos = s.select("albumPhotos", x -> str(x, "photoId").equals(guid));
        photos.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        row.addProperty("num", String.valueOf(photos.size()));
        row.addProperty("imgSrc", photos.isEmpty() ? "" : str(photos.get(0), "imgSrc"));
        return row;
    }

    /** selectUserPhotoAlbum: userId, [type 1: public only], pageNum, pageSize → albums, pinned first, then newest. */
    static JsonElement albums(Req r, Store s, Op op) {
        String user = r.p("userId"), type = r.p("type");
        List<JsonObject> rows = s.select(op.table, x -> str(x, "userId").equals(user) && (type.isEmpty() || str(x, "type").equals(type)));
        rows.sort((a, b) -> {
            boolean ta = str(a, "isTop").equals("true"), tb = str(b, "isTop").equals("true");
            return ta != tb ? (ta ? -1 : 1) : str(b, "time").compareTo(str(a, "time"));
        });
        for (JsonObject row : rows) album(s, row);
        return op.list(r, s, rows);
    }

    /** addAndUpdateUserPhotoAlbum: JSON PhotoAlbum {guid, title, type, isTop, userId} → saved ("true"); a title is required. */
    static JsonElement saveAlbum(Req r, Store s, Op op) {
        JsonObject j = r.row();
        if (str(j, "title").trim().isEmpty() || str(j, "userId").isEmpty()) return new JsonPrimitive("false");
        String guid = str(j, "guid");
        j.remove("num");
        j.remove("imgSrc");
        if (!guid.isEmpty() && s.update(op.table, x -> str(x, "guid").equals(guid), j) > 0) return new JsonPrimitive("true");
        if (guid.isEmpty()) j.addProperty("guid", UUID.randomUUID().toString());
        j.addProperty("time", Op.now());
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /** deleteUserPhotoAlbum: guid → the album and its photos are deleted. */
    static JsonElement deleteAlbum(Req r, Store s, Op op) {
        String guid = r.p("guid");
        if (s.delete(op.table, x -> str(x, "guid").equals(guid)) == 0) return new JsonPrimitive("false");
        s.delete("albumPhotos", x -> str(x, "photoId").equals(guid));
        return new JsonPrimitive("true");
    }

    /** selectUserAlbumDetails: photoId (the album), time (rows not newer), pageNum, pageSize → the album's photos. */
    static JsonElement albumPhotos(Req r, Store s, Op op) {
        String album = r.p("photoId"), before = r.p("time");
        return op.list(r, s, s.select(op.table, x -> str(x, "photoId").equals(album)
                && (before.isEmpty() || str(x, "createTime").compareTo(before) <= 0)));
    }

    /** selectUserOpenAlbumDetails: selectUserId, userId (the reader), time, pageNum, pageSize → the user's photos; others see public albums only. */
    static JsonElement userPhotos(Req r, Store s, Op op) {
        String owner = r.p("selectUserId"), before = r.p("time");
        boolean self = owner.equals(r.p("userId"));
        List<String> albums = new ArrayList<>();
        for (JsonObject a : s.select("photoAlbums", x -> str(x, "userId").equals(owner) && (self || str(x, "type").equals("1")))) {
            albums.add(str(a, "guid"));
        }
        return op.list(r, s, s.select(op.table, x -> albums.contains(str(x, "photoId"))
                && (before.isEmpty() || str(x, "createTime").compareTo(before) <= 0)));
    }

    /** addAndUpdateUserAlbumDetails: JSON [AlbumDetails {photoId (the target album), imgSrc, createTime}] → each photo moved there (by imgSrc), or added. */
    static JsonElement savePhotos(Req r, Store s, Op op) {
        if (r.json == null || !r.json.isJsonArray()) return new JsonPrimitive("false");
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            String album = str(p, "photoId"), img = str(p, "imgSrc");
            if (album.isEmpty() || s.count("photoAlbums", x -> str(x, "guid").equals(album)) == 0) return new JsonPrimitive("false");
            JsonObject move = new JsonObject();
            move.addProperty("photoId", album);
            if (s.update(op.table, x -> str(x, "imgSrc").equals(img), move) == 0) {
                p.addProperty("createTime", str(p, "createTime").isEmpty() ? Op.now() : str(p, "createTime"));
                s.insert(op.table, p);
            }
        }
        return new JsonPrimitive("true");
    }

    // ------------------------------------------------------------------ experts

    /**
     * GetExperList: UserId (the reader), plant ("1" provincial experts: no City; "2" city experts; else a crop,
     * "全部" all), City (the reader's city: city experts of other cities are left out), Type "1" (followed only).
     */
    static JsonElement experts(Req r, Store s, Op op) {
        String user = r.p("UserId"), plant = r.p("plant"), city = r.p("City");
        boolean followedOnly = r.p("Type").equals("1");
        List<JsonObject> rows = s.select(op.table, x -> {
            String c = str(x, "City");
            if (followedOnly) return collected(s, user, str(x, "userId"));
            if (!city.isEmpty() && !c.isEmpty() && !c.equals(city)) return false;
            if (plant.equals("1")) return c.isEmpty();
            if (plant.equals("2")) return !c.isEmpty();
            return plant.isEmpty() || plant.equals("全部") || str(x, "Profession").contains(plant);
        });
        for (JsonObject row : rows) row.addProperty("followed", collected(s, user, str(row, "userId")));
        return op.list(r, s, rows);
    }

    /** getApplicationStatus: Type "3" (expert), UserID → the user's applications, newest first; "flase" (sic) when none. */
    static JsonElement applicationStatus(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, x -> str(x, "UserId").equals(r.p("UserID")));
        if (rows.isEmpty()) return new JsonPrimitive("flase");
        rows.sort((a, b) -> str(b, "CreationTime").compareTo(str(a, "CreationTime")));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }

    /** ApplicationSpecialist: strJson {Record, UserId, RealName, ProfeField, TheTitle, Unit, Contents} → an application under review. */
    static JsonElement applySpecialist(Req r, Store s, Op op) {
        JsonObject j = r.row();
        if (str(j, "UserId").isEmpty() || str(j, "RealName").isEmpty()) return new JsonPrimitive("false");
        s.delete(op.table, x -> str(x, "UserId").equals(str(j, "UserId")));
        j.addProperty("ApplyType", "3");
        j.addProperty("ApplyState", "0");
        j.addProperty("CreationTime", Op.now());
        j.addProperty("ApprovalTime", "");
        j.addProperty("ThroughWhy", "");
        s.insert(op.table, j);
        return new JsonPrimitive("true");
    }

    /** getCollectNews: Page, Size, UserId → the news that user collected. */
    static JsonElement collectedNews(Req r, Store s, Op op) {
        String user = r.p("UserId");
        List<JsonObject> rows = s.select(op.table, x -> collected(s, user, str(x, "Guid")));
        for (JsonObject row : rows) row.addProperty("collectioned", true);
        return op.list(r, s, rows);
    }

    // ------------------------------------------------------------------ address book

    /**
     * UploadAddressBook: userId, strJson [BookEntity {Phone, Name}] → the contacts stored for the user; answers the
     * registered ones as BookEntity {Phone, Name, UserId, nUserType, technical_title (an expert's field), the_title (address)}.
     */
    static JsonElement uploadAddressBook(Req r, Store s, Op op) {
        String owner = r.p("userId");
        JsonArray out = new JsonArray();
        s.delete(op.table, x -> str(x, "owner").equals(owner));
        for (JsonElement e : JsonParser.parseString(r.p("strJson")).getAsJsonArray()) {
            JsonObject book = e.getAsJsonObject();
            String phone = str(book, "Phone").replace(" ", "").replace("-", "");
            JsonObject row = new JsonObject();
            row.addProperty("owner", owner);
            row.addProperty("Phone", str(book, "Phone"));
            row.addProperty("Name", str(book, "Name"));
            s.insert(op.table, row);
            JsonObject u = s.first("users", x -> !phone.isEmpty() && str(x, "telphone").equals(phone));
            if (u == null) continue;
            JsonObject expert = s.first("experts", x -> str(x, "userId").equals(str(u, "userId")));
            JsonObject o = new JsonObject();
            o.addProperty("Phone", str(book, "Phone"));
            o.addProperty("Name", str(book, "Name"));
            o.addProperty("UserId", str(u, "userId"));
            o.addProperty("nUserType", str(u, "nUserType"));
            o.addProperty("technical_title", expert == null ? "" : str(expert, "Profession"));
            o.addProperty("the_title", str(u, "address"));
            out.add(o);
        }
        return out;
    }
}
