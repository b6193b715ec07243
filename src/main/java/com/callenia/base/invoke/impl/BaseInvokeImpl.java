/*
 * Runs HTTP POST requests against the server root from the SERVER_HOST_ADDRESS resource and
 * reports the outcome through a Handler. request works on a new thread: it posts rootPath + url
 * with the given params and parses the JSON reply. Every call sends exactly one Message, with
 * what=1 and the "result" string when invokeState equals the SUCCESS result, and what=0 otherwise.
 */
package com.callenia.base.invoke.impl;

import android.os.Handler;
import android.os.Message;

import com.callenia.base.activity.BaseApplication;
import com.callenia.base.enumerate.ResultEnum;
import com.callenia.base.invoke.IBaseInvoke;
import com.callenia.base.util.HttpClientUtil;
import com.callenia.edj.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基础接口实现
 * @Class Name BaseInvokeImpl
 */
public class BaseInvokeImpl implements IBaseInvoke {

	// 根路径
	protected String rootPath = null;
	// app实例
	protected BaseApplication application = null;

	/**
	 * 构造器
	 * @param application
	 */
	public BaseInvokeImpl(BaseApplication application) {
		this.application = application;
		this.rootPath = this.application.getString(R.string.SERVER_HOST_ADDRESS);
	}

	/**
	 * 请求
	 * 
	 * @param url
	 *            路径
	 * @param handler
	 *            回调handler
	 * @param params
	 *            参数
	 */
	protected void request(final String url, final Handler handler, final Map<String, String> params) {
		new Thread() {
			@Override
			public void run() {
				// The message is obtained before the try block, so finally can always send it,
				// even after an error.
				Message message = handler.obtainMessage();
				try {
					String result = HttpClientUtil.httpPost(rootPath + url,params);
					JSONObject obj = new JSONObject(result);
					// The comparison uses equals, so invokeState must be the same type and value
					// as ResultEnum.SUCCESS.getResult().
					if(ResultEnum.SUCCESS.getResult().equals(obj.get("invokeState"))) {
						message.what = 1;
						message.obj  = obj.getString("result");
					} else {
						message.what = 0;
						message.obj  = obj.getString("result");
					}
				} catch (Exception e) {
					e.printStackTrace();
					message.what = 0;
					// Any failure, including bad JSON or a missing "result" field, becomes what=0
					// with a fixed network error text.
					message.obj  = "网络异常,请稍后重试!";
				} finally {
					handler.sendMessage(message);
				}
			}
		}.start();
	}
	
	public void dataList(Handler handler, Map<String, String> args) {
		// 请求路径
		String url = "/base/dataList.action";
		// The caller's handler gets the reply on the thread that owns that handler.
		this.request(url, handler, args);
	}
	
}
