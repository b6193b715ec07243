/*
 * Holds an SQLite database file named by the SYSTEM_DB_NAME resource, stored under the app's files
 * directory. Subclasses reopen it with initDb for each operation and close it afterwards with
 * closeDb.
 */
package com.callenia.base.dao.impl;

import android.database.sqlite.SQLiteDatabase;

import com.callenia.base.activity.BaseApplication;
import com.callenia.edj.R;

/**
 * baseDaoImpl
 * @Class Name BaseDaoImpl
 */
public class BaseDaoImpl {
	/**
	 * db
	 */
	protected SQLiteDatabase db = null;
	/**
	 * application
	 */
	protected BaseApplication application = null;
	/**
	 * 数据库文件名
	 */
	private String dbName;

	/**
	 * 构造器
	 * @param application
	 */
	public BaseDaoImpl(BaseApplication application) {
		this.application = application;
	    this.dbName     = this.application.getString(R.string.SYSTEM_DB_NAME);
		//init db
		db = this.initDb();
		// The constructor opens the database only to create the file, then closes it straight
		// away.
		this.closeDb();
	}

	/**
	 * 初始化文件db，如果不存在则会新建
	 * @return 返回创建的db
	 */
	protected SQLiteDatabase initDb() {
		String basePath = this.application.getFilesDir().toString();
		// Builds the path as filesDir + "/" + dbName + ".db3".
		db = SQLiteDatabase.openOrCreateDatabase(basePath+"/"+this.dbName+".db3", null);
		return db;
	}
	
	/**
	 * 关闭db
	 */
	public void closeDb() {
		if(db != null)
			db.close();
	}
	
}
