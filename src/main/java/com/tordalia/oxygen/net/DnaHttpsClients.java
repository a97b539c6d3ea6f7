/*
 * Sends one-shot HTTP requests with Apache HttpClient and reports the outcome as a two-element
 * string array instead of throwing. postResponse posts a JSON body, reads the reply through
 * GzipResponse and shares cookies across calls via the static cookieStore. getResponse issues a
 * plain GET and touches no cookies. Each call builds a fresh client and shuts its connection
 * manager down in finally. Slot 0 holds "0" on success or a failure name; slot 1 holds the body
 * and stays null on failure.
 */
package com.tordalia.oxygen.net;

import com.tordalia.oxygen.utils.Logs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 访问网络的封装类
 */
public class DnaHttpsClients {
	public static final String Tag = "HttpsClients";
	/**
	 * Read at each postResponse call as the socket timeout in milliseconds, so a change affects
	 * later posts only; getResponse ignores it.
	 */
	public static int SoTimeoutTIME = 30000;
	/**
	 * Shared by all postResponse calls; it is replaced by a client's store only while it is still
	 * empty.
	 */
	public static BasicCookieStore cookieStore = new BasicCookieStore();

	/**
	 * Returns {status, body}: a reachable server gives {"0", text}, an unresolvable host gives
	 * {"UnknownHostException", null}.
	 */
	public static String[] postResponse(String url, String param) {

		long beginTime = System.currentTimeMillis();
		String[] result = new String[2];
		BasicHttpParams httpParams = new BasicHttpParams();

		// 设置连接超时和请求超时时间：
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);// 连接超时
		HttpConnectionParams.setSoTimeout(httpParams, SoTimeoutTIME);// 请求超时

		// http客户端
		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		// 请求方式：post请求
		HttpPost httpPost = new HttpPost(url);
		// 设置请求头部信息
		httpPost.addHeader("Accept-Encoding", "gzip, deflate");
		httpPost.addHeader("Content-Type", "application/json");
		StringEntity entity = null;
		try {
			// On an encoding failure it returns before any request is sent, leaving slot 1 null.
			entity = new StringEntity(param, HTTP.UTF_8);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
			result[0] = "UnsupportedEncodingException";
			return result;
		}
		httpPost.setEntity(entity);
		try {
			// An empty shared store is not installed, so the client keeps its own default store
			// and collects cookies there.
			if (!cookieStore.getCookies().isEmpty()) {
				client.setCookieStore(cookieStore);
			}
			GzipResponse gzipResponse = new GzipResponse();
			result[1] = client.execute(httpPost, gzipResponse);
			result[0] = "0";// 连接成功

			// The first post that gets a reply seeds the shared store, and later posts install
			// that same store.
			if (cookieStore.getCookies().isEmpty()) {
				cookieStore = (BasicCookieStore) client.getCookieStore();
			}

			// Logged only on success; a call starting at 1000 ms and ending at 2500 ms logs
			// "network time=1500ms".
			long endTime = System.currentTimeMillis();
			Logs.w(Tag, "network time=" + (endTime - beginTime) + "ms");
		} catch (ClientProtocolException e) {
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} catch (IOException e) {
			e.printStackTrace();
			// The first matching type sets the code; unlisted IOExceptions become
			// "OtherIOException".
			if (e instanceof ConnectException) {
				result[0] = "ConnectException";
			} else if (e instanceof ConnectTimeoutException) {
				result[0] = "ConnectTimeoutException";
			} else if (e instanceof SocketTimeoutException) {
				result[0] = "SocketTimeoutException";
			} else if (e instanceof UnknownHostException) {
				result[0] = "UnknownHostException";
			} else {
				result[0] = "OtherIOException";
			}
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = "OtherException";
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} finally {
			httpPost.abort();
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	public static String[] getResponse(String url) {

		String[] result = new String[2];

		BasicHttpParams httpParams = new BasicHttpParams();

		// 设置连接超时和请求超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		// Unlike postResponse, both timeouts here are a fixed 10 seconds.
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		// 实例化DefaultHttpClient对象
		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		// 创建请求页面的url对象
		HttpGet httpGet = new HttpGet(url);
		// BasicResponseHandler throws a ClientProtocolException subtype for status codes of 300
		// and above, so such replies end as "ClientProtocolException" with a null body.
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		try {

			// 用默认的响应处理器处理响应结果
			result[1] = client.execute(httpGet, responseHandler);// DefaultHttpClient对象执行请求方法，执行get请求
			result[0] = "0";
			Logs.w(Tag, "get result=" + result[1]);
		} catch (ClientProtocolException e) {
			result[0] = "ClientProtocolException";
			Logs.d(Tag, "result=" + result[0] + " " + e);
		} catch (IOException e) {
			e.printStackTrace();
			if (e instanceof ConnectException) {
				result[0] = "ConnectException";
			} else if (e instanceof ConnectTimeoutException) {
				result[0] = "ConnectTimeoutException";
			} else if (e instanceof SocketTimeoutException) {
				result[0] = "SocketTimeoutException";
			} else if (e instanceof UnknownHostException) {
				result[0] = "UnknownHostException";
			} else {
				result[0] = "OtherIOException";
			}
		} finally {
			httpGet.abort();
			client.getConnectionManager().shutdown();
		}
		return result;
	}
}
