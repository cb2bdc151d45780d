// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), written from this project's callers
// (AppProxy): real HTTP with HttpURLConnection on a background thread, answers on the main thread.
// Query string parameters are appended to the url (UTF-8 url-encoded); a POST sends the body
// parameters as application/x-www-form-urlencoded, or as multipart/form-data when a file is added.
// It keeps no response cache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public class HttpUtils {
	private int timeout = 15000;
	private String charset = "UTF-8";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Connect and read timeout in ms. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Accepted for the callers; nothing is cached, every request reaches the server. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void configResponseTextCharset(String charset) {
		this.charset = charset;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callback) {
		final int timeout = this.timeout;
		final String charset = this.charset;
		callback.onStart();
		// Each call starts its own new thread, unlike xUtils, which runs requests on a small
		// shared thread pool. This stub also never calls onLoading, while xUtils reports download
		// and upload progress through it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String query = encode(params.getQueryStringParams());
					String full = query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?"
							: url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
					HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST)
						writeBody(conn, params);
					final int code = conn.getResponseCode();
					final String reason = conn.getResponseMessage();
					if (code < 200 || code >= 300) {
						conn.disconnect();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(new HttpException(code, reason), reason);
							}
						});
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;)
						body.write(buf, 0, n);
					in.close();
					final ResponseInfo<String> info = new ResponseInfo<String>(body.toString(charset));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(info);
						}
					});
				} catch (final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static String encode(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : pairs) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		Map<String, File> files = params.getFileParams();
		if (files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params.getBodyParams()).getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (NameValuePair p : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			Files.copy(f.getValue().toPath(), out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
