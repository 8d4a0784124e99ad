/*
 * Reads and writes the Dictionary table, which lists option names for each TypeName. Each row
 * carries flags: CanInput allows free text, SelectMore allows several picks, and UseValue says a
 * name maps to a separate id. The constructor shares one DataBaseOpenHelper and one writable
 * connection across all instances through static fields, and reopens only when the connection is
 * missing or closed. Lookups translate between names and ids and build option arrays for pickers.
 * They fall back to the input when no row matches. Flags count as on only when they equal the
 * string "1".
 */
package com.android.nnb.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemDataBaseUtil {

    public static SystemDataBaseUtil systemDataBaseUtil;
    public static SQLiteDatabase mDb;
    public static DataBaseOpenHelper helper;

    public SystemDataBaseUtil() {
        if (helper == null) {
            helper = new DataBaseOpenHelper();
        }
        if (mDb == null || !mDb.isOpen()) {
            mDb = helper.getWritableDatabase();
        }
    }

  /**
   * Does nothing, so the static connection stays open for other instances.
   */
  public void close() {
  }

  /**
   * 清空字典表
   */
  public void clearDiationary(String tableType) {
    // An empty tableType clears every type. A null one throws NullPointerException from equals.
    if (tableType.equals("")) {
      mDb.delete("Dictionary", null, null);
    } else {
      mDb.delete("Dictionary", "TypeName = ? ", new String[]{tableType});
    }
  }

  /**
   * 是否存在字典表
   */
  public boolean hasDiationary() {
    Cursor cursor = mDb.query("Dictionary", new String[]{"TypeName"}, null, null,
        null, null, null);
    boolean bool = false;
    // True as soon as any row exists, whatever its TypeName.
    if (cursor.moveToNext()) {
      bool = true;
    }
    cursor.close();
    return bool;
  }

  /**
   * 插入字典表
   */
  public void insertDiationary(JSONArray jsonArray) throws Exception {
    // getString throws when TypeName, CanInput, SelectMore, UseValue, name or id is absent, which
    // stops the loop. Rows inserted before the failure stay, since no transaction wraps them.
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject jsonb = jsonArray.getJSONObject(i);
      ContentValues values = new ContentValues();
      values.put("TypeName", jsonb.getString("TypeName"));
      values.put("CanInput", jsonb.getString("CanInput"));
      values.put("SelectMore", jsonb.getString("SelectMore"));
      values.put("UseValue", jsonb.getString("UseValue"));
      if (jsonb.has("isVariety")) {
        values.put("isVariety", jsonb.getString("isVariety"));
      }
      values.put("name", jsonb.getString("name"));
      values.put("id", jsonb.getString("id"));
      mDb.insert("Dictionary", null, values);
    }
  }

  /**
   * 设置其他内容
   */
  public void addDiationary(String typeName, String name, String isVariety) {

    // Copies the type's flags from its first row so the added entry behaves like its siblings.
    // With no existing row the flags become empty strings, which every "1" check treats as off.
    // Every added entry gets id "0".
    Cursor cursor = mDb.query("Dictionary", new String[]{"CanInput", "SelectMore", "UseValue"},
        "TypeName = ? ", new String[]{typeName}, null, null, null);
    String canInput = "";
    String SelectMore = "";
    String UseValue = "";
    if (cursor.moveToNext()) {
      canInput = cursor.getString(cursor.getColumnIndex("CanInput"));
      SelectMore = cursor.getString(cursor.getColumnIndex("SelectMore"));
      UseValue = cursor.getString(cursor.getColumnIndex("UseValue"));
    }
    cursor.close();
    ContentValues values = new ContentValues();
    values.put("TypeName", typeName);
    values.put("CanInput", canInput);
    values.put("SelectMore", SelectMore);
    values.put("UseValue", UseValue);
    values.put("isVariety", isVariety);
    values.put("name", name);
    values.put("id", "0");
    mDb.insert("Dictionary", null, values);
  }


  /**
   * 根据表名确定当前名称是id还是名称
   */
  public boolean useValue(String TypeName) {
    Cursor cursor = mDb.query("Dictionary", new String[]{"name", "id", "UseValue"}, "TypeName = ? ",
        new String[]{TypeName}, null, null, null);
    boolean useValue = false;
    // Any row with UseValue "1" makes the result true. A null UseValue throws
    // NullPointerException.
    while (cursor.moveToNext()) {
      String UseValue = cursor.getString(cursor.getColumnIndex("UseValue"));
      if (UseValue.equals("1")) {
        useValue = true;
      }
    }
    cursor.close();

    return useValue;

  }

  public String getIdByName(String TypeName, String name) {
    Cursor cursor = mDb.query("Dictionary", new String[]{"name", "id", "UseValue"}, "TypeName = ? ",
        new String[]{TypeName}, null, null, null);
    // Falls back to the name itself. Example: with a row (TypeName Crop, name Rice, id 12,
    // UseValue 1), getIdByName("Crop", "Rice") returns "12", while "Wheat" with no row returns
    // "Wheat". When several rows match, the last one read wins.
    String id = name;
    while (cursor.moveToNext()) {
      String rowName = cursor.getString(cursor.getColumnIndex("name"));
      String rowId = cursor.getString(cursor.getColumnIndex("id"));
      String UseValue = cursor.getString(cursor.getColumnIndex("UseValue"));
      if (UseValue.equals("1") && rowName.equals(name)) {
        id = rowId;
      }
    }
    cursor.close();
    return id;
  }

  /**
   * 根据表名确定当前选项是否可以多选
   */
  public boolean canSelectMore(String TypeName) {
    Cursor cursor = mDb.query("Dictionary", new String[]{"SelectMore"}, "TypeName = ? ",
        new String[]{TypeName}, null, null, null);
    boolean flag = false;
    while (cursor.moveToNext()) {
      String SelectMore = cursor.getString(cursor.getColumnIndex("SelectMore"));
      if (SelectMore.equals("1")) {
        flag = true;
      }
    }
    cursor.close();

    return flag;
  }

  /**
   * Searches across all types and returns the id of the last row with this name, or the name
   * unchanged when none matches.
   */
  public String getIdByName(String name) {
    Cursor cursor = mDb.query("Dictionary", new String[]{"id"}, "name = ? ", new String[]{name},
        null, null, null);
    while (cursor.moveToNext()) {
      name = cursor.getString(cursor.getColumnIndex("id"));
    }
    cursor.close();
    return name;
  }


  public String getNameById(String TypeName, String id) {
    Cursor cursor = mDb.query("Dictionary", new String[]{"name", "id", "UseValue"}, "TypeName = ? ",
        new String[]{TypeName}, null, null, null);
    // Mirror of the typed getIdByName: it starts from the id and returns the name of the last
    // UseValue "1" row whose id matches.
    String name = id;
    while (cursor.moveToNext()) {
      String rowName = cursor.getString(cursor.getColumnIndex("name"));
      String rowId = cursor.getString(cursor.getColumnIndex("id"));
      String UseValue = cursor.getString(cursor.getColumnIndex("UseValue"));
      if (UseValue.equals("1") && rowId.equals(id)) {
        name = rowName;
      }
    }
    cursor.close();
    return name;
  }

  /**
   * 根据表名查询字典表
   */
  public String[] getDictionarys(String tableName) {
    List<String> list = new ArrayList<String>();
    String canInput = "0";
    try {
      Cursor cursor = mDb.query("Dictionary", new String[]{"name", "CanInput"}, "TypeName = ? ",
          new String[]{tableName}, null, null, "id asc");
      while (cursor.moveToNext()) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        // canInput keeps the value from the last row read, so that row decides whether the
        // free-text entry is offered.
        canInput = cursor.getString(cursor.getColumnIndex("CanInput"));
        list.add(name);
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (list.size() > 0 && canInput.equals("1")) {// 如果可以填写其他内容则添加
      // Example: names A and B with CanInput "1" give ["输入其他@", "A", "B"]. With no rows nothing is
      // added and an empty array is returned.
      list.add(0, "输入其他@");
    }
    return list.toArray(new String[list.size()]);
  }

  /**
   * 模糊查询字典表
   *@param tableName 表名
   * @param searchName 输入内容
   */
  public String[] searchDictionarys(String tableName,String searchName) {
    List<String> list = new ArrayList<String>();

    try {

      // searchName is wrapped in % for a substring match. A % or _ inside it also acts as a LIKE
      // wildcard, and SQLite's LIKE ignores case for ASCII letters. Query errors yield an empty
      // array.
      Cursor cursor = mDb.query("Dictionary", new String[]{"name"}, "TypeName = ? and name like? ",
          new String[]{tableName,"%"+searchName+"%"}, null, null, "name asc");
      while (cursor.moveToNext()) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        list.add(name);
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return list.toArray(new String[list.size()]);
  }

}
