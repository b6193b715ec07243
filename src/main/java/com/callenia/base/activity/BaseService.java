/*
 * Base service offering the same toast, alert and confirm helpers as the activity base. It caches
 * the BaseApplication in onCreate and refuses binding. Because a service has no activity window,
 * each dialog is built first and its window is set to TYPE_SYSTEM_ALERT before it is shown.
 */
package com.callenia.base.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.callenia.base.util.StringUtil;

import java.util.Timer;

/**
 * 基类服务
 * @Class Name BaseService
 */
public class BaseService extends Service {

	protected Timer timer = null;
	
	protected BaseApplication application = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (BaseApplication)this.getApplication();
	}
	
	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void alert(String msg){
		this.confirm(msg, "确定", null, null, null);
	}
	
	protected void alert(String msg,String button,DialogInterface.OnClickListener click){
		this.confirm(msg, button, null,click, null);
	}
	
	protected void confirm(String msg, DialogInterface.OnClickListener cancelClick, DialogInterface.OnClickListener successClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统消息");
		builder.setMessage(msg);
		// As in the activity base, "取消" sits in the positive slot with cancelClick.
		builder.setPositiveButton("取消", cancelClick);
		builder.setNegativeButton("确定", successClick);
		AlertDialog dialog = builder.create();
        // The system alert window type lets the dialog appear from a service context. Android
        // requires the overlay permission for this window type.
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	protected void confirm(String msg,String button1,String button2, DialogInterface.OnClickListener cancelClick, DialogInterface.OnClickListener successClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统消息");
		builder.setMessage(msg);
		// An empty label omits that button, just as it does in the activity version.
		if(!StringUtil.isEmpty(button1))
			builder.setPositiveButton(button1, cancelClick);
		if(!StringUtil.isEmpty(button2))
			builder.setNegativeButton(button2, successClick);
		AlertDialog dialog = builder.create();
        dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
}
