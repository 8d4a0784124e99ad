/*
 * Backend stand-in (see BackendServer): the operation rows of fields on a map, a field's dashboard, soil-test fertilization advice, technical services.
 * Rows are added as in Ops; data for them is seeded from backend/seed-*.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Locale;

import static backend.Store.str;

class OpsFields {
    /** The soil-test formula operations (WebService.asmx), one per crop; their rows are in table shifeiFormula. */
    static final String[] SHIFEI = {"ShuiDao", "XiQing", "QingZhuYuMi", "XiaoMai", "YuMi", "HuLuoBo", "LaJiao",
            "FanQie", "MaLingShu", "YouSong", "YunShan", "HuangGua"};

    static void add(Ops ops) {
        // ---------------------------------------------------------------- my fields
        // startTime is a year ("" = all years); a field belongs to the year it was created in
        ops.soap("GetFarmField", Op.list("farming").eqAlways("UserId", "userId").like("startTime", "createTime")
                .sort("createTime", true));
        ops.soap("GetFarmFieldFarmers", Op.list("farming").eqAlways("UserId", "userId").fix("field_type", "1")
                .like("startTime", "createTime").sort("createTime", true));
        ops.soap("AddFarmField", Op.custom("farming", OpsFields::saveField));
        ops.soap("AddFarmFieldFarmers", Op.custom("farming", OpsFields::saveField));
        ops.soap("DeleteFarmField", Op.delete("farming").eqAlways("Guid", "guid"));
        ops.soap("DeleteFarmFieldFarmers", Op.delete("farming").eqAlways("Guid", "guid"));
        ops.soap("GetFarmFieldMedia", Op.custom("FileFarmingFile", OpsFields::media));
        ops.soap("getFarmFiledType", Op.list("farmFiledTypes").eqAlways("Name", "Name").fields("Type=Type,Para=Para"));
        ops.soap("getDynamicField", Op.list("dynamicFields").eqAlways("text_type", "text_type"));

        // ---------------------------------------------------------------- a field's dashboard
        ops.soap("GetWithinFarmField", Op.list("farming").eqAlways("farmingId", "field_type_guid")
                .eqAlways("UserId", "userId"));
        ops.soap("GetFarmRecords", Op.custom("farmRecords", OpsFields::farmRecords));
        ops.soap("UploadFarmRecords", Op.insert("farmRecords").id("Guid"));
        ops.rest("/FarmService/MainService/findFertilityDynamic", Op.custom(null, OpsFields::fertilityDynamic)
                .reply(Op.Reply.CODE_DATA));

        // ---------------------------------------------------------------- soil-test fertilization advice
        ops.soap("GetMapTypeAll", Op.list("mapTypes").fields("Name=Name,Type=Type"));
        ops.soap("GetMapType", Op.custom("mapTypes", OpsFields::mapType));
        ops.soap("GetZWType", Op.list("zwTypes").eqAlways("type", "county").text("", "{crops}", ","));
        for (String crop : SHIFEI) {
            ops.soap("GetShiFeiFangAn" + crop, Op.custom("shifeiFormula", OpsFields::formula));
        }

        // ---------------------------------------------------------------- technical services
        ops.soap("getAgriculturalType", Op.list("farmFiledTypes").eqAlways("type", "Name").fields("Type=Type,Para=Para"));
        ops.soap("getServiceGoodsList", Op.custom("agriServices", OpsFields::serviceGoods));
    }

    /** AddFarmField(Farmers): strJSON = the field; replaces the row with its guid, or adds it. The snapshot uploaded to FileField.ashx becomes its picture. */
    static JsonElement saveField(Req r, Store s, Op op) {
        JsonObject row = r.row();
        final String guid = str(row, "guid");
        if (guid.isEmpty() || str(row, "userId").isEmpty()) return new JsonPrimitive("false");
        JsonObject snapshot = s.first("FileField", x -> str(x, "guid").equals(guid));
        if (snapshot != null) row.addProperty("img_path", str(snapshot, "url"));
        if (str(row, "createTime").isEmpty()) row.addProperty("createTime", Op.now());
        s.delete(op.table, x -> str(x, "guid").equals(guid));
        s.insert(op.table, row);
        return new JsonPrimitive("true");
    }

    /** GetFarmFieldMedia: Guid → the photos uploaded for that field (FileFarmingFile.ashx, RecordID). */
    static JsonElement media(Req r, Store s, Op op) {
        final String guid = r.p("Guid");
        JsonArray a = new JsonArray();
        for (JsonObject f : s.select(op.table, x -> str(x, "RecordID").equals(guid))) {
            JsonObject m = new JsonObject();
            m.addProperty("RecordID", guid);
            m.addProperty("Guid", str(f, "Guid"));
            m.addProperty("filelastname", str(f, "filelastname"));
            m.addProperty("phototime", str(f, "phototime"));
            m.addProperty("filepath", str(f, "url"));
            a.add(m);
        }
        return a;
    }

    /** GetFarmRecords: FarmingId → the field's farm-work records, newest first, each with its first photo. */
    static JsonElement farmRecords(Req r, Store s, Op op) {
        final String field = r.p("FarmingId");
        List<JsonObject> rows = s.select(op.table, x -> str(x, "Field_Id").equals(field));
        rows.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            JsonObject photo = s.first("FileFarmingFile", x -> str(x, "RecordID").equals(str(row, "Guid")));
            o.addProperty("imgurl", photo == null ? "" : str(photo, "url"));
            a.add(o);
        }
        return a;
    }

    /** findFertilityDynamic: crops, region → the crop's growth periods and important farm work (the region's rows, else the crop's general ones). */
    static JsonElement fertilityDynamic(Req r, Store s, Op op) {
        JsonObject data = new JsonObject();
        for (String table : new String[]{"fertilityDynamic", "importantFarmings"}) {
            final String crops = r.p("crops"), region = r.p("region");
            List<JsonObject> rows = s.select(table, x -> str(x, "crops").equals(crops) && str(x, "region").equals(region));
            if (rows.isEmpty()) rows = s.select(table, x -> str(x, "crops").equals(crops) && str(x, "region").isEmpty());
            JsonArray a = new JsonArray();
            for (JsonObject row : rows) a.add(row);
            data.add(table, a);
        }
        return data;
    }

    /** GetMapType: city, country → the soil-map layer index of the county (else the city), "" when unknown. */
    static JsonElement mapType(Req r, Store s, Op op) {
        for (String name : new String[]{r.p("country"), r.p("city")}) {
            JsonObject row = name.isEmpty() ? null : s.first(op.table, x -> str(x, "Name").equals(name));
            if (row != null) return new JsonPrimitive(str(row, "Type"));
        }
        return new JsonPrimitive("");
    }

    /**
     * GetShiFeiFangAn<crop>: the plot's soil values (YouXiaoLin 有效磷 mg/kg, SuXiaoJia 速效钾 mg/kg,
     * JianJieDan 碱解氮 mg/kg) and a target yield (MuBiaoChanLiang kg/亩, else the crop's usual one) →
     * two schemes by the nutrient balance method: nutrient need = yield/100 × uptake, soil supply =
     * value × 0.15 × correction (P and K as P2O5 and K2O), fertilizer nutrient = (need − supply) /
     * utilization; base N is the crop's share, the rest is top-dressed as urea.
     * [0]: diammonium phosphate (18-46-0, limited by the base N), triple superphosphate for the rest of
     * the P, potassium sulphate (50%), urea; and the compound fertilizer 15-15-15 covering the smallest
     * base nutrient, with superphosphate and potassium sulphate for the rest. [1]: urea,
     * superphosphate (12%), potassium sulphate.
     */
    static JsonElement formula(Req r, Store s, Op op) {
        JsonObject f = s.first(op.table, x -> str(x, "method").equals(r.soapOp));
        if (f == null) return new JsonArray();
        double yield = num(r.p("MuBiaoChanLiang")) > 0 ? num(r.p("MuBiaoChanLiang")) : num(str(f, "yield"));
        double n = pure(yield * num(str(f, "N")) / 100, num(r.p("JianJieDan")) * 0.15 * num(str(f, "soilN")), num(str(f, "useN")));
        double p = pure(yield * num(str(f, "P2O5")) / 100, num(r.p("YouXiaoLin")) * 2.29 * 0.15 * num(str(f, "soilP")), num(str(f, "useP")));
        double k = pure(yield * num(str(f, "K2O")) / 100, num(r.p("SuXiaoJia")) * 1.2 * 0.15 * num(str(f, "soilK")), num(str(f, "useK")));
        double baseN = n * num(str(f, "baseN"));
        double top = (n - baseN) / 0.46;

        JsonObject one = new JsonObject();
        double dap = Math.min(p / 0.46, baseN / 0.18);
        one.addProperty("Base_LinErAn", kg(dap));
        one.addProperty("Base_NiaoSuTanAn", kg((baseN - dap * 0.18) / 0.46));
        one.addProperty("Base_ZhongGaiPuGai", kg((p - dap * 0.46) / 0.46));
        one.addProperty("Base_LvHuaJiaLiuSuanJia", kg(k / 0.5));
        one.addProperty("Zhui_ShuiFeiNiaoSu", kg(top));
        double compound = Math.min(baseN, Math.min(p, k)) / 0.15;
        one.addProperty("Base_FuHunFei", kg(compound));
        one.addProperty("FuHunFei_N", "15");
        one.addProperty("FuHunFei_P", "15");
        one.addProperty("FuHunFei_K", "15");
        one.addProperty("Base_FuHunFei_ZhongGaiPuGai", kg((p - compound * 0.15) / 0.12));
        one.addProperty("Base_FuHunFei_LvHuaJiaLiuSuanJia", kg((k - compound * 0.15) / 0.5));
        one.addProperty("Z_N", kg(n));
        one.addProperty("Z_P", kg(p));
        one.addProperty("Z_K", kg(k));

        JsonObject two = new JsonObject();
        two.addProperty("Base_NiaoSuTanAn", kg(baseN / 0.46));
        two.addProperty("Base_LinErAn", kg(0));
        two.addProperty("Base_ZhongGaiPuGai", kg(p / 0.12));
        two.addProperty("Base_LvHuaJiaLiuSuanJia", kg(k / 0.5));
        two.addProperty("Zhui_ShuiFeiNiaoSu", kg(top));
        two.addProperty("Z_N", kg(n));
        two.addProperty("Z_P", kg(p));
        two.addProperty("Z_K", kg(k));

        JsonArray a = new JsonArray();
        a.add(one);
        a.add(two);
        return a;
    }

    static double pure(double need, double supply, double use) {
        return use <= 0 ? 0 : Math.max(need - supply, 0) / use;
    }

    static String kg(double v) {
        return String.format(Locale.US, "%.1f", Math.max(v, 0));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** getServiceGoodsList: a store's services (ServiceGUID), or the technical services of a type and city ("全部" = any). */
    static JsonElement serviceGoods(Req r, Store s, Op op) throws Exception {
        if (r.has("ServiceGUID")) return Op.list("serviceGoods").eqAlways("ServiceGUID", "ServiceGUID").run(r, s);
        final String type = r.p("type"), city = r.p("city");
        JsonArray a = new JsonArray();
        for (JsonObject row : s.select(op.table, x -> (type.isEmpty() || type.equals("全部") || str(x, "serviceType").equals(type))
                && (city.isEmpty() || city.equals("全部") || str(x, "city").equals(city)))) {
            a.add(row);
        }
        return a;
    }
}
