/*
 * Defines the app's local SQLite schema, stored in data.db at version 13. onCreate runs one CREATE
 * TABLE IF NOT EXISTS statement per table. onUpgrade first adds any missing text columns to the
 * Dictionary table, then reruns onCreate so that tables the old database lacks get created.
 * Because every create uses IF NOT EXISTS, rerunning onCreate leaves existing tables and their
 * rows as they are, and it never changes the columns of a table that already exists.
 */
package com.android.nnb.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.nnb.base.App;

public class DataBaseOpenHelper   extends SQLiteOpenHelper {
	  /**
     * 用于存放SQL语句变量
     */
    String createSql = "CREATE TABLE IF NOT EXISTS ";
    
    public DataBaseOpenHelper() {
        // A null cursor factory means queries return the default cursors.
        super(App.context(), databaseName, null, databaseVersion);
    }

    /**
     * Raising this number makes the framework call onUpgrade on devices whose stored database has
     * a lower version.
     */
    public  final static int databaseVersion = 13;
    public final static String databaseName = "data.db";

    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // 创建数据表
    	  initFarming(sqliteDatabase);//田块信息
          initDistrict(sqliteDatabase);//区域信息
          initDictionaryTab(sqliteDatabase);//字典表
          initsearchHostoryTab(sqliteDatabase);//搜索表
          initCropTab(sqliteDatabase);//作物表
          initMedia(sqliteDatabase);//媒体资料表

          initTask(sqliteDatabase);//任务
          initTabList(sqliteDatabase);//手机端有的表对应服务器端的表关联的表名
          initDeclare(sqliteDatabase);//申报登录信息;
          initPoster(sqliteDatabase);
          // The numbering table is created inline here rather than through its own init method.
          sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS noTab (tabName TEXT,number TEXT)");//编号表
    }

    private void initPoster(SQLiteDatabase sqliteDatabase) {
	    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS posterTab (imgId TEXT,imgUrl TEXT)");
    }

    public void initDeclare(SQLiteDatabase sqliteDatabase) {
	    sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS declaredate (guid TEXT,data TEXT)");
    }

    

    private void initTask(SQLiteDatabase sqliteDatabase) {
    	  sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS taskTab (guid TEXT,userid TEXT, tabName TEXT,createTime TEXT," +
    "" +
                  "" +
                " statue TEXT, plantname TEXT,value BLOB)");

    }
    private void initTabList(SQLiteDatabase sqliteDatabase) {


        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tabList (TableName TEXT,Type TEXT," +
                " TypeTble TEXT,value BLOB)");
    }

    private void initMedia(SQLiteDatabase sqliteDatabase) {


        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS media (primaryId TEXT,guid TEXT," +
                " " +
         " filelastname TEXT,phototime TEXT," +
                " mediatype TEXT, statue TEXT,value BLOB)");
    }

    private void initFarming(SQLiteDatabase sqliteDatabase) {
        //田块信息表
      sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS farming (guid TEXT,userid TEXT, farmingName TEXT," +
              "createTime TEXT," +
              " plant TEXT,imgPath TEXT ,value BLOB)");

    }

    private void initDistrict(SQLiteDatabase sqliteDatabase) {
        //区表
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS region (area TEXT,id TEXT,parentid TEXT)");
    }
    
      private void initDictionaryTab(SQLiteDatabase sqliteDatabase) {
          //缓存的字典表
        sqliteDatabase.execSQL(createSql + "Dictionary"+"(keyName TEXT,valueName TEXT,type TEXT,TypeName TEXT," +
                "CanInput TEXT,SelectMore TEXT,UseValue TEXT" +
                " ,isVariety TEXT, name TEXT,id TEXT)");
    }

    private void initsearchHostoryTab(SQLiteDatabase sqliteDatabase) {
        //缓存搜索记录的表
        sqliteDatabase.execSQL(createSql + "searchHistory( keyName TEXT,createTime TEXT)");
    }

   
    private void initCropTab(SQLiteDatabase sqliteDatabase) {
        //作物表
        sqliteDatabase.execSQL(createSql  +"crop"+
                "( CropName TEXT,isField TEXT,isExpert TEXT,isBaiKe TEXT," +
                "isDiseaise TEXT ,FieldColor TEXT," +
                "value BLOB)");
    }

    /**
     * 数据库更新
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // These Dictionary columns are checked one by one during an upgrade, and any that are
        // missing are added.
        String[] args = {"TypeName","CanInput","SelectMore"
                ,"UseValue","isVariety","name","id"
        } ;
        add(args, db);
        // The Dictionary columns are added before onCreate runs; onCreate then creates only the
        // tables that do not exist yet.
        onCreate(db);

    }
    /**
     * Each name is checked against the current Dictionary columns, and only missing ones are added
     * as TEXT. Running it again is therefore harmless, and a name repeated in the array is added
     * once, because the second check already finds it.
     */
    private void add(String[] string, SQLiteDatabase db) {
        int len = string.length;

        for (int i = 0; i < len; i++) {
                //如果字段不存在，则添加字段
                if (checkColumnExist(db, "Dictionary", string[i]) == false) {
                    db.execSQL("alter table " + "Dictionary" + " add " + string[i] + " TEXT");
                }

        }
    }

    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // With LIMIT 0 the query returns no rows, but the cursor still carries the table's
            // column names. That is enough for getColumnIndex to answer.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 for an absent column. For example, "UseValue" on an old
            // Dictionary gives -1, so the result is false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // 查询失败时视为字段不存在
        } finally {
            // The cursor is closed in finally, so it is released even when the query throws.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The result also stays false when the query fails, for example when the table does not
        // exist.
        return result;
    }

}
