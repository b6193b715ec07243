/*
 * Runs an in-process HTTP server on a free loopback port that stores the last request's path,
 * query, cookie, content type and body, and answers with a settable status, text and Set-Cookie.
 * Its main-looper handler collects copies of the messages sent to it, and awaitMessage drives the
 * looper until one arrives. The request fields are volatile because the server thread writes them
 * and the test thread reads them.
 */
package com.callenia.base.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试用HTTP服务(127.0.0.1)：记下收到的请求，回答给定的状态、内容和Set-Cookie；
 * handler记下主线程收到的消息
 */
public class TestServer implements HttpHandler {

	public final HttpServer server;
	public volatile String path, query, cookie, contentType, body;
	public volatile int status = 200;
	public volatile String answer = "";
	public volatile String setCookie;

	public final List<Message> messages = new ArrayList<Message>();
	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message because the looper recycles the original
			// after handleMessage returns.
			messages.add(Message.obtain(msg));
		}
	};

	public TestServer() throws IOException {
		// Port 0 asks the system for a free port; url reads the actual port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		path = exchange.getRequestURI().getPath();
		query = exchange.getRequestURI().getQuery();
		cookie = exchange.getRequestHeaders().getFirst("Cookie");
		contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		// ISO-8859-1 maps each byte to one char, so binary multipart bodies survive intact and the
		// string length equals the byte count.
		body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		if (setCookie != null)
			exchange.getResponseHeaders().add("Set-Cookie", setCookie);
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		// The declared length is the UTF-8 byte count, not the character count, since answers may
		// contain Chinese text.
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/**
	 * 等待handler收到下一条消息
	 */
	public Message awaitMessage() throws InterruptedException {
		// Polls up to 200 times at 50 ms each, about ten seconds, idling the main looper each time
		// so posted messages are handled; if none arrives, remove(0) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < 200 && messages.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return messages.remove(0);
	}

}
