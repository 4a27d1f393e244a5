/*
 * Base for Robolectric tests that run app code against local HTTP servers. Before each test it
 * calls NewsServer.start and resets MainActivity's static section and channel lists. Answering
 * serves one fixed JSON text while recording the paths it is asked for. waitFor and idleFor drive
 * the main looper, which only runs posted work when idled, so callbacks posted from background
 * fetches actually run.
 */
package cn.com.landanor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.model.CategoryMore;

import com.sun.net.httpserver.HttpServer;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Base of the tests that run the app against the stand-in news server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/**
	 * Runs before every test, so no list or index from an earlier test leaks into the next.
	 */
	@Before
	public void startServerAndResetHome() {
		NewsServer.start();
		// MainActivity keeps the section and the fetched channel lists in statics, as a process would.
		MainActivity.index = 0;
		MainActivity.flag = 0;
		MainActivity.newsList = new ArrayList<CategoryMore>();
		MainActivity.liveList = new ArrayList<CategoryMore>();
		MainActivity.movieList = new ArrayList<CategoryMore>();
		MainActivity.picList = new ArrayList<CategoryMore>();
		MainActivity.voteList = new ArrayList<CategoryMore>();
		MainActivity.soundList = new ArrayList<CategoryMore>();
		MainActivity.foodList = new ArrayList<CategoryMore>();
		MainActivity.hotelList = new ArrayList<CategoryMore>();
		MainActivity.eductionlList = new ArrayList<CategoryMore>();
	}

	/**
	 * A server on a loopback port (0: any) that answers every request with this text; one that holds
	 * keeps its answers back until let go.
	 */
	public static class Answering implements AutoCloseable {
		/**
		 * Copy-on-write, because server threads add paths while the test thread reads them in
		 * asked().
		 */
		private final List<String> paths = new CopyOnWriteArrayList<String>();
		private final CountDownLatch held;
		private final HttpServer server;

		public Answering(int port, String json, boolean hold) throws IOException {
			// A count of 0 makes await return at once, so a server that doesn't hold answers
			// immediately. With a count of 1, every handler blocks until letGo.
			held = new CountDownLatch(hold ? 1 : 0);
			// Bound to loopback only. Port 0 lets the system choose a free port, which url() reads
			// back. A backlog of 0 means the system default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			// Daemon threads, so a handler still blocked on the latch can't keep the test JVM
			// running.
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", exchange -> {
				// Recorded before waiting, so asked() already sees a held request before it is
				// answered.
				paths.add(exchange.getRequestURI().getPath());
				try {
					held.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				byte[] body = json.getBytes(StandardCharsets.UTF_8);
				// Always status 200 with the exact byte length, so HttpUtil's 2xx check passes and
				// the body is read in full.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}

		/** The first address asked for that ends so, or null. */
		public String asked(String ending) {
			for (String path : paths) {
				if (path.endsWith(ending)) return path;
			}
			return null;
		}

		public String url() {
			return "http://127.0.0.1:" + server.getAddress().getPort();
		}

		public void letGo() {
			held.countDown();
		}

		@Override
		public void close() {
			// Releases any held handlers before stopping, so blocked handler threads can finish.
			letGo();
			server.stop(0);
		}
	}

	/** Runs the main looper for this long, for answers that nothing on screen shows. */
	public static void idleFor(long millis) {
		// Always runs at least one idle pass, even for 0 ms, because waitFor idles before it
		// checks.
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * Runs the main looper until the condition holds: the app's requests answer on the main
	 * thread after a background fetch.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// A 10-second cap. Once it passes, the assertion below fails the test with "timed out
		// waiting".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every posted task, including HttpUtil's callbacks, here on the test thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The short sleep gives background fetch threads time to finish and post between
				// idle passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
