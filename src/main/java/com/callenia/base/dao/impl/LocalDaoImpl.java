/*
 * Key-value store in table n3_cache that keeps the last login phone under the key lastUserName.
 * Each method opens the database, does its work and closes it in finally. Saving is an upsert: it
 * queries for the key, then updates the row if it exists or inserts one if not.
 */
package com.callenia.base.dao.impl;

import android.database.Cursor;

import com.callenia.base.activity.BaseApplication;
import com.callenia.base.dao.ILocalDao;

/**
 * 本地存储dao
 * @Class Name LocalDaoImpl
 */
public class LocalDaoImpl extends BaseDaoImpl implements ILocalDao {

	public LocalDaoImpl(BaseApplication application) {
		super(application);
		// Field initializers have already run after super() returns, so initSql is set by the time
		// initTable uses it.
		this.initTable();
	}

	/**
	 * 数据库表名
	 */
	private String tableName = "n3_cache";
	/**
	 * 初始化创建表sql
	 */
	private String initSql = "CREATE TABLE IF NOT EXISTS n3_cache(key VARCHAR(80) PRIMARY KEY, value VARCHAR(80))";
	/**
	 * 插入sql
	 */
	private String insertSql = "INSERT INTO n3_cache VALUES(? , ?)";
	/**
	 * 更新sql
	 */
	private String updateSql = "UPDATE n3_cache SET value = ? where key = ?";
	/**
	 * 字段
	 */
	private String[] fields = {"key","value"};
	/**
	 * 缓存中lastUserName的键
	 */
	private String CACHE_KEY_LASTUSERNAME = "lastUserName";
	
	/**
	 * 创建表
	 */
	private void initTable() {
		//init db
		initDb();
		if(db != null) {
			db.execSQL(initSql);
			this.closeDb();
		}
	}
	
	@Override
	public void saveLoginInfo(String phone) {
		String key = CACHE_KEY_LASTUSERNAME;
		String[] args = new String[]{key};
		Cursor cursor = null;
		try {
			initDb();
			cursor = db.query(tableName, fields, "key = ?", args, null, null, null, null);
			if(cursor != null) {
				// When the row exists, the arguments become {phone, key}, matching the
				// value-then-key order of updateSql.
				if(cursor.getCount() > 0) {
					args = new String[]{phone, key};
					db.execSQL(updateSql, args);
				} else {
					args = new String[]{key, phone};
					db.execSQL(insertSql, args);
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so a failed save leaves the old value in place.
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			this.closeDb();
		}
	}

	@Override
	public String loadLastLogin() {
		String key = CACHE_KEY_LASTUSERNAME;
		String[] args = new String[]{key};
		String phone = "";
		Cursor cursor = null;
		try {
			initDb();
			cursor = db.query(tableName, fields, "key = ?", args, null, null, null, null);
			if(cursor == null)
				phone = "";
			else if(cursor.getCount() == 0) {
				phone = "";
			} else {
				cursor.moveToFirst();
				// Column 1 is "value", following the order of the fields array.
				phone = cursor.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
			this.closeDb();
		}
		// Returns "" when there is no row or when the query throws.
		return phone;
	}

}
