/*
 * Checks that the local store creates its database file in the app's files directory, named from a
 * string resource plus .db3, and that it remembers the last login phone.
 */
package com.callenia.base.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callenia.base.activity.BaseApplication;
import com.callenia.edj.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDaoImplTest {

	@Test
	public void keepsTheLastLoginPhone() {
		BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
		LocalDaoImpl dao = new LocalDaoImpl(application);
		assertTrue(new File(application.getFilesDir(), application.getString(R.string.SYSTEM_DB_NAME) + ".db3").exists());
		// Before any save, the last login reads as an empty string rather than null.
		assertEquals("", dao.loadLastLogin());
		dao.saveLoginInfo("13800000001");
		assertEquals("13800000001", dao.loadLastLogin());
		// A fresh instance reads the newest save, so the value is persisted and a later save wins
		// over the earlier one.
		dao.saveLoginInfo("13800000002");
		assertEquals("13800000002", new LocalDaoImpl(application).loadLastLogin());
	}

}
