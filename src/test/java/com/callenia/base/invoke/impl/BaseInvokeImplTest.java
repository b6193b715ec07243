/*
 * Tests the base invoke layer against a local test server: it points the invoke's root path at the
 * server, calls dataList and waits for the message posted to the server's handler. A success
 * answer yields what 1 with the result text. A failure state, an unparsable answer or an
 * unreachable server yields what 0 with an error text.
 */
package com.callenia.base.invoke.impl;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.callenia.base.activity.BaseApplication;
import com.callenia.base.enumerate.ResultEnum;
import com.callenia.base.util.HttpClientUtil;
import com.callenia.base.util.TestServer;
import com.callenia.edj.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseInvokeImplTest {

	private TestServer server;
	private BaseInvokeImpl invoke;

	@Before
	public void setUp() throws Exception {
		// The session id is static and shared by all tests, so it is cleared before each one to
		// keep earlier cookies out of requests.
		HttpClientUtil.JSESSIONID = null;
		server = new TestServer();
		BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
		invoke = new BaseInvokeImpl(application);
		// First confirms that the default root path comes from the server address resource, then
		// redirects it to the test server under /edj.
		assertEquals(application.getString(R.string.SERVER_HOST_ADDRESS), invoke.rootPath);
		invoke.rootPath = server.url("/edj");
	}

	@After
	public void tearDown() {
		server.server.stop(0);
	}

	private Message dataList() throws InterruptedException {
		invoke.dataList(server.handler, Collections.singletonMap("page", "2"));
		return server.awaitMessage();
	}

	@Test
	public void dataListPostsArgsAndHandsOnTheResult() throws Exception {
		server.answer = "{\"invokeState\":\"" + ResultEnum.SUCCESS.getResult() + "\",\"result\":\"[1,2]\"}";
		Message message = dataList();
		// The action path is appended to the root path, and the arguments are sent form-encoded in
		// the body.
		assertEquals("/edj/base/dataList.action", server.path);
		assertEquals("page=2", server.body);
		assertEquals(1, message.what);
		assertEquals("[1,2]", message.obj);
	}

	@Test
	public void dataListFailures() throws Exception {
		server.answer = "{\"invokeState\":\"FAIL\",\"result\":\"无权限\"}";
		Message message = dataList();
		assertEquals(0, message.what);
		assertEquals("无权限", message.obj);

		// A non-JSON answer and a stopped server both give the same generic network error text.
		server.answer = "<html>";
		message = dataList();
		assertEquals(0, message.what);
		assertEquals("网络异常,请稍后重试!", message.obj);

		server.server.stop(0);
		message = dataList();
		assertEquals(0, message.what);
		assertEquals("网络异常,请稍后重试!", message.obj);
	}

}
