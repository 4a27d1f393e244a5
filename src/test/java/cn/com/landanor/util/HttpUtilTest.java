/*
 * Exercises HttpUtil.execute against the test server. GET must send its parameters as a query and
 * POST as a form body, and both must call back on the calling thread with the JSON parsed through
 * a TypeReference or through a class. Any failure, whether a 404, a body that is not JSON or a
 * port with nothing listening, must call back with null instead of throwing. Answer records every
 * callback value and the thread it ran on.
 */
package cn.com.landanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.landanor.ServerTest;
import cn.com.landanor.common.Constants;

import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtilTest extends ServerTest {

	/** 回调收到的值与回调所在的线程 */
	static class Answer<T> implements Callback<T> {
		/**
		 * Every value is kept, not only the last, so that await can detect a second callback.
		 */
		final List<T> values = new ArrayList<T>();
		Thread thread;

		@Override
		public void execute(T o) {
			values.add(o);
			// The thread is recorded so the tests can compare it with the thread that called
			// execute.
			thread = Thread.currentThread();
		}

		T await() {
			// Blocks until the first value arrives, then requires that exactly one arrived.
			waitFor(() -> !values.isEmpty());
			assertEquals(1, values.size());
			return values.get(0);
		}
	}

	/**
	 * Builds the username and password parameters the login URL expects.
	 */
	private static HashMap<String, Object> login(String username, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	@SuppressWarnings("unchecked")
	private static Object uid(Map<?, ?> answer) {
		return ((Map<String, Object>) answer.get("result")).get("uid");
	}

	@Test
	public void getSendsItsParamsAsAQueryAndPostAsAFormBodyAnsweringOnTheMainThread() {
		Answer<HashMap<String, Object>> get = new Answer<HashMap<String, Object>>();
		HttpUtil.getInstance().execute(Constants.URL_LOGIN, login("lisi", "abc123"), "GET",
				new TypeReference<HashMap<String, Object>>() {
				}, get);
		// In the server's data, the user lisi logs in as uid "2".
		assertEquals("2", uid(get.await()));
		// The callback must run on the test's own thread, not on a worker thread.
		assertEquals(Thread.currentThread(), get.thread);
		Answer<HashMap> post = new Answer<HashMap>();
		HttpUtil.getInstance().execute(Constants.URL_LOGIN, login("zhangsan", "123456"), "POST", HashMap.class, post);
		assertEquals("1", uid(post.await()));
		assertEquals(Thread.currentThread(), post.thread);
	}

	@Test
	public void anyFailureAnswersNull() throws Exception {
		int closed;
		// Binding port 0 gets a free port, which is closed again when the try ends, so nothing
		// listens there afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		String[] failing = { Constants.getHomeURL() + "/no/such.json", // 404
				Constants.URL_ABOUTUS, // HTML，不是 JSON
				"http://127.0.0.1:" + closed + "/index.json" }; // 没有服务
		for (String url : failing) {
			Answer<HashMap> answer = new Answer<HashMap>();
			// Parameters may be null.
			HttpUtil.getInstance().execute(url, null, "POST", HashMap.class, answer);
			// The URL is the assertion message, so a failure names the address that broke.
			assertNull(url, answer.await());
		}
	}
}
