/*
 * Holds one lazily created instance that owns the background thread pool and the main-thread
 * handler.
 */
package cn.com.landanor.util;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程请求 url，把返回的 JSON 读成指定类型，再在主线程回调。
 * GET 的参数放在地址里，POST 的参数以表单提交；任何失败（连接、非 2xx、JSON 无法解析）都回调 null。
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Created on first use. getInstance is synchronized, so two threads can't each build their own
	 * pool.
	 */
	private static HttpUtil instance;

	/**
	 * A cached pool starts a thread whenever none is idle, so requests run in parallel and their
	 * callbacks may come back in any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper, so every callback runs on the UI thread whichever thread started
	 * the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public <T> void execute(String url, HashMap<String, Object> params,
			String method, Class<T> clazz, Callback<T> callback) {
		execute(url, params, method,
				JsonUtils.objectMapper.getTypeFactory().constructType(clazz), callback);
	}

	/**
	 * A TypeReference can express generic targets such as ArrayList<Jmd>, which a Class can't
	 * because of erasure.
	 */
	public <T> void execute(String url, HashMap<String, Object> params,
			String method, TypeReference<T> type, Callback<T> callback) {
		execute(url, params, method,
				JsonUtils.objectMapper.getTypeFactory().constructType(type), callback);
	}

	private <T> void execute(final String url, final HashMap<String, Object> params,
			final String method, final JavaType type, final Callback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Any exception, whether a connect error, a non-2xx status or a JSON that won't
				// map, leaves result null. The callback is always posted exactly once either way.
				T result = null;
				try {
					result = JsonUtils.objectMapper.readValue(request(url, params, method), type);
				} catch (Exception e) {
					LogUtils.i(TAG, url + " -> " + e);
				}
				final T o = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.execute(o);
					}
				});
			}
		});
	}

	private static byte[] request(String url, HashMap<String, Object> params,
			String method) throws Exception {
		String query = encode(params);
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && query.length() > 0) {
			// Appends with "&" when a query already exists. For example, "list.json?page=2" with
			// {id=7} becomes "list.json?page=2&id=7".
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect is capped at 10 s and read at 15 s. A timeout throws, which the caller turns
			// into a null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(post ? "POST" : "GET");
			if (post) {
				byte[] body = query.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				// Uses the exact byte count, so the body is streamed without being buffered and
				// the Content-Length matches.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Reading the code waits for the reply. A status outside 200 to 299 throws, so an
			// error body is never parsed.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				// The whole body is gathered in memory in 4096-byte chunks before Jackson reads
				// it.
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return buf.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}

	/**
	 * Builds the query from a HashMap, so parameter order is not fixed. A null map gives "", so
	 * nothing is appended. A null value gives "key=". URLEncoder turns {q=a b} into "q=a+b".
	 */
	private static String encode(HashMap<String, Object> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				if (e.getValue() != null) {
					sb.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}
}
