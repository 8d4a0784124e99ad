/*
 * Keeps a bundled database in the app files directory: copyDataToFile replaces the local data.db
 * with the copy from assets, and getTabInfo opens it on demand, runs one lookup and closes it
 * again.
 */
package com.android.nnb.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.nnb.base.App;
import com.android.nnb.xml.TaskEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataSqliteUtil {
    public SQLiteDatabase db;


    /**
     * 把 assets 中的数据库拷贝到应用文件夹
     */
    public static void copyDataToFile() {
        // Any existing local copy is deleted first, so changes made to it are lost. The copy runs
        // in 1024-byte chunks until read returns -1 at the end of the stream.
        try {
            String fileName = "data.db";
            String dbLocname = App.context().getFilesDir()
                    + File.separator + "data.db";
            File localFile = new File(dbLocname);
            if (localFile.exists()) {
                localFile.delete();
            }
            OutputStream myOutput = new FileOutputStream(dbLocname);
            InputStream is = App.context().getAssets().open(fileName);

            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = is.read(buffer);
            }
            myOutput.flush();

            is.close();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void openDB() {
        // Opens only when there is no handle or the last one was closed, which getTabInfo does
        // after each lookup.
        if (db == null || (!db.isOpen())) {
            String localDataFileName = App.context().getFilesDir()
                    + File.separator + "data.db";
            db = SQLiteDatabase.openOrCreateDatabase(localDataFileName, null);
        }
    }

    /**
     * Returns a TaskEntity built from the last matching row, or null if none matches; an empty
     * cropsName drops the crop filter.
     */
    public TaskEntity getTabInfo(String sqlName, String cropsName) {
        TaskEntity entity = null;
        openDB();

        String where = "sqlName = ? and CropsName=?";
        String[] whereArgs = new String[]{sqlName, cropsName};
        if (cropsName.equals("")) {
            where = "sqlName = ?";
            whereArgs = new String[]{sqlName};
        }

        Cursor cursor = db.query("tab_name_record", new String[]{"filename",
                        "tabName"},
                where, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            entity = new TaskEntity();
            entity.fileName = cursor.getString(cursor.getColumnIndex("filename"));
            entity.tabName = cursor.getString(cursor.getColumnIndex("tabName"));
            entity.SqTabName = sqlName;
        }
        cursor.close();
        db.close();
        return entity;
    }
}
