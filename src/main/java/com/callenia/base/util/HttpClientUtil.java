/*
 * Static helpers that send GET, URL-encoded POST and multipart POST requests with the Apache
 * HttpClient, each on a fresh client with 10-second connect and read timeouts. A session cookie
 * lives in the shared static JSESSIONID. Requests send it as a Cookie header when it is set, and
 * on a 200 reply most methods pass the Set-Cookie headers through getSessionId to replace it, so a
 * login response sets the session used by later calls. The blocking methods return the response
 * body with its line breaks removed. httpGet turns every failure into an empty string, while the
 * others throw. The Context/Handler overloads pass the work to HttpMultipartPost, which runs in
 * the background and reports to a Handler instead of returning a body.
 */
package com.callenia.base.util;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 基于Apache包的http的get请求和post请求操作类
 * 
 */
public class HttpClientUtil {
	/**
	 * 会话JSESSIONID缓存
	 */
	public static String JSESSIONID = null;
	/**
	 * 访问超时时间
	 */
	public static final int httpTimeout = 10 * 1000;
	/**
	 * 获取数据超时时间
	 */
	public static final int socketTimeout = 10 * 1000;
	/**
	 * 状态码：200为请求成功
	 */
	public static final int SUCCESS_CODE = 200;

	/**
	 * 执行Http的GET请求，转换成字符串并返回，address为url地址，parameterMap为参数
	 */
	public static String httpGet(String address, Map<String, String> parameterMap) throws Exception {
		// Each call builds its own client with these limits, so no client is shared between
		// requests; both limits are 10000 ms.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, httpTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		HttpClient client = new DefaultHttpClient(httpParameters);

		String returnStr = "";
		// 组建get请求字符串
		StringBuilder sb = new StringBuilder();
		// The query always begins with "?" and every pair ends with "&", so {a="x y"} appends
		// "?a=x+y&", and an empty map still appends "?". Values are UTF-8 encoded but keys are
		// appended as given. This runs outside the try, so an encoding error reaches the caller
		// before any request is sent.
		sb.append("?");
		for (String key : parameterMap.keySet()) {
			sb.append(key).append("=").append(URLEncoder.encode(parameterMap.get(key), "UTF-8")).append("&");
		}
		address += sb.toString();
		HttpGet httpGet = new HttpGet(address);
		// The cached session id, if any, goes out as a Cookie header so the server links this
		// request to the same session.
		if (JSESSIONID != null) {
			httpGet.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
		}
		// Everything from here on is caught, so a network error, a non-200 status and a missing
		// body all return "".
		try {
			HttpResponse response = client.execute(httpGet);
			int state = response.getStatusLine().getStatusCode();
			if (SUCCESS_CODE == state) {
				HttpEntity entityResponse = response.getEntity();
				Header[] headers = response.getHeaders("set-cookie");
				// 获取到cookie：JSESSIONID
				for (int i = 0; i < headers.length; i++) {
					// Each Set-Cookie value goes through getSessionId, which returns the current
					// JSESSIONID for any other cookie, so only a JSESSIONID cookie can change the
					// cache, and the last one in the reply wins.
					String str = headers[i].getValue();
					// 然后把内容截取一下，分成一个String数组
					String cookie = getSessionId(str);
					// 获取JSESSIONID的值
					if (JSESSIONID == null || !JSESSIONID.equals(cookie)) {
						JSESSIONID = cookie;
					}
				}
				if (entityResponse != null) {
					// The body is decoded with the platform default charset, and its lines are
					// joined without separators, so "a\nb" comes back as "ab".
					BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()));
					String line = "";
					while ((line = reader.readLine()) != null) {
						returnStr += line;
					}
				}
			} else {
				returnStr = "";
			}
		} catch (Exception e) {
			returnStr = "";
		}
		return returnStr;
	}

	/**
	 * 执行Http的POST请求，转换成字符串并返回，address为url地址，parameterMap为参数
	 */
	public static String httpPost(String address, Map<String, String> parameterMap) throws Exception {
		// Unlike httpGet, the parameters travel in a UTF-8 form body, and failures are thrown
		// instead of being returned as "".
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, httpTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpResponse httpResponse = null;
		Set<String> keySet = parameterMap.keySet();
		// 参数列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = "";
		try {
			// 将Map转换成NameValuePair list
			for (String key : keySet) {
				// Values are copied as-is; UrlEncodedFormEntity does the encoding, so {a="x y"} is
				// sent as the body "a=x+y".
				params.add(new BasicNameValuePair(key, parameterMap.get(key)));
			}
			// 创建post
			HttpEntity entityRequest = new UrlEncodedFormEntity(params, "UTF-8");

			// 发出http请求
			HttpPost httpPost = new HttpPost(address);
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			if (JSESSIONID != null) {
				httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			httpPost.setEntity(entityRequest);
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is logged and rethrown unchanged, so httpResponse is read only after a
			// successful execute.
			throw e;
		}
		// Any status other than 200, including other 2xx codes, throws with the code in the
		// message; a 302 reply, for example, ends with "[302]".
		int state = httpResponse.getStatusLine().getStatusCode();
		if (SUCCESS_CODE == state) {
			// Same session update as httpGet: only a JSESSIONID cookie in a 200 reply changes the
			// cache.
			Header[] headers = httpResponse.getHeaders("set-cookie");
			for (int i = 0; i < headers.length; i++) {
				String str = headers[i].getValue();
				// 然后把内容截取一下，分成一个String数组
				String cookie = getSessionId(str);
				// 获取JSESSIONID的值
				if (JSESSIONID == null || !JSESSIONID.equals(cookie)) {
					JSESSIONID = cookie;
				}
			}
			// 获取http请求回来后的实体对象
			HttpEntity entityResponse = httpResponse.getEntity();
			// A 200 reply without an entity counts as an error instead of an empty result.
			if (entityResponse == null) {
				throw new Exception("返回数据异常null值!");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} else {
			throw new Exception("请求的数据异常![" + state + "]");
		}
		return result;
	}

	/**
	 * 执行Http的POST请求（推送服务）并返回字符串
	 */
	public static String httpPostPush(String address, Map<String, String> parameterMap) throws Exception {
		// Same form POST and error rules as httpPost, but it neither sends the cached JSESSIONID
		// nor reads Set-Cookie, so the session stays as it was.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, httpTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpResponse httpResponse = null;
		Set<String> keySet = parameterMap.keySet();
		// 参数列表
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String result = "";
		try {
			// 将Map转换成NameValuePair list
			for (String key : keySet) {
				params.add(new BasicNameValuePair(key, parameterMap.get(key)));
			}
			// 创建post
			HttpEntity entityRequest = new UrlEncodedFormEntity(params, "UTF-8");

			// 发出http请求
			HttpPost httpPost = new HttpPost(address);
			httpPost.setEntity(entityRequest);
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		int state = httpResponse.getStatusLine().getStatusCode();
		if (SUCCESS_CODE == state) {
			// 获取http请求回来后的实体对象
			HttpEntity entityResponse = httpResponse.getEntity();
			if (entityResponse == null) {
				throw new Exception("返回数据异常null值!");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} else {
			throw new Exception("请求的数据异常![" + state + "]");
		}
		return result;
	}

	/**
	 * Starts an HttpMultipartPost task and returns at once; the server's answer reaches the
	 * handler through onPostExecute. AsyncTask.execute must be called on the main thread, and the
	 * task shows a ProgressDialog on context, so call this from the UI thread with a context that
	 * can show a dialog.
	 */
	public static void httpPost(String address, Context context, Handler handler, Map<String, String> paramMap, File f) throws Exception {
		HttpMultipartPost post = new HttpMultipartPost(address, context, handler);
		Set<String> keySet = paramMap.keySet();
		try {
			for (String key : keySet) {
				// Fields that StringUtil.isEmpty flags are left out of the form instead of being
				// sent blank.
				if (StringUtil.isEmpty(paramMap.get(key))) {
					continue;
				}
				StringBody body = new StringBody(paramMap.get(key), Charset.forName("UTF-8"));
				post.addPart(key, body);
			}
			// The file goes under the part name "filedata"; when the file is null or doesn't
			// exist, only the text fields are sent.
			if (f != null && f.exists()) {
				post.addPart("filedata", new FileBody(f));
			}
			if (JSESSIONID != null) {
				post.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			// Only errors raised while building or starting the task are rethrown here; failures
			// during the upload itself reach the handler.
			post.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Blocking form of the File overload. It builds the same multipart fields but names the file
	 * part "file", runs the request on the calling thread, and applies httpPost's rules for status
	 * 200, cookies and missing entities. Because it blocks on network I/O, it must run off the
	 * main thread.
	 */
	public static String httpPost_1(String address, Map<String, String> paramMap, File f) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, httpTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpResponse httpResponse = null;
		Set<String> keySet = paramMap.keySet();
		// 参数列表
		MultipartEntity params = new MultipartEntity();
		String result = "";
		try {
			// 将Map转换成multipart参数
			for (String key : keySet) {
				if (StringUtil.isEmpty(paramMap.get(key))) {
					continue;
				}
				params.addPart(key, new StringBody(paramMap.get(key), Charset.forName("UTF-8")));
			}
			if (f != null && f.exists()) {
				params.addPart("file", new FileBody(f));
			}
			// 发出http请求
			HttpPost httpPost = new HttpPost(address);
			httpPost.setEntity(params);
			if (JSESSIONID != null) {
				httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		int state = httpResponse.getStatusLine().getStatusCode();
		if (SUCCESS_CODE == state) {
			Header[] headers = httpResponse.getHeaders("set-cookie");
			for (int i = 0; i < headers.length; i++) {
				String str = headers[i].getValue();
				// 然后把内容截取一下，分成一个String数组
				String cookie = getSessionId(str);
				// 获取JSESSIONID的值
				if (JSESSIONID == null || !JSESSIONID.equals(cookie)) {
					JSESSIONID = cookie;
				}
			}
			// 获取http请求回来后的实体对象
			HttpEntity entityResponse = httpResponse.getEntity();
			if (entityResponse == null) {
				throw new Exception("返回数据异常null值!");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} else {
			throw new Exception("请求的数据异常![" + state + "]");
		}
		return result;
	}

	/**
	 * fparamMap maps part names to local file paths. Each existing file goes through
	 * ImagesUtil.compressImageByPath and is then attached under its own key, and the result
	 * reaches the handler as in the single-file overload.
	 */
	public static void httpPost(String address, Context context, Handler handler, Map<String, String> paramMap, Map<String, String> fparamMap) throws Exception {
		HttpMultipartPost post = new HttpMultipartPost(address, context, handler);
		Set<String> keySet = paramMap.keySet();
		try {
			for (String key : keySet) {
				if (StringUtil.isEmpty(paramMap.get(key))) {
					continue;
				}
				StringBody body = new StringBody(paramMap.get(key), Charset.forName("UTF-8"));
				post.addPart(key, body);
			}
			Set<String> fkeySet = fparamMap.keySet();
			for (String key : fkeySet) {
				if (StringUtil.isEmpty(fparamMap.get(key))) {
					continue;
				}
				// Blank paths, and paths with no existing file, are skipped silently, and the
				// upload goes ahead without them.
				File f = new File(fparamMap.get(key));
				if (f != null && f.exists()) {
					// Compression runs before the FileBody is created, so the part carries
					// whatever is at that path when the request is written.
					ImagesUtil.compressImageByPath(fparamMap.get(key), f);
					post.addPart(key, new FileBody(f));
				}
			}
			if (JSESSIONID != null) {
				post.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			post.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Blocking multi-file variant: it compresses and attaches files like the asynchronous one,
	 * then applies httpPost's status, cookie and empty-entity rules and returns the body.
	 */
	public static String httpPost_1(String address, Map<String, String> paramMap, Map<String, String> fparamMap) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, httpTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpResponse httpResponse = null;
		Set<String> keySet = paramMap.keySet();
		// 参数列表
		MultipartEntity params = new MultipartEntity();
		String result = "";
		try {
			// 将Map转换成multipart参数
			for (String key : keySet) {
				if (StringUtil.isEmpty(paramMap.get(key))) {
					continue;
				}
				params.addPart(key, new StringBody(paramMap.get(key), Charset.forName("UTF-8")));
			}
			Set<String> fkeySet = fparamMap.keySet();
			for (String key : fkeySet) {
				if (StringUtil.isEmpty(fparamMap.get(key))) {
					continue;
				}
				File f = new File(fparamMap.get(key));
				if (f != null && f.exists()) {
					ImagesUtil.compressImageByPath(fparamMap.get(key), f);
					params.addPart(key, new FileBody(f));
				}
			}
			// 发出http请求
			HttpPost httpPost = new HttpPost(address);
			httpPost.setEntity(params);
			if (JSESSIONID != null) {
				httpPost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			}
			httpResponse = client.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		int state = httpResponse.getStatusLine().getStatusCode();
		if (SUCCESS_CODE == state) {
			Header[] headers = httpResponse.getHeaders("set-cookie");
			for (int i = 0; i < headers.length; i++) {
				String str = headers[i].getValue();
				// 然后把内容截取一下，分成一个String数组
				String cookie = getSessionId(str);
				// 获取JSESSIONID的值
				if (JSESSIONID == null || !JSESSIONID.equals(cookie)) {
					JSESSIONID = cookie;
				}
			}
			// 获取http请求回来后的实体对象
			HttpEntity entityResponse = httpResponse.getEntity();
			if (entityResponse == null) {
				throw new Exception("返回数据异常null值!");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(entityResponse.getContent()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} else {
			throw new Exception("请求的数据异常![" + state + "]");
		}
		return result;
	}

	/**
	 * For "JSESSIONID=abc; Path=/", splitting on "=" gives ["JSESSIONID", "abc; Path", "/"], and
	 * the text before the first ";" of the second piece gives "abc". Any other cookie returns the
	 * current cached id, so the caller's update changes nothing.
	 */
	public static String getSessionId(String str) {
		// 不是会话cookie时保留当前的JSESSIONID
		if (!str.startsWith("JSESSIONID=")) {
			return JSESSIONID;
		}
		// 然后把内容截取一下，分成一个String数组
		String[] split = str.split("=");
		String[] split2 = split[1].split(";");
		return split2[0];
	}
}
