/*
 * Runs one HTTP request with the Apache client and hands the status and body to a callback. With
 * no params it sends a GET, with params a UTF-8 form POST; it asks for gzip and unpacks a gzip
 * answer before reading it as text. exec picks the calling thread or a new one; either way
 * getResult is set first and the callback then fires once.
 */
package com.ixbetro.util;

import android.util.Log;

import java.net.ProxySelector;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * 一次HTTP请求：无参数时GET，有参数时以UTF-8表单POST；结果通过CallbackListener返回。
 */
public class HttpConnection {

	private static final String TAG = "HttpConnection";

	public interface CallbackListener {
		/**
		 * Called on success and failure; a failed connection gives code -1 and an empty body.
		 */
		void callBack(int code, String body);
	}

	private final String url;
	private final List<? extends NameValuePair> params;
	private final CallbackListener listener;
	private Map<String, String> headers;
	/**
	 * Stays "" until a request finishes; after exec(true) an immediate read may still see it.
	 */
	private String result = "";

	private HttpConnection(String url, List<? extends NameValuePair> params, CallbackListener listener) {
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	public static HttpConnection create(String url, CallbackListener listener) {
		return new HttpConnection(url, null, listener);
	}

	public static HttpConnection create(String url, List<? extends NameValuePair> params, CallbackListener listener) {
		return new HttpConnection(url, params, listener);
	}

	/**
	 * Extra request headers; they replace the default "Accept-Encoding: gzip" when they name it.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * @param async true: 在新线程中请求；false: 在当前线程中请求，结果可用getResult取得
	 */
	public void exec(boolean async) {
		if (async) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					request();
				}
			}).start();
		} else {
			request();
		}
	}

	public String getResult() {
		return result;
	}

	private void request() {
		int code = -1;
		String body = "";
		// A fresh client per request; its connection manager is shut down in the finally, so
		// nothing is kept between calls.
		DefaultHttpClient client = new DefaultHttpClient();
		// Routes through the JVM's ProxySelector, so http.proxyHost/http.proxyPort are honoured.
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(),
				ProxySelector.getDefault()));
		try {
			HttpUriRequest request;
			// Only null selects GET; an empty list still sends a POST with an empty form.
			if (params == null) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			}
			request.setHeader("Accept-Encoding", "gzip");
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					request.setHeader(header.getKey(), header.getValue());
				}
			}
			HttpResponse response = client.execute(request);
			// The status is recorded before the body is read; if the read then fails, the catch
			// sets it back to -1.
			code = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				Header encoding = entity.getContentEncoding();
				// Matched case-insensitively and as a substring, so "GZIP" or "x-gzip" also select
				// decompression.
				if (encoding != null && encoding.getValue().toLowerCase().contains("gzip")) {
					entity = new GzipDecompressingEntity(entity);
				}
				// UTF-8 is only used when the answer's Content-Type names no charset.
				body = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			Log.e(TAG, "请求失败 url=" + url, e);
			code = -1;
			body = "";
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Written before the callback, so a callback that reads getResult sees this body.
		result = body;
		listener.callBack(code, body);
	}
}
