/*
 * Exercises the HTTP helpers against a local test server: GET and POST with the static session
 * cookie, non-200 answers, multipart uploads of plain files and pictures, and the activity upload
 * that shows a progress dialog and reports through a handler. Each test starts a fresh server and
 * clears the static session id. The server records the last request for the assertions.
 */
package com.callenia.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;

import com.callenia.base.activity.BaseActivity;
import com.callenia.base.enumerate.ResultEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

	/**
	 * Temporary files are deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestServer server;
	private Map<String, String> params = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception {
		HttpClientUtil.JSESSIONID = null;
		server = new TestServer();
		// A non-ASCII value shows how each call encodes parameters.
		params.put("name", "张三");
	}

	@After
	public void tearDown() {
		server.server.stop(0);
	}

	/**
	 * Writes UTF-8 text to a.txt; the same content also proves that a rejected non-image is left
	 * unchanged.
	 */
	private File textFile() throws Exception {
		File f = folder.newFile("a.txt");
		Files.write(f.toPath(), "文件内容".getBytes("UTF-8"));
		return f;
	}

	/**
	 * 一张大的噪点PNG图片
	 */
	private File bigPicture() throws Exception {
		// Random noise from a fixed seed compresses poorly as PNG, so the file is large and
		// identical on every run, which gives the halving checks meaning.
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int x = 0; x < 600; x++)
			for (int y = 0; y < 400; y++)
				bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
		File f = folder.newFile("big.png");
		FileOutputStream out = new FileOutputStream(f);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/**
	 * Re-reads UTF-8 bytes as ISO-8859-1, the same way the server decodes the body, so encoded
	 * text can be searched in it byte for byte.
	 */
	private static String utf8(String s) throws Exception {
		return new String(s.getBytes("UTF-8"), "ISO-8859-1");
	}

	@Test
	public void callsKeepTheSessionCookie() throws Exception {
		// The first GET receives the session cookie: it sends no cookie, its query has a trailing
		// & after the single parameter, and the id abc123 is stored.
		server.setCookie = "JSESSIONID=abc123; Path=/; HttpOnly";
		server.answer = "你好";
		assertEquals("你好", HttpClientUtil.httpGet(server.url("/get"), params));
		assertEquals("/get", server.path);
		assertEquals("name=张三&", server.query);
		assertNull(server.cookie);
		assertEquals("abc123", HttpClientUtil.JSESSIONID);

		server.setCookie = null;
		// The next POST sends the cookie back and form-encodes the body in UTF-8, so 张三 becomes
		// %E5%BC%A0%E4%B8%89.
		assertEquals("你好", HttpClientUtil.httpPost(server.url("/post"), params));
		assertEquals("JSESSIONID=abc123", server.cookie);
		assertEquals("name=%E5%BC%A0%E4%B8%89", server.body);
		assertTrue(server.contentType.startsWith("application/x-www-form-urlencoded"));

		// GET also sends the stored cookie once one is kept.
		HttpClientUtil.httpGet(server.url("/get"), params);
		assertEquals("JSESSIONID=abc123", server.cookie);

		// httpPostPush posts the same form body but sends no session cookie.
		assertEquals("你好", HttpClientUtil.httpPostPush(server.url("/push"), params));
		assertEquals("name=%E5%BC%A0%E4%B8%89", server.body);
		assertNull(server.cookie);
	}

	@Test
	public void answersOtherThan200() throws Exception {
		// With status 500, httpGet returns an empty string, while httpPost throws with the status
		// in its message.
		server.status = 500;
		server.answer = "错误";
		assertEquals("", HttpClientUtil.httpGet(server.url("/get"), params));
		try {
			HttpClientUtil.httpPost(server.url("/post"), params);
			fail();
		} catch (Exception e) {
			assertEquals("请求的数据异常![500]", e.getMessage());
		}
	}

	@Test
	public void uploadsOneFile() throws Exception {
		// A preset session id is sent with uploads too.
		HttpClientUtil.JSESSIONID = "s1";
		server.answer = "ok";
		assertEquals("ok", HttpClientUtil.httpPost_1(server.url("/upload"), params, textFile()));
		assertEquals("JSESSIONID=s1", server.cookie);
		assertTrue(server.contentType.startsWith("multipart/form-data"));
		// Each parameter becomes a form part with its value in UTF-8, and the file goes in a part
		// named file under its own file name.
		assertTrue(server.body.contains("name=\"name\"\r\n"));
		assertTrue(server.body.contains(utf8("张三")));
		assertTrue(server.body.contains("name=\"file\"; filename=\"a.txt\""));
		assertTrue(server.body.contains(utf8("文件内容")));
	}

	/**
	 * Native graphics mode makes Bitmap encoding produce real image data, so file sizes can be
	 * compared.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void uploadsPicturesCompressed() throws Exception {
		File picture = bigPicture();
		long size = picture.length();
		server.answer = "ok";
		// Pictures given as a name-to-path map are compressed before sending: the body and the
		// file on disk both end up under half the original size, so the file is overwritten in
		// place while its part keeps the original name.
		assertEquals("ok", HttpClientUtil.httpPost_1(server.url("/upload"), params,
				Collections.singletonMap("photo", picture.getPath())));
		assertTrue(server.body.contains("name=\"photo\"; filename=\"big.png\""));
		assertTrue(server.body.length() < size / 2);
		assertTrue(picture.length() < size / 2);

		// A non-image in the map makes the upload throw, and the file's content stays untouched.
		File text = textFile();
		try {
			HttpClientUtil.httpPost_1(server.url("/upload"), params, Collections.singletonMap("photo", text.getPath()));
			fail();
		} catch (Exception e) {
			assertEquals("文件内容", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
		}
	}

	@Test
	public void uploadsThroughMultipartPost() throws Exception {
		// This upload needs an activity for its progress dialog; the dialog shows while the upload
		// runs, closes once the handler gets a message, and ends at 100.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		HttpClientUtil.JSESSIONID = "s2";
		server.answer = "{\"invokeState\":\"" + ResultEnum.SUCCESS.getResult() + "\",\"result\":\"\"}";
		File file = textFile();
		HttpClientUtil.httpPost(server.url("/upload"), activity, server.handler, params, file);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, server.awaitMessage().what);
		assertFalse(dialog.isShowing());
		assertEquals(100, dialog.getProgress());
		assertEquals("JSESSIONID=s2", server.cookie);
		assertTrue(server.body.contains(utf8("张三")));
		// Here the file part is named filedata rather than file.
		assertTrue(server.body.contains("name=\"filedata\"; filename=\"a.txt\""));

		File picture = bigPicture();
		long size = picture.length();
		// A failure state reaches the handler as what 0 with the server's result text, and the
		// picture is still compressed.
		server.answer = "{\"invokeState\":\"FAIL\",\"result\":\"太大\"}";
		HttpClientUtil.httpPost(server.url("/upload"), activity, server.handler, params,
				Collections.singletonMap("photo", picture.getPath()));
		Message message = server.awaitMessage();
		assertEquals(0, message.what);
		assertEquals("太大", message.obj);
		assertTrue(server.body.contains("name=\"photo\"; filename=\"big.png\""));
		assertTrue(server.body.length() < size / 2);

		// With the server stopped, the handler receives the generic network error text.
		server.server.stop(0);
		HttpClientUtil.httpPost(server.url("/upload"), activity, server.handler, params, file);
		message = server.awaitMessage();
		assertEquals(0, message.what);
		assertEquals("网络异常,请稍后重试!", message.obj);
	}

}
