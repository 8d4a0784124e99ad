/*
 * Backend stand-in (replaces the app's servers, see BackendServer): the operation table. One row per
 * SOAP operation of Service1.asmx (by name) and per REST/Retrofit/OCR path (matched on the path's
 * tail, so "/mainController/getPoster" answers http://…:9111/nnb/mainController/getPoster). Rows
 * that differ only in table and fields use the generic kinds of Op; the few that compute more have a
 * small handler below. Each group of screens adds its rows in its own Ops<Group> file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static backend.Store.str;

public class Ops {
    private final Map<String, Op> soap = new HashMap<>();
    private final Map<String, Op> rest = new HashMap<>();

    /** A SOAP operation of Service1.asmx (and of the soil-test WebService.asmx). */
    public Op soap(String name, Op op) {
        soap.put(name, op);
        return op;
    }

    /** A REST path: without its base ("/mainController/getPoster"), or with it where tails collide ("/ntb/…"). */
    public Op rest(String path, Op op) {
        rest.put(path.startsWith("/") ? path : "/" + path, op);
        return op;
    }

    public Op soap(String name) {
        return soap.get(name);
    }

    /** host:port + path first, then the path and each shorter tail of it. */
    public Op rest(String host, String path) {
        Op op = rest.get(host + path);
        String p = path;
        while (op == null && !p.isEmpty()) {
            op = rest.get(p);
            int i = p.indexOf('/', 1);
            p = i < 0 ? "" : p.substring(i);
        }
        return op;
    }

    public Ops() {
        // ---------------------------------------------------------------- core: start, home and accounts
        soap("Login", Op.custom("users", Ops::login));
        soap("Register", Op.custom("users", Ops::register));
        soap("SendCode", Op.insert("smsCodes").stamp("CreateTime"));
        soap("getParams", Op.custom("params", Ops::params));
        soap("updatePassWord", Op.custom("users", Ops::updatePassword));
        soap("getUserData", Op.get("users").eqAlways("UserID", "userId"));
        soap("updateUserInfo", Op.custom("users", Ops::updateUserInfo));
        rest("/FileHeadHandler.ashx", Op.custom("users", Ops::headImage));
        rest("/CrashHandler.ashx", Op.insert("CrashHandler").stamp("CreateTime"));
        soap("GetRegionById", Op.list("regions").eq("id", "parentId").eqAlways("type", "level").fields("Area,id"));
        soap("getDictionaryList", Op.list("dictionary").eq("typeName", "TypeName").eq("isVariety", "isVariety")
                .fields("name,TypeName,CanInput,SelectMore,UseValue,isVariety,id"));
        soap("GetDataDictionary", Op.list("dictionary").eqAlways("arrayName", "TypeName").text("", "{name}", ","));
        soap("getCropType", Op.list("cropTypes").eqAlways("type", "type").fields("Name=Name"));
        soap("Collection", Op.custom("collections", OpsMarket::collect));
        soap("Support", Op.custom("supports", OpsMarket::support));
        soap("GetCropVarietiesData", Op.list("varieties").fields("keyName,valueName,type"));
        soap("getCrops", Op.list("crops").fields("CropName,isField,isExpert,isBaiKe,FieldColor,isDiseaise"));
        soap("GetArticleNew", Op.custom("news", Ops::news).eq("type", "newsType").le("Datetime", "CreateTime").sort("CreateTime", true).page("Page", "Size")
                .mark("supported", "supports", "userId", "userId", "Guid", "Guid")
                .mark("collectioned", "collections", "userId", "userId", "Guid", "Guid"));
        soap("GetUsers", Op.list("users").eq("country", "country")
                .fields("id=userId,name=userName,telphone,address,isExpert,city,county=country,headUrl"));
        soap("GetWeather", Op.custom("weather", Ops::weather));
        soap("GetSomeInspections", Op.list("someInspections").sort("UploadTime", true).limit(5)
                .text("最近菜价：", "{Dishes}{Price}元{Specifications}", " "));
        soap("UploadSomeInspections", Op.insert("someInspections").id("Guid").stamp("UploadTime"));
        rest("/mainController/getPoster", Op.list("posters").sort("sort", false).reply(Op.Reply.CODE_DATA_STRING));
        rest("/Service1/getVideos", Op.list("videos").like("key", "title").like("userName", "userName")
                .sort("CreateTime", true).reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- Retrofit (textEntity/*, appbb/*)
        rest("/textEntity/list", Op.custom(null, Ops::entityList).reply(Op.Reply.RETRO));
        rest("/textEntity/save", Op.custom(null, Ops::entitySave).reply(Op.Reply.RETRO));
        rest("/textEntity/delete", Op.custom(null, Ops::entityDelete).reply(Op.Reply.RETRO));
        rest("/appbb/tbVegetablesReport/findYears", Op.custom(null, Ops::openYears).reply(Op.Reply.RETRO));

        // ---------------------------------------------------------------- business-licence OCR (plain stand-in)
        rest("/oauth/2.0/token", Op.custom(null, Ops::ocrToken));
        rest("/rest/2.0/ocr/v1/business_license", Op.custom("licences", Ops::ocrLicence));

        // ---------------------------------------------------------------- each group's rows
        OpsCircle.add(this);
        OpsInfo.add(this);
        OpsMarket.add(this);
        OpsFields.add(this);
        OpsSurveys.add(this);
        OpsServices.add(this);
    }

    // ------------------------------------------------------------------ handlers

    /** Login: TelPhone, PassWord → {"result":true,"message":{user}} when the stored password matches. */
    static JsonElement login(Req r, Store s, Op op) {
        String tel = r.p("TelPhone"), pw = r.p("PassWord");
        JsonObject u = s.first("users", x -> str(x, "telphone").equals(tel));
        JsonObject o = new JsonObject();
        if (u == null || !str(u, "password").equals(pw)) {
            o.addProperty("result", false);
            o.addProperty("message", u == null ? "用户不存在" : "密码错误");
            return o;
        }
        JsonObject seen = new JsonObject();
        seen.addProperty("LoginTime", Op.now());
        s.update("users", x -> str(x, "userId").equals(str(u, "userId")), seen);
        o.addProperty("result", true);
        o.add("message", op.out(u, r, s));
        return o;
    }

    /** updatePassWord: telphone, newpwd → "true" when that phone's user got the new password. */
    static JsonElement updatePassword(Req r, Store s, Op op) {
        JsonObject pw = new JsonObject();
        pw.addProperty("password", r.p("newpwd"));
        return new JsonPrimitive(!r.p("newpwd").isEmpty()
                && s.update("users", x -> str(x, "telphone").equals(r.p("telphone")), pw) > 0 ? "true" : "false");
    }

    /** updateUserInfo: strJSON {UserId, Name, City, Country, Township, Village, companyAddress | Sex, Birthday} → "true". */
    static JsonElement updateUserInfo(Req r, Store s, Op op) {
        JsonObject j = r.row();
        JsonObject u = new JsonObject();
        String[][] names = {{"Name", "userName"}, {"City", "city"}, {"Country", "country"}, {"Township", "Township"},
                {"Village", "Village"}, {"companyAddress", "companyAddress"}, {"Sex", "Sex"}, {"Birthday", "Birthday"}};
        for (String[] n : names) if (j.has(n[0])) u.addProperty(n[1], str(j, n[0]));
        if (j.has("City")) u.addProperty("address", str(j, "City") + str(j, "Country") + str(j, "Township") + str(j, "Village"));
        return new JsonPrimitive(s.update(op.table, x -> str(x, "userId").equals(str(j, "UserId")), u) > 0 ? "true" : "false");
    }

    /** FileHeadHandler.ashx (after the upload is stored): file, NetID → that user's headUrl is /HeadImg/<NetID>.png. */
    static JsonElement headImage(Req r, Store s, Op op) {
        JsonObject u = new JsonObject();
        u.addProperty("headUrl", "http://" + r.host + "/HeadImg/" + r.p("NetID") + ".png");
        return new JsonPrimitive(!r.files.isEmpty() && s.update(op.table, x -> str(x, "userId").equals(r.p("NetID")), u) > 0 ? "true" : "false");
    }

    /** Register: strJSON {userid, TelPhone, Password, username, Type, City, Country, Township, Village, …} → {"result","message"}. */
    static JsonElement register(Req r, Store s, Op op) {
        JsonObject j = r.row();
        String tel = str(j, "TelPhone");
        JsonObject o = new JsonObject();
        if (tel.isEmpty() || s.count("users", x -> str(x, "telphone").equals(tel)) > 0) {
            o.addProperty("result", false);
            o.addProperty("message", tel.isEmpty() ? "手机号为空" : "该手机号已注册");
            return o;
        }
        String city = str(j, "City");
        JsonObject cityRow = s.first("regions", x -> str(x, "Area").equals(city));
        JsonObject province = cityRow == null ? null : s.first("regions", x -> str(x, "id").equals(str(cityRow, "parentId")));
        JsonObject u = new JsonObject();
        u.addProperty("userId", str(j, "userid").isEmpty() ? UUID.randomUUID().toString() : str(j, "userid"));
        u.addProperty("userName", str(j, "username"));
        u.addProperty("telphone", tel);
        u.addProperty("password", str(j, "Password"));
        u.addProperty("nUserType", str(j, "Type"));
        u.addProperty("Province", province == null ? "" : str(province, "Area"));
        u.addProperty("city", city);
        u.addProperty("country", str(j, "Country"));
        u.addProperty("Township", str(j, "Township"));
        u.addProperty("Village", str(j, "Village"));
        u.addProperty("address", city + str(j, "Country") + str(j, "Township") + str(j, "Village"));
        u.addProperty("Sex", str(j, "Sex"));
        u.addProperty("Birthday", str(j, "Birthday"));
        u.addProperty("companyName", str(j, "companyName"));
        u.addProperty("companyAddress", str(j, "companyAddress"));
        u.addProperty("headUrl", "");
        for (String flag : new String[]{"specialType", "isVegetables", "EppoType", "isQuarantine", "isAdmin", "isExpert"}) {
            u.addProperty(flag, "0");
        }
        u.addProperty("CreateTime", Op.now());
        s.insert("users", u);
        o.addProperty("result", true);
        o.add("message", op.out(u, r, s));
        return o;
    }

    /** The app parameters {appCode, WxAppID, ip2, port2, ip3, port3, …} from the rows {name, value}. */
    static JsonElement params(Req r, Store s, Op op) {
        JsonObject o = new JsonObject();
        for (JsonObject row : s.select(op.table, x -> true)) o.addProperty(str(row, "name"), str(row, "value"));
        return o;
    }

    /** GetArticleNew (and searchNews): the articles that the filters select, each with its count of likes (table supports). */
    static JsonElement news(Req r, Store s, Op op) {
        List<JsonObject> rows = s.select(op.table, op.where(r));
        for (JsonObject row : rows) row.addProperty("support", likes(s, str(row, "Guid")));
        return op.list(r, s, rows);
    }

    /** The likes of an article, post or supply post: its rows in table supports. */
    static int likes(Store s, String guid) {
        return s.count("supports", x -> str(x, "Guid").equals(guid));
    }

    /** GetWeather: x, y, GpsCountry → the county's row, else the station nearest to x,y. */
    static JsonElement weather(Req r, Store s, Op op) {
        String county = r.p("GpsCountry");
        JsonObject w = county.isEmpty() ? null : s.first(op.table, x -> str(x, "county").equals(county));
        if (w == null) {
            double x = num(r.p("x")), y = num(r.p("y")), best = Double.MAX_VALUE;
            for (JsonObject row : s.select(op.table, t -> true)) {
                double d = Math.pow(num(str(row, "x")) - x, 2) + Math.pow(num(str(row, "y")) - y, 2);
                if (d < best) {
                    best = d;
                    w = row;
                }
            }
        }
        return w == null ? new JsonPrimitive("false") : op.out(w, r, s);
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Rows of table tableName whose fields equal those of the json parameter. */
    private static List<JsonObject> matching(Req r, Store s) {
        final JsonObject q = r.p("json").trim().startsWith("{") ? JsonParser.parseString(r.p("json")).getAsJsonObject() : new JsonObject();
        return s.select(r.p("tableName"), x -> {
            for (Map.Entry<String, JsonElement> e : q.entrySet()) if (!str(x, e.getKey()).equals(Op.text(e.getValue()))) return false;
            return true;
        });
    }

    /** textEntity/list: tableName, json (fields to match) → data [rows]. */
    static JsonElement entityList(Req r, Store s, Op op) {
        JsonArray a = new JsonArray();
        for (JsonObject row : matching(r, s)) a.add(row);
        return a;
    }

    /** textEntity/save: tableName, json → the row replaces the one with its guid, or is added. */
    static JsonElement entitySave(Req r, Store s, Op op) {
        JsonObject row = JsonParser.parseString(r.p("json")).getAsJsonObject();
        if (str(row, "guid").isEmpty()) row.addProperty("guid", UUID.randomUUID().toString());
        final String guid = str(row, "guid");
        s.delete(r.p("tableName"), x -> str(x, "guid").equals(guid));
        s.insert(r.p("tableName"), row);
        return new JsonPrimitive("true");
    }

    static JsonElement entityDelete(Req r, Store s, Op op) {
        List<JsonObject> rows = matching(r, s);
        for (final JsonObject row : rows) s.delete(r.p("tableName"), x -> str(x, "guid").equals(str(row, "guid")));
        return new JsonPrimitive(rows.isEmpty() ? "false" : "true");
    }

    /** findYears: tableName, userid → the last five years that the user has not yet reported (field "year"). */
    static JsonElement openYears(Req r, Store s, Op op) {
        int now = Calendar.getInstance().get(Calendar.YEAR);
        JsonArray a = new JsonArray();
        for (int y = now; y > now - 5; y--) {
            final String year = String.valueOf(y);
            if (s.count(r.p("tableName"), x -> str(x, "userId").equals(r.p("userid")) && str(x, "year").equals(year)) == 0) a.add(year);
        }
        return a;
    }

    /** OCR token: a fresh token. */
    static JsonElement ocrToken(Req r, Store s, Op op) {
        // Any request gets a fresh token, because the client's credentials are never checked here,
        // unlike an OAuth 2.0 token endpoint, which refuses a client it cannot authenticate.
        JsonObject o = new JsonObject();
        o.addProperty("access_token", UUID.randomUUID().toString());
        o.addProperty("expires_in", 2592000);
        return o;
    }

    /**
     * Business-licence OCR (plain stand-in): no reading of text. A picture is known by its average
     * hash (8 x 8 cells, each brighter than the mean or not, as 16 hex digits), which a re-encoded copy
     * keeps (the app sends its photo recompressed as JPEG). The licence row whose "image" is that hash
     * is sent as words_result {field:{words}}; an unknown picture gets no words. The seeded licence's
     * picture is backend/licence.png.
     */
    static JsonElement ocrLicence(Req r, Store s, Op op) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.p("image"))));
        double[] cells = new double[64];
        double mean = 0;
        for (int y = 0; img != null && y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                double grey = ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3.0;
                cells[y * 8 / img.getHeight() * 8 + x * 8 / img.getWidth()] += grey;
                mean += grey / 64;
            }
        }
        long bits = 0;
        for (double c : cells) bits = bits << 1 | (c > mean ? 1 : 0);
        final String hash = String.format("%016x", bits);
        JsonObject lic = img == null ? null : s.first(op.table, x -> str(x, "image").equals(hash));
        JsonObject words = new JsonObject();
        if (lic != null) {
            for (Map.Entry<String, JsonElement> e : lic.entrySet()) {
                if (e.getKey().equals("image")) continue;
                JsonObject w = new JsonObject();
                w.add("words", e.getValue());
                words.add(e.getKey(), w);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("log_id", System.currentTimeMillis());
        o.addProperty("words_result_num", words.size());
        o.add("words_result", words);
        return o;
    }
}
