package com.callenia.base.invoke;

/**
 * 基础接口
 * @Class Name IBaseInvoke
 */
public interface IBaseInvoke {
	
}
