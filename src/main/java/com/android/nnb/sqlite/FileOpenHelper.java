/*
 * Opens a SQLite file named SQLiteData.db in the app directory from SysConfig. It creates the
 * directory and an empty file first when they are missing, then makes sure the local task, media,
 * track, land, record and numbering tables exist. openDB reuses the held connection while it is
 * open and otherwise opens a new one. It runs each CREATE TABLE IF NOT EXISTS statement on every
 * call, so repeated calls keep existing data. The caller uses the returned handle and ends it with
 * close.
 */
package com.android.nnb.sqlite;

import android.database.sqlite.SQLiteDatabase;

import com.android.nnb.config.SysConfig;

import java.io.File;
import java.io.IOException;

public class FileOpenHelper {
	public String dbPath ;
	public SQLiteDatabase db;
	public FileOpenHelper(){
		dbPath = SysConfig.appFile + File.separator + "SQLiteData.db";
	}
	
	public SQLiteDatabase openDB() {
		File file = new File(dbPath);
		if (!file.exists()) {
			initDBFile();
		}
		// Reopens only when no connection exists or the previous one was closed, so close followed
		// by openDB gives a fresh handle.
		if (this.db == null || !this.db.isOpen()) {
			this.db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
		initTab();
		return this.db;
	}

	public void close() {
		// db stays null until openDB runs, so calling this first throws NullPointerException.
		this.db.close();
	}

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
		initTask();
		initMedia();
		initGps();
		initLandInfoTab();
		initTabExplanationRecord();
		initNoTab();
		String value = "CREATE TABLE IF NOT EXISTS " + "OperateRecordTab" + "(userId TEXT,ModuleName TEXT, clickAmount TEXT,browseTime TEXT, startTime TEXT,endTime,activity TEXT)";
		db.execSQL(value);
	}

	// 任务表
	private void initTask() {
		String value = "CREATE TABLE IF NOT EXISTS taskTab (guid TEXT,netID TEXT,role TEXT, tabName TEXT,createTime TEXT, statue TEXT,landId TEXT, value BLOB)";
		db.execSQL(value);
	}

	// 音频,照片
	private void initMedia() {
		String value = "CREATE TABLE IF NOT EXISTS media (primaryId TEXT,guid TEXT,  filelastname TEXT,phototime TEXT, mediatype TEXT, statue TEXT,value BLOB)";
		db.execSQL(value);
	}

	// 轨迹表
	private void initGps() {
		String value = "CREATE TABLE IF NOT EXISTS gps (NetID TEXT, RDatetime TEXT,X TEXT, Y TEXT)";
		db.execSQL(value);
	}

	// 田保存信息表
	private void initLandInfoTab() {
		String value = "CREATE TABLE IF NOT EXISTS " + "landInfoTab" + "( Guid TEXT,NetId TEXT,TabName TEXT,Statue TEXT,DiseaseFieldValue TEXT,DataGuid TEXT,UploadTime TEXT,value BLOB)";
		db.execSQL(value);
	}


	/**
	 * 表对应说明是否阅读记录
	 */
	private void initTabExplanationRecord() {
		String value = "CREATE TABLE IF NOT EXISTS " + "explanationRecordTab" + "( tableName TEXT,hasRead TEXT)";
		db.execSQL(value);
	}
	/**
	 * 记录各个表的编号
	 */
	private void initNoTab(){
		String value = "CREATE TABLE IF NOT EXISTS " + "numberTab" + "( tabName TEXT,number TEXT)";
		db.execSQL(value);
	}
	
}
