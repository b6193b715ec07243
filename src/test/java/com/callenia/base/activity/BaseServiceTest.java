/*
 * Checks that the service offers the same toast, alert and confirm helpers as the activity, with
 * the same button labels. Its dialogs must use the system-alert window type, which a service needs
 * because it has no activity window to attach a dialog to.
 */
package com.callenia.base.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	@Test
	public void messagesShowAsSystemAlerts() {
		BaseService service = Robolectric.buildService(BaseService.class).create().get();
		service.toast("已连接");
		assertEquals("已连接", ShadowToast.getTextOfLatestToast());

		service.alert("断开");
		AlertDialog dialog = BaseActivityTest.latestDialog("断开");
		assertEquals(LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
		BaseActivityTest.assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "确定");
		BaseActivityTest.assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, null);

		// confirm accepts null listeners here too, and the window type applies to confirm dialogs
		// as well as alerts.
		service.confirm("重连?", null, null);
		dialog = BaseActivityTest.latestDialog("重连?");
		assertEquals(LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
		BaseActivityTest.assertButton(dialog, DialogInterface.BUTTON_POSITIVE, "取消");
		BaseActivityTest.assertButton(dialog, DialogInterface.BUTTON_NEGATIVE, "确定");
	}

}
