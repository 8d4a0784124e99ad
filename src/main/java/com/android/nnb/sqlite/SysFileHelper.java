/*
 * Keeps a second SQLite file, data.db, that holds start-screen poster URLs and function-menu
 * entries received as JSON arrays. Construction opens the connection through the mDb field
 * initializer. Each insert or query method then works on that connection and closes it at the end.
 * Insert methods replace a table's contents only when the incoming array is non-empty.
 * getFunctionList rebuilds FunctionMenu objects from the stored JSON with Gson.
 */
package com.android.nnb.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.nnb.Activity.query.entity.FunctionMenu;
import com.android.nnb.config.SysConfig;
import com.android.nnb.entity.StartPoster;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysFileHelper {
    public SQLiteDatabase db;
    public String dbPath = SysConfig.appFile + File.separator + "data.db";

    /**
     * 打开数据库
     */
    SQLiteDatabase mDb = openDB();
    /**
     * Called from the mDb initializer. Field initializers run in declaration order, so dbPath is
     * already set when this runs. Any failure, such as an unwritable directory, is printed and the
     * current db, possibly null, is returned.
     */
    public SQLiteDatabase openDB() {
        try {
            File file = new File(dbPath);
            if (!file.exists()) {
                initDBFile();
            }
            if (this.db == null || !this.db.isOpen()) {
                this.db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
            initTab();
        }catch (Exception e){
            e.printStackTrace();
        }
        return this.db;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // mDb refers to this same connection and none of the methods reopen it, so each instance
        // serves one insert or query call.
        if (this.db != null)
            this.db.close();
    }
    /**
     * 初始化数据库文件
     */
    public void initDBFile() {
        File file = new File(SysConfig.appFile);
        if (!file.exists()) {
            file.mkdirs();
        }

        File file1 = new File(dbPath);
        if (!file1.exists())
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
    private void initTab() {
        initPoster();
        initfunctionMenu();
    }

    /**
     * 创建封面表
     */
    private void initPoster(){
        String action = "CREATE TABLE IF NOT EXISTS posterTab (imgId TEXT,imgUrl TEXT)";
        db.execSQL(action);
    }
    private void initfunctionMenu() {
        String action = "CREATE TABLE IF NOT EXISTS functionMenuTab (id TEXT,functionName TEXT,value BLOB)";
        db.execSQL(action);
    }
    /**
     * 插入封面
     */
    public void insertPoster(JSONArray jsonObject) {
        try {
            // An empty array leaves the existing posters in place instead of clearing the table.
            if (jsonObject.length() > 0) {
                mDb.delete("posterTab",null,null);
            }

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject js = jsonObject.getJSONObject(i);
                new JSONObject();
                ContentValues values = new ContentValues();
                // Only imgUrl is stored, so imgId stays null. A missing imgUrl key throws and ends
                // the loop; rows inserted before that point remain after the earlier delete.
                values.put("imgUrl", js.getString("imgUrl"));
                mDb.insert("posterTab", null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.close();
    }
    /**
     * 获取封面
     */
    public String getPosterList(){
        ArrayList<StartPoster> list = new ArrayList<StartPoster>();
        String imgUrl = "";
        try {
            // Each row overwrites imgUrl, so the result is the last row's URL, or "" when the
            // table is empty or the query fails.
            Cursor cursor = mDb.query("posterTab", new String[]{"imgUrl","imgId"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                StartPoster obj = new StartPoster();
                imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                list.add(obj);
            }
            cursor.close();
            this.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return imgUrl;
    }
    /**
     * 插入功能菜单
     */
    public void insertFunction(JSONArray jsonObject) {
        try {
            if (jsonObject.length() > 0) {
                mDb.delete("functionMenuTab",null,null);
            }

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject js = jsonObject.getJSONObject(i);
                ContentValues values = new ContentValues();
                // The function name doubles as the row id, and the whole JSON object is stored in
                // value so getFunctionList can rebuild it.
                values.put("id", js.getString("functionName"));
                values.put("functionName", js.getString("functionName"));
                values.put("value", js.toString());
                mDb.insert("functionMenuTab", null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        this.close();
    }

    /**
     * 查询功能菜单
     */
    public ArrayList<FunctionMenu> getFunctionList(String functionName){
        ArrayList<FunctionMenu> list = new ArrayList<FunctionMenu>();
        try {
            // Matches functionName exactly, so a name repeated in the source array yields several
            // menu objects.
            Cursor cursor = mDb.query("functionMenuTab", new String[]{"value"}, "functionName = ?", new String[]{functionName}, null, null, null);
            Gson gs = new Gson();
            while (cursor.moveToNext()) {
                try {
                    // The stored JSON text is read back as bytes and decoded with the platform
                    // default charset, which is UTF-8 on Android.
                    byte[] array = cursor.getBlob(cursor.getColumnIndex("value"));
                    String s = new String(array);
                    JSONObject obj = new JSONObject(s);
                    FunctionMenu function = gs.fromJson(obj.toString(),FunctionMenu.class);
                    // Turns activity into a fully qualified class name: "query.MapActivity"
                    // becomes "com.android.farming.query.MapActivity", and names that already
                    // carry the prefix stay unchanged. A null activity throws, and the inner catch
                    // skips that row.
                    if (!function.activity.startsWith("com.android.farming.")) {
                        function.activity = "com.android.farming." + function.activity;
                    }
                    list.add(function);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            cursor.close();
            this.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
}
