/*
 * Robolectric tests of the base activity: the open-activity registry, the toast and dialog
 * helpers, opening another activity with a map, and the camera flow. Each test uses an activity
 * built and started in a field initializer, and JUnit creates a new test instance per method, so
 * every test gets a fresh activity. The static helpers latestDialog and assertButton read back the
 * last shown dialog and are reused by the service tests.
 */
package com.callenia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.callenia.edj.activity.EdjActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

	/**
	 * Fetches the most recently shown dialog and fails unless its message matches; returning it
	 * lets callers check and click its buttons.
	 */
	static AlertDialog latestDialog(String message) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * A null label means the button must be hidden (GONE); otherwise its text must equal the
	 * label.
	 */
	static void assertButton(AlertDialog dialog, int which, String label) {
		if (label == null) {
			assertEquals(View.GONE, dialog.getButton(which).getVisibility());
		} else {
			assertEquals(label, dialog.getButton(which).getText().toString());
		}
	}

	@Test
	public void registryKeepsOpenBaseActivitiesButNotTheAppsOwn() {
		// Building an EdjActivity must leave this activity's registry holding only the field's
		// activity, and calling finish on that activity must empty it.
		Robolectric.buildActivity(EdjActivity.class).setup();
		assertEquals(Arrays.asList(activity), activity.application.activityList);
		activity.finish();
		assertTrue(activity.application.activityList.isEmpty());
	}

	@Test
	public void messages() {
		// The toast helper shows its text as given.
		activity.toast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// The one-argument alert shows a single positive button labelled 确定 and hides the negative
		// one.
		activity.alert("出错了");
		AlertDialog dialog = latestDialog("出错了");
		assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "确定");
		assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, null);

		// A one-element array lets the anonymous listener record which button was pressed, since a
		// captured local must be effectively final.
		final int[] clicked = {0};
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				clicked[0] = which;
			}
		};
		activity.alert("完成", "好的", click);
		dialog = latestDialog("完成");
		assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "好的");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog hands button clicks to its own handler, so idling the main looper lets the
		// listener run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

		// confirm puts 取消 on the positive button and 确定 on the negative one, so the listener gets
		// BUTTON_NEGATIVE when the user confirms.
		activity.confirm("删除?", null, click);
		dialog = latestDialog("删除?");
		assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "取消");
		assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);

		// In the five-argument form, an empty first label hides the positive button and the second
		// label names the negative one; null listeners are accepted.
		activity.confirm("退出?", "", "退出", null, null);
		dialog = latestDialog("退出?");
		assertButton(dialog, DialogInterface.BUTTON_POSITIVE, null);
		assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, "退出");
	}

	@Test
	public void openHandsTheMapToTheStartedActivity() {
		// open must put the map into the started intent and pass on the given flags; without flags
		// the intent carries none.
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("orderId", 7);
		activity.open(BaseActivity.class, datas, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(activity).getNextStartedActivity().getFlags());
		activity.open(BaseActivity.class, datas);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(0, intent.getFlags());
		assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());

		// Building a second activity from the captured intent shows that the receiving side reads
		// the same map back through getSMap.
		BaseActivity opened = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		assertEquals(datas, opened.getSMap().getData());
	}

	@Test
	public void cameraResultAlertsThePictureUnlessCancelled() {
		// openCamera starts the image capture action with request code 100, and its output URI is
		// the same object kept in picUri.
		activity.openCamera();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		assertEquals(100, started.requestCode);
		Uri uri = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertSame(activity.picUri, uri);
		// The picture file must sit under Pictures/uton and be named IMG_ followed by eight
		// digits, an underscore, six digits and .jpg.
		assertTrue(uri.getPath(), uri.getPath().matches(".*/Pictures/uton/IMG_\\d{8}_\\d{6}\\.jpg"));

		// A cancelled result shows nothing; an OK result alerts with the picture URI as the
		// message.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertNull(ShadowAlertDialog.getLatestDialog());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		latestDialog(uri.toString());
	}

	@Test
	public void cameraKeepsThePictureAcrossRecreationAndNeedsItsDirectory() throws Exception {
		// Replacing the Pictures directory with a plain file makes the uton directory impossible
		// to create, so openCamera must start nothing and toast 无法创建图片目录.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		new File(pictures, "uton").delete();
		pictures.delete();
		pictures.getParentFile().mkdirs();
		assertTrue(pictures.createNewFile());
		activity.openCamera();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("无法创建图片目录", ShadowToast.getTextOfLatestToast());
		// Deleting the blocking file lets the second half use the normal directory again.
		pictures.delete();

		// After recreate, the new instance must still alert the same URI for request 100, so
		// picUri has to survive the recreation.
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		controller.get().openCamera();
		Uri uri = controller.get().picUri;
		controller.recreate();
		controller.get().onActivityResult(100, Activity.RESULT_OK, null);
		latestDialog(uri.toString());
	}

}
