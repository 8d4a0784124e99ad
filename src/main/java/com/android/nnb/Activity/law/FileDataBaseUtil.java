/*
 * Opens the file database through FileOpenHelper when constructed and runs queries on its media,
 * taskTab, numberTab and gps tables. Rows in media and taskTab keep JSON text in their "value"
 * column, which Gson maps to Media or TaskEntity objects. The handle stays open until close is
 * called. insertNo closes it itself, so the instance cannot be used after that call.
 */
package com.android.nnb.Activity.law;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.nnb.entity.Media;
import com.android.nnb.sqlite.FileOpenHelper;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.xml.TaskEntity;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FileDataBaseUtil {
    SQLiteDatabase mDb;
    FileOpenHelper dbFileOpenHelper;

    final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The pattern letters stop at the date, so the time part is the literal 00:00:00 and format
     * gives the start of the current day.
     */
    SimpleDateFormat dfTimeToday = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    public FileDataBaseUtil() {
        dbFileOpenHelper = new FileOpenHelper();
        mDb = dbFileOpenHelper.openDB();
    }

    public void close() {
        dbFileOpenHelper.close();
        mDb.close();
    }

    /**
     * True when at least one media row has this primaryId.
     */
    private boolean hasMedio(String primaryId) {
        Cursor c = mDb.query("media", new String[]{"primaryId"}, "primaryId = ? ",
                new String[]{primaryId}, null, null, null);
        boolean hasRe = false;
        while (c.moveToNext()) {
            hasRe = true;
        }
        c.close();
        return hasRe;
    }

    /**
     * @param guid
     * @return List<Media>
     * @Title: queryMedias
     * @Description: 获取media表中指定guid且文件存在的照片
     */
    public ArrayList<Media> queryMedias(String guid) {
        ArrayList<Media> listResult = new ArrayList<>();

        StringBuilder where = new StringBuilder();
        List<String> paramsList = new ArrayList<>();

        where.append("guid =?");
        paramsList.add(guid);

        String[] args = paramsList.toArray(new String[paramsList.size()]);
        // Orders the photos newest first by phototime.
        Cursor cs = mDb.query("media", new String[]{"value"}, where.toString(), args, null, null, "phototime DESC");

        Gson gsonMain = new Gson();
        while (cs.moveToNext()) {
            try {
                byte[] in = cs.getBlob(cs.getColumnIndex("value"));
                // Each blob is decoded with the platform charset, parsed as JSON and mapped to
                // Media. Rows whose photo file no longer exists on disk are left out, and a row
                // that fails to parse is logged and skipped.
                String valueStr = new String(in);
                JSONObject value = new JSONObject(valueStr);
                Media main = gsonMain.fromJson(value.toString(), Media.class);

                File file = new File(main.photoPath);
                if (file.exists()) {
                    listResult.add(main);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cs.close();
        return listResult;
    }

    /**
     * @param guid
     * @param imgCount
     * @return void
     * @Title: updatePhotoCount
     * @Description: 更改照片数量
     */
    public void updatePhotoCount(String guid, int imgCount) {
        Cursor cs = mDb.query("taskTab", new String[]{"value"}, "guid = ? ", new String[]{guid}, null, null, null);
        Gson gsonMain = new Gson();
        try {
            // If several rows share the guid, the last one read is the one updated; with no
            // matching row, nothing is written.
            TaskEntity itemMain = null;
            while (cs.moveToNext()) {
                byte[] in = cs.getBlob(cs.getColumnIndex("value"));
                String valueStr = new String(in);
                JSONObject value = new JSONObject(valueStr);
                itemMain = gsonMain.fromJson(value.toString(), TaskEntity.class);
            }

            if (itemMain != null) {
                itemMain.imgCount = imgCount;
                // The whole entity is written back as JSON, with only imgCount changed.
                String valueJson = gsonMain.toJson(itemMain);

                ContentValues values = new ContentValues();
                values.put("value", valueJson);
                mDb.update("taskTab", values, "guid = ? ", new String[]{guid});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 without deleting when no row matches; otherwise it returns the number of deleted
     * rows, so a caller gets a positive result in both cases.
     */
    public int deletemedia(String id) {
        if (!hasMedio(id)) {
            return 1;
        }
        return mDb.delete("media", "primaryId = ? ", new String[]{id});
    }

    /**
     * Inserts one numberTab row per number under tabName, then closes the database.
     */
    public void insertNo(String tabName, String[] numbers) {
        for (String number : numbers) {
            ContentValues values = new ContentValues();
            values.put("tabName", tabName);
            values.put("number", number);
            mDb.insert("numberTab", null, values);
        }
        close();
    }

    /**
     * @Title: deleteGps
     * @Description: 删除之前的gps定位数据
     */
    public void deleteGps() {
        String netWorkId = SharedPreUtil.read("userId");//登陆账号唯一标示

        // Only rows whose NetID is this user's id with "uploaded" appended are removed.
        netWorkId += "uploaded";

        // RDatetime is compared with the start-of-today string, so rows stamped earlier than today
        // are removed.
        String sql = "delete  from gps where RDatetime<  ? and NetID= ?";
        mDb.execSQL(sql, new Object[]{dfTimeToday.format(new Date()), netWorkId});
    }

}
