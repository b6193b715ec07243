/*
 * Base screen for the app's activities, holding shared lifecycle, dialog, navigation and camera
 * helpers. On create it caches the BaseApplication and registers itself with it unless it is an
 * EdjActivity or LaunchActivity; finish asks the application to remove it again. open wraps a map
 * in a SerializableMap under the key "sMap", and the started screen reads it back with getSMap.
 * openCamera stores the photo target in picUri, which is saved and restored with instance state,
 * so onActivityResult can hand it to openCameraResult for subclasses to override.
 */
package com.callenia.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.callenia.base.component.SerializableMap;
import com.callenia.base.util.CameraUtil;
import com.callenia.base.util.StringUtil;
import com.callenia.edj.activity.EdjActivity;
import com.callenia.edj.activity.LaunchActivity;

import java.util.Map;

/**
 * baseActivity
 * @Class Name BaseActivity
 */
public class BaseActivity extends Activity {

	/**
	 * Set in onCreate, so it is null before super.onCreate has run.
	 */
	protected BaseApplication application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (BaseApplication)this.getApplication();
		// Restoring picUri lets a capture started before the activity was recreated still report
		// its file in onActivityResult.
		if(savedInstanceState != null)
			picUri = savedInstanceState.getParcelable("picUri");
		if(!(this instanceof EdjActivity) && !(this instanceof LaunchActivity)) {
			application.addActivity(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called for every instance, including the two classes that were never added in onCreate.
		application.removeActivity(this);
	}
	
	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	protected void alert(String msg){
		// Puts one "确定" button in the positive slot with no listener, so tapping it only closes
		// the dialog.
		this.confirm(msg, "确定", null, null, null);
	}
	
	protected void alert(String msg,String button,DialogInterface.OnClickListener click){
		this.confirm(msg, button, null, click, null);
	}
	
	protected void confirm(String msg, DialogInterface.OnClickListener cancelClick, DialogInterface.OnClickListener successClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统消息");
		builder.setMessage(msg);
		// The "取消" label goes in the positive slot with cancelClick, and "确定" goes in the negative
		// slot with successClick.
		builder.setPositiveButton("取消", cancelClick);
		builder.setNegativeButton("确定", successClick);
		builder.show();
	}
	
	protected void confirm(String msg,String button1,String button2, DialogInterface.OnClickListener cancelClick, DialogInterface.OnClickListener successClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统消息");
		builder.setMessage(msg);
		// An empty or null label leaves that button out. For example, alert passes null for
		// button2, so only one button is shown.
		if(!StringUtil.isEmpty(button1))
			builder.setPositiveButton(button1, cancelClick);
		if(!StringUtil.isEmpty(button2))
			builder.setNegativeButton(button2, successClick);
		builder.show();
	}
	
	protected void open(Class<? extends BaseActivity> activity, Map<String,Object> datas, Integer flags) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		// With null flags, the intent keeps its default launch behaviour.
		if(flags != null)
			intent.setFlags(flags);
		SerializableMap sMap = new SerializableMap();
		sMap.setData(datas);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sMap", sMap);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	protected void open(Class<? extends BaseActivity> activity, Map<String,Object> datas) {
		this.open(activity, datas, null);
	}
	
	protected SerializableMap getSMap() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Reads the same "sMap" key that open writes.
		return (SerializableMap)bundle.get("sMap");
	}
	
	/**
	 * Written by openCamera and persisted in onSaveInstanceState so that it survives recreation.
	 */
	protected Uri picUri;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("picUri", picUri);
	}
	
	protected void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		picUri = CameraUtil.getOutputFileUri(CameraUtil.MEDIA_TYPE_IMAGE);
		// If CameraUtil cannot supply a target, a toast is shown and the camera is not started.
		if(picUri == null) {
			this.toast("无法创建图片目录");
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		startActivityForResult(intent, CameraUtil.IMAGE_ACTIVITY_CODE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//相机
		if(CameraUtil.IMAGE_ACTIVITY_CODE == requestCode) {
			// Any result other than RESULT_CANCELED counts as a capture. The stored picUri is
			// passed on, not the returned intent.
			if(RESULT_CANCELED != resultCode) {
				this.openCameraResult(picUri);
			}
		}
	}
	
	/**
	 * The default just shows the file URI in an alert. Subclasses override this to use the photo.
	 */
	protected void openCameraResult(Uri file) {
		this.alert(file.toString());
	}
	
}
