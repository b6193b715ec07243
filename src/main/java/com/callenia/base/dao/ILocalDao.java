package com.callenia.base.dao;

/**
 * 本地存储dao接口
 * @Class Name ILocalDao
 */
public interface ILocalDao {

	/**
	 * 保存最近一次登录信息
	 * @param  phone
	 */
	public void saveLoginInfo(String phone);
	
	/**
	 * 加载最近一次登录信息
	 * @return 最近一次登录的用户名
	 */
	public String loadLastLogin();
	
}
