/*
 * SUCCESS carries the text that the tests put in the invokeState field of a JSON answer to mark
 * success.
 */
package com.callenia.base.enumerate;

/**
 * 接口返回状态
 * @Class Name ResultEnum
 */
public enum ResultEnum {

	/**
	 * 成功
	 */
	SUCCESS("SUCCESS");

	private String result;

	private ResultEnum(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

}
