/*
 * Wraps one writable SQLite connection and gives read and write helpers for the app's local
 * tables: declarations, farming plots, a region tree, dictionary entries, search history, crops,
 * tasks, photo media and a table list. Many records keep a few lookup columns for where clauses,
 * plus the whole object serialized to JSON by Gson in a value column, which reads parse back into
 * the entity. Most save methods first query by guid or key and then choose insert or update, so
 * saving again replaces the data instead of adding a row. The connection is opened in the
 * constructor and stays open until close(), which queryNos and insertNo call themselves.
 */
package com.android.nnb.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.nnb.entity.CityEntity;
import com.android.nnb.entity.Farming;
import com.android.nnb.entity.Pests;
import com.android.nnb.photo.MediaEntity;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.TaskEntity;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseUtil {
    /**
     * Helper and database are opened together in the constructor, and every method uses mDb
     * directly, so calls made after close() run against a closed database.
     */
    DataBaseOpenHelper helper;
    SQLiteDatabase mDb;
    /**
     * Formats createTime in searchHistory; the fields run from year to second and are zero padded,
     * so text order matches time order ("09:05:00" sorts before "10:00:00"), which the "createTime
     * desc" order in searchHistoryList relies on.
     */
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 打开可写数据库
     */
    public DataBaseUtil() {
        helper = new DataBaseOpenHelper();
        // The database is opened as soon as the object is built, so each instance holds a
        // connection until close() is called.
        mDb = helper.getWritableDatabase();
    }

    /**
     * 关闭
     */
    public void close() {
        helper.close();
        mDb.close();
    }

    /**
     * Upserts a declaration keyed by the bundle's "guid" and stores its "json" string as data. The
     * result depends on the branch: the new row id from insert (-1 if the insert fails), or the
     * number of rows updated, such as 1, when the guid already existed.
     */
    public long insertDeclare(Bundle bundle) {
        long id = -1;
        String guid = bundle.getString("guid");
        String jsonStr = bundle.getString("json");
        Cursor cursor = mDb.query("declaredate", new String[]{"guid"}, "guid = ? ",
                new String[]{guid}, null, null, null);
        // moveToNext is true only if at least one row matched, so this is an existence check; the
        // cursor is closed before the write.
        boolean isHas = cursor.moveToNext();
        cursor.close();

        if (!isHas) {
            ContentValues cv = new ContentValues();
            cv.put("guid", guid);
            cv.put("data", jsonStr);
            id = mDb.insert("declaredate", null, cv);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("data", jsonStr);
            id = mDb.update("declaredate", cv, "guid = ? ",
                    new String[]{guid});
        }

        return id;
    }

    /**
     * Returns the data of the last matching row, or "" if no row matches or the query throws.
     */
    public String queryDeclare(String guid) {
        String data = "";
        try {
            Cursor cursor = mDb.query("declaredate",
                    new String[]{"data"}, "guid = ?",
                    new String[]{guid}, null, null, null);
            while (cursor.moveToNext()) {
                data = cursor.getString(cursor.getColumnIndex("data"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void deleteDeclare(String guid) {
        mDb.delete("declaredate", "guid = ? ", new String[]{guid});
    }

    /**
     * 保存案区信息
     */
    public long insertFarming(Farming farming) {
        // Checks for the plot by guid. A new plot stores userid and createTime, which
        // searchFarmings filters and sorts on. An existing plot gets only name, plant and JSON
        // rewritten, so its owner and creation time stay as first saved. The result is a row id or
        // an updated-row count, as in insertDeclare.
        long id = -1;
        Cursor cursor = mDb.query("farming", new String[]{"guid"}, "guid = ? ",
                new String[]{farming.guid}, null, null, null);
        boolean isHas = cursor.moveToNext();
        cursor.close();

        Gson gson = new Gson();
        // The object is serialized once and used in both branches, so the value column always
        // matches the latest state of the entity.
        String json = gson.toJson(farming);

        if (!isHas) {
            ContentValues cv = new ContentValues();
            cv.put("guid", farming.guid);
            cv.put("userid", farming.userId);
            cv.put("farmingName", farming.name);
            cv.put("createTime", farming.createTime);
            cv.put("plant", farming.plant);
            cv.put("value", json);
            id = mDb.insert("farming", null, cv);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("farmingName", farming.name);
            cv.put("plant", farming.plant);
            cv.put("value", json);
            id = mDb.update("farming", cv, "guid = ? ",
                    new String[]{farming.guid});
        }
        return id;
    }

    /**
     * Returns the numbers stored for tabName. When none exist, it seeds the table with "1", "2"
     * and "3" and returns those. Both branches call close(), so this object can run no further
     * queries afterwards.
     */
    public String[] queryNos(String tabName) {
        List<String> listNo = new ArrayList<>();
        String[] result = {"1", "2", "3"};
        try {
            Cursor cursor = mDb.query("noTab",
                    new String[]{"number"}, "tabName = ?", new String[]{tabName},
                    null, null, null);
            while (cursor.moveToNext()) {
                listNo.add(cursor.getString(cursor.getColumnIndex("number")));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        // An empty list also results when the query throws, and then the default numbers are
        // inserted.
        if (listNo.size() != 0) {
            close();
            return listNo.toArray(new String[listNo.size()]);
        } else {
            insertNo(tabName, result);
            close();
            return result;
        }
    }


    /**
     * Inserts one noTab row per string with no duplicate check, so two calls for the same tabName
     * store each number twice; the connection is closed when done.
     */
    public void insertNo(String tabName, String[] result) {
        for (String s : result) {
            ContentValues cv = new ContentValues();
            cv.put("tabName", tabName);
            cv.put("number", s);
            mDb.insert("noTab", null, cv);
        }
        close();
    }


    public void clearFarming() {
        mDb.delete("farming", null, null);
    }


    /**
     * Deletes one plot by guid, whereas clearFarming removes the plots of every user.
     */
    public void deleteField(String guid) {
        mDb.delete("farming", "guid = ? ", new String[]{guid});

    }

    /**
     * 查询案区
     */
    public List<Farming> searchFarmings(String userId) {
        // Loads one user's plots, newest createTime first, by parsing each row's JSON value back
        // into a Farming.
        List<Farming> farmings = new ArrayList<Farming>();
        try {
            Gson gson = new Gson();
            Cursor cursor = mDb.query("farming", new String[]{"value"},
                    "userid = ? ", new String[]{userId},
                    null, null, "createTime desc");
            while (cursor.moveToNext()) {
                // The value is read as a blob and decoded with the platform default charset; the
                // JSONObject round trip parses the text before Gson maps it.
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("value"));
                String json = new String(blob);
                JSONObject jObject = new JSONObject(json);
                farmings.add(gson.fromJson(jObject.toString(), Farming.class));
            }
            cursor.close();
        } catch (Exception e) {
            // A row that fails to parse ends the loop, so the list holds only the plots read
            // before it.
            e.printStackTrace();
        }
        return farmings;
    }

    /**
     * Returns true as soon as one region row exists; the loop breaks after the first row.
     */
    public boolean hastDistrict() {
        boolean hasD = false;
        Cursor cursor = mDb.query("region", new String[]{"area"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            hasD = true;
            break;
        }
        cursor.close();
        return hasD;
    }

    public void clearDistrict() {
        mDb.delete("region", null, null);
    }

    /**
     * Inserts each element's "Area" and "id" under the given parentId, so each call builds one
     * level of the region tree. A missing key throws and leaves the rows already inserted in
     * place.
     */
    public void insertDistrict(JSONArray arr, String parentId) throws Exception {

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);

            ContentValues cv = new ContentValues();
            cv.put("area", obj.getString("Area"));
            cv.put("id", obj.getString("id"));
            cv.put("parentid", parentId);
            mDb.insert("region", null, cv);
        }

    }

    public List<CityEntity> getDistrict(String parentid) {
        List<CityEntity> result = new ArrayList<CityEntity>();

        // The single string "area,id" expands to both columns in the generated SQL. Grouping by
        // area returns one row per distinct area name under the parent.
        Cursor cursor = mDb.query("region", new String[]{"area,id"}, "parentid = ?", new String[]{parentid}, "area", null, null);

        while (cursor.moveToNext()) {
            String area = cursor.getString(cursor.getColumnIndex("area"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            result.add(new CityEntity(area, id));
        }
        cursor.close();
        return result;
    }

    /**
     * Matches by name across all levels of the tree. If several rows share the name, the id of the
     * last row returned wins, and "" means no match.
     */
    public String getRegionIdByName(String areaName) {

        String result = "";

        Cursor cursor = mDb.query("region", new String[]{"id"}, "area = ?",
                new String[]{areaName}, "area", null, null);

        while (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return result;
    }

    public void clearDiationary() {
        mDb.delete("Dictionary", null, null);
    }

    /**
     * Stores one key and value pair under a type with no duplicate check, so loading the same
     * entries twice keeps both copies.
     */
    public void insertDiationary(String key, String value, String type) {
        ContentValues cv = new ContentValues();
        cv.put("keyName", key);
        cv.put("valueName", value);
        cv.put("type", type);
        mDb.insert("Dictionary", null, cv);
    }

    /**
     * Same existence test as hastDistrict, applied to the Dictionary table.
     */
    public boolean hasDiationary() {
        boolean hasD = false;
        Cursor cursor = mDb.query("Dictionary", new String[]{"keyName"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            hasD = true;
            break;
        }
        cursor.close();
        return hasD;
    }


    /**
     * Returns every valueName for the key and type pair in query order; an empty array means no
     * match or a failed query.
     */
    public String[] getDictionarys(String keyName, String type) {
        List<String> result = new ArrayList<>();
        try {
            Cursor cursor = mDb.query("Dictionary",
                    new String[]{"valueName"}, "keyName = ? and type = ?",
                    new String[]{keyName, type}, null,
                    null, null);
            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor
                        .getColumnIndex("valueName"));
                result.add(value);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Runs a substring search: valueName is wrapped in % on both sides, so "ab" matches "xaby".
     * Any % or _ in the input also acts as a wildcard.
     */
    public String[] searchDictionarys(String keyName, String valueName) {
        List<String> result = new ArrayList<>();
        try {
            Cursor cursor = mDb.query("Dictionary",
                    new String[]{"valueName"},
                    "keyName = ? and valueName like? ",
                    new String[]{keyName, "%" + valueName + "%"}, null,
                    null, null);
            while (cursor.moveToNext()) {
                String value = cursor
                        .getString(cursor.getColumnIndex("valueName"));
                result.add(value);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result.toArray(new String[result.size()]);
    }


    /**
     * 新增返回 1，已存在则更新时间并返回 0
     */
    public long insertSearchKey(String keyName) {
        long id = -1;
        Cursor cursor = mDb.query("searchHistory", new String[]{"keyName"},
                "keyName = ? ", new String[]{keyName}, null, null, null);
        boolean isHas = cursor.moveToNext();
        cursor.close();

        if (!isHas) {
            ContentValues cv = new ContentValues();
            cv.put("keyName", keyName);
            // A new key starts with the current time, and a repeat search refreshes it, which
            // moves the key to the top of searchHistoryList.
            cv.put("createTime", dfTime.format(new Date()));
            mDb.insert("searchHistory", null, cv);
            id = 1;
        } else {
            ContentValues cv = new ContentValues();
            cv.put("createTime", dfTime.format(new Date()));
            mDb.update("searchHistory", cv, "keyName = ? ",
                    new String[]{keyName});
            id = 0;
        }

        return id;
    }


    /**
     * With isAll, keyName is ignored and every history row is removed; the result is the number of
     * rows deleted.
     */
    public int deleteSearchHistory(String keyName, boolean isAll) {
        int result = -1;
        if (isAll) {
            result = mDb.delete("searchHistory", null, null);
        } else {
            result = mDb.delete("searchHistory", "keyName = ? ",
                    new String[]{keyName});
        }
        return result;
    }

    public List<String> searchHistoryList(String keyName) {
        List<String> result = new ArrayList<>();
        try {
            Cursor cursor = null;
            // An empty keyName lists the full history; any other value uses a substring match.
            // Both put the most recent search first. A null keyName throws here, and the catch
            // returns an empty list.
            if (keyName.equals("")) {
                cursor = mDb.query("searchHistory", new String[]{"keyName"},
                        null, null, null, null,
                        "createTime desc");
            } else {
                cursor = mDb.query("searchHistory", new String[]{"keyName"},
                        "keyName like? ", new String[]{"%" + keyName + "%"},
                        null, null, "createTime desc");
            }
            while (cursor.moveToNext()) {
                String key = cursor
                        .getString(cursor.getColumnIndex("keyName"));
                result.add(key);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * The flags are copied as strings from the JSON, and getCrops compares them with "1"; value is
     * stored empty. A missing key throws before the insert, so that crop is skipped.
     */
    public void insertCrop(JSONObject jsonObject) {
        try {
            ContentValues values = new ContentValues();
            values.put("CropName", jsonObject.getString("CropName"));
            values.put("isField", jsonObject.getString("isField"));
            values.put("isExpert", jsonObject.getString("isExpert"));
            values.put("isBaiKe", jsonObject.getString("isBaiKe"));
            values.put("FieldColor", jsonObject.getString("FieldColor"));
            values.put("isDiseaise", jsonObject.getString("isDiseaise"));
            values.put("value", "");
            mDb.insert("crop", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String[] getCrops(String type) {
        List<String> nameList = new ArrayList<>();
        try {
            String where = null;
            String[] whereArgs = null;
            // Each recognized type selects crops whose matching flag is "1". Any other type leaves
            // where null, so every crop is returned. A null type throws in the switch and gives an
            // empty array.
            switch (type) {
                case "百科":
                    where = "isBaiKe = ?";
                    whereArgs = new String[]{"1"};
                    break;
                case "需求":
                    where = "isDiseaise = ?";
                    whereArgs = new String[]{"1"};

                    break;
                case "田块":
                    where = "isField = ?";
                    whereArgs = new String[]{"1"};

                    break;
                case "专家":
                    where = "isExpert = ?";
                    whereArgs = new String[]{"1"};
                    break;
            }
            Cursor cursor = mDb.query("crop", new String[]{"CropName"},
                    where, whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                String key = cursor
                        .getString(cursor.getColumnIndex("CropName"));
                nameList.add(key);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameList.toArray(new String[nameList.size()]);

    }

    /**
     * Returns the color of the last crop row with this name, or "" if none matches, and
     * updateFieldColor stores that value.
     */
    public String getFieldColor(String crop) {
        String color = "";
        try {

            Cursor cursor = mDb.query("crop", new String[]{"FieldColor"},
                    "CropName = ?", new String[]{crop}, null, null, null);
            while (cursor.moveToNext()) {
                color = cursor.getString(cursor
                        .getColumnIndex("FieldColor"));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    /**
     * Refreshes the plot's color from the crop table and rewrites only its JSON value. Other
     * columns stay unchanged, and a plot with no row is not inserted.
     */
    public void updateFieldColor(Farming farming) {
        farming.FieldColor = getFieldColor(farming.plant);
        Gson gson = new Gson();
        String json = gson.toJson(farming);
        ContentValues cv = new ContentValues();
        cv.put("value", json);
        mDb.update("farming", cv, "guid = ? ",
                new String[]{farming.guid});

    }

    public void clearCropTab() {
        mDb.delete("crop", null, null);
    }

    /**
     * Returns 1 when no media row has this primaryId, otherwise the number of rows deleted, so a
     * result of 1 can mean nothing was deleted.
     */
    public int deletemedia(String primaryId) {
        if (!hasMedio(primaryId)) return 1;
        return mDb.delete("media", "primaryId = ? ", new String[]{primaryId});
    }

    /**
     * Returns true if any row matches; unlike the other existence checks it walks the whole
     * cursor.
     */
    private boolean hasMedio(String primaryId) {
        boolean isHas = false;
        Cursor cursor = mDb.query("media", new String[]{"primaryId"}, "primaryId = ? ", new String[]{primaryId}, null, null, null);
        while (cursor.moveToNext()) {
            isHas = true;
        }
        cursor.close();
        return isHas;
    }

    /**
     * Rewrites imgCount inside the task's stored JSON. If several rows share the guid, the last
     * parsed one is used, and if none exists nothing is written. The cursor is closed in finally,
     * so it is released even when parsing fails.
     */
    public void updatePhotoCount(String guid, int count) {
        Cursor cursor = mDb.query("taskTab", new String[]{"value"},
                "guid = ? ", new String[]{guid},
                null, null, null);
        Gson gson = new Gson();
        TaskEntity entity = null;

        try {
            while (cursor.moveToNext()) {
                byte[] blob = cursor
                        .getBlob(cursor.getColumnIndex("value"));
                String taskJson = new String(blob);
                JSONObject jsonObject = new JSONObject(taskJson);
                entity = gson.fromJson(jsonObject.toString(),
                        TaskEntity.class);
            }
            if (entity != null) {
                entity.imgCount = count;
                String json = gson.toJson(entity);
                ContentValues values = new ContentValues();
                values.put("value", json);
                mDb.update("taskTab", values, "guid = ? ", new String[]{guid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Lists the media of one record, newest phototime first, keeping only entries whose photoPath
     * file still exists on disk. The guid column holds the RecordID written by saveMedia. Each row
     * has its own try, so one bad row is skipped without ending the loop.
     */
    public ArrayList<MediaEntity> queryMedias(String guid) {
        ArrayList<MediaEntity> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        sql.append("guid =?");
        args.add(guid);
        String[] arguments = args.toArray(new String[args.size()]);
        Cursor cursor = mDb.query("media", new String[]{"value"}, sql.toString(), arguments, null, null, "phototime DESC");
        Gson gson = new Gson();
        MediaEntity entity = null;
        while (cursor.moveToNext()) {
            try {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("value"));
                String taskJson = new String(blob);
                JSONObject jsonObject = new JSONObject(taskJson);
                entity = gson.fromJson(jsonObject.toString(), MediaEntity.class);
                File f = new File(entity.photoPath);
                if (f.exists()) {
                    list.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return list;
    }

    public int deleteTaskById(String guid) {
        int result = mDb.delete("taskTab", "guid = ?", new String[]{guid});
        return result;
    }

    /**
     * Reads the tasks of the user id saved in shared preferences, newest createTime first; an
     * empty statue lists every status. The statue column overrides the value inside the JSON,
     * because updateTaskStatue changes only the column. A non-numeric statue makes parseInt throw,
     * and that task is skipped.
     */
    public ArrayList<TaskEntity> queryTask(String statue) {
        ArrayList<TaskEntity> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        sql.append("userid =? ");
        args.add(SharedPreUtil.read("userId"));
        if (!statue.equals("")) {
            sql.append(" and statue=?");
            args.add(statue);
        }
        String[] arguments = args.toArray(new String[args.size()]);
        Cursor cursor = mDb.query("taskTab",
                new String[]{"statue", "value"}, sql.toString(), arguments, null, null,
                "createTime DESC");
        Gson gson = new Gson();
        TaskEntity entity = null;

        while (cursor.moveToNext()) {
            try {
                String statueStr = cursor.getString(cursor
                        .getColumnIndex("statue"));
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("value"));
                String taskJson = new String(blob);
                JSONObject jsonObject = new JSONObject(taskJson);
                entity = gson.fromJson(jsonObject.toString(), TaskEntity.class);
                entity.statue = Integer.parseInt(statueStr);
                list.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return list;
    }

    public void clearSubmitTask() {
        String userId = SharedPreUtil.read("userId");
        // Removes only tasks with status "1" for the current userId.
        mDb.delete("taskTab", "userid = ? and statue =?", new String[]{userId, "1"});
    }

    /**
     * 保存任务信息
     */
    public long saveTask(TaskEntity entity) {
        // Stays -1 if the lookup or the write throws; the boxed Long is unboxed on return.
        Long result = -1L;

        try {
            Cursor cursor = mDb.query("taskTab", new String[]{"guid"}, "guid = ? ", new String[]{entity.guid},
                    null, null, null);
            boolean isHas = false;
            while (cursor.moveToNext()) {
                isHas = true;
            }
            cursor.close();
            Gson gson = new Gson();
            String json = gson.toJson(entity);
            // A new task stores userid, tabName, createTime (from surveyDate) and plantname. Later
            // saves change only statue and value, so those columns keep their first values even
            // when the entity changes.
            if (!isHas) {
                ContentValues cv = new ContentValues();
                cv.put("guid", entity.guid);
                cv.put("userid", SharedPreUtil.read("userId"));
                cv.put("tabName", entity.tabName);
                cv.put("createTime", entity.surveyDate);
                cv.put("statue", entity.statue);
                cv.put("plantname", entity.CropsName);
                cv.put("value", json);
                result = mDb.insert("taskTab", null, cv);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("statue", entity.statue);
                cv.put("value", json);
                result = (long) mDb.update("taskTab", cv, "guid = ? ", new String[]{entity.guid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存拍照记录
     */
    public void saveMedia(List<MediaEntity> list) {
        // An entity is skipped if its primaryId is already stored, so saving the same list twice
        // adds no rows. mediatype is always "0", and guid takes the entity's RecordID, which
        // queryMedias filters on.
        Gson gson = new Gson();
        String json = "";
        for (MediaEntity entity : list) {
            if (hasMedio(entity.primaryId)) continue;
            json = gson.toJson(entity);
            ContentValues cv = new ContentValues();
            cv.put("primaryId", entity.primaryId);
            cv.put("guid", entity.RecordID);
            cv.put("filelastname", entity.filelastname);
            cv.put("phototime", entity.phototime);
            cv.put("mediatype", "0");
            cv.put("statue", entity.statue);
            cv.put("value", json);
            mDb.insert("media", null, cv);
        }
    }


    /**
     * Sets the statue column to "1" whatever entity.statue holds, and leaves the JSON value as it
     * is; clearSubmitTask deletes tasks in this state.
     */
    public void updateTaskStatue(TaskEntity entity) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("statue", "1");
            mDb.update("taskTab", cv, "guid = ? ", new String[]{entity.guid});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clearTabList() {
        mDb.delete("tabList", null, null);
    }

    /**
     * Stores each Pests with three lookup columns plus its full JSON; queryTabList rebuilds
     * objects from the columns only.
     */
    public void insertTabList(List<Pests> listTab) {
        Gson gson = new Gson();
        for (Pests p : listTab) {
            ContentValues values = new ContentValues();
            values.put("TableName", p.TableName);
            values.put("Type", p.Type);
            values.put("TypeTble", p.TypeTble);
            values.put("value", gson.toJson(p));
            mDb.insert("tabList", null, values);
        }
    }

    /**
     * An empty typeTble selects TypeTble 1 or 2; any other value filters on that value alone.
     * Fields not held in the three columns keep their Pests defaults.
     */
    public ArrayList<Pests> queryTabList(String typeTble) {
        ArrayList<Pests> list = new ArrayList<>();
        String where = "TypeTble =? or TypeTble=?";
        String[] whereArgs = new String[]{"1", "2"};
        if (!typeTble.equals("")) {
            where = "TypeTble =?";
            whereArgs = new String[]{typeTble};
        }
        Cursor cursor = mDb.query("tabList", new String[]{"TableName", "Type", "TypeTble"},
                where, whereArgs, null, null, null);
        Pests p = null;
        while (cursor.moveToNext()) {
            try {
                p = new Pests();
                p.TableName = cursor.getString(cursor.getColumnIndex("TableName"));
                p.Type = cursor.getString(cursor.getColumnIndex("Type"));
                p.TypeTble = cursor.getInt(cursor.getColumnIndex("TypeTble"));
                list.add(p);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return list;

    }
}
