package cn.com.landanor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.model.CategoryMore;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Base of the tests that run the app against the stand-in news server from stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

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
	 * Runs the main looper until the condition holds: the app's requests answer on the main
	 * thread after a background fetch.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
