/*
 * Shared base for the home tests. startHome builds MainActivity and waits for the home layout.
 * server, channels and the list helpers read the server's answers and the lists' rows
 * independently of the app, so tests can compare the two. drag, tap and pull synthesize touch
 * gestures. channelPage finds a channel's ChannelFragment by the pager its view sits in and by
 * channelId, then waits for rows, so it must be called after the entry that fills that pager has
 * been tapped.
 */
package cn.com.landanor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.fragment.ChannelFragment;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the home, the side menu and the channel pages share: the start and a user's gestures. */
abstract class HomeBase extends ServerTest {

	/** MainActivity started, its home loaded from the server. */
	static MainActivity startHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = activity.findViewById(R.id.index_layout);
		waitFor(() -> home.getVisibility() == View.VISIBLE);
		return activity;
	}

	/** The server's own answer to a POST, read as the given type. */
	static <T> T server(String url, TypeReference<T> type) {
		// Any failure, whether connection or parsing, becomes an AssertionError, so callers need
		// no throws clause; try-with-resources closes the stream.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return JsonUtils.objectMapper.readValue(in, type);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static List<CategoryMore> channels(String url) {
		// The channels keep the server's order, and tests take index 0 as the first channel.
		return server(url, new TypeReference<List<CategoryMore>>() { });
	}

	static List<String> names(List<CategoryMore> channels) {
		List<String> out = new ArrayList<String>();
		for (CategoryMore c : channels) out.add(c.getChannelName());
		return out;
	}

	static List<String> tabs(MainActivity activity) {
		ActionBar bar = activity.getActionBar();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++) out.add(bar.getTabAt(i).getText().toString());
		return out;
	}

	static String title(MainActivity activity) {
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.actionTitle)).getText().toString();
	}

	/** The list of the pager's page of this channel, once the server's items are in. */
	static PullToRefreshListView channelPage(MainActivity activity, ViewPager pager, CategoryMore channel) {
		// The page is awaited first and then looked up again, because the lambda's result is not
		// kept.
		waitFor(() -> page(activity, pager, channel) != null);
		PullToRefreshListView list = (PullToRefreshListView) page(activity, pager, channel).getView().findViewById(R.id.listView);
		waitFor(() -> !items(list).isEmpty());
		return list;
	}

	private static Fragment page(MainActivity activity, ViewPager pager, CategoryMore channel) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			// A fragment matches only if its view sits directly in this pager and its categoryMore
			// argument has the channel's id, so the same channel in another pager is never picked.
			if (f instanceof ChannelFragment && f.getView() != null && f.getView().getParent() == pager
					&& ((CategoryMore) f.getArguments().getSerializable("categoryMore")).getChannelId().equals(channel.getChannelId())) {
				return f;
			}
		}
		return null;
	}

	/** The items a channel list shows, without its pull header and footer. */
	static List<IndexListBean> items(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		ListAdapter adapter = view.getAdapter();
		List<IndexListBean> out = new ArrayList<IndexListBean>();
		// Skips header rows at the start and footer rows at the end; a null adapter gives an empty
		// list, which channelPage waits past. For example, with one header, one footer and 12
		// adapter rows, positions 1 to 10 are read.
		for (int i = view.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - view.getFooterViewsCount(); i++) {
			out.add((IndexListBean) adapter.getItem(i));
		}
		return out;
	}

	static List<String> ids(List<IndexListBean> items) {
		List<String> out = new ArrayList<String>();
		for (IndexListBean b : items) out.add(b.getContentID());
		return out;
	}

	/** A finger put down in the middle of the view, moved by (dx, dy) and lifted. */
	static void drag(View v, float dx, float dy) {
		// Down at the centre, ten moves 10 ms apart that each add a tenth of the offset, then up
		// at 110 ms; for example, dy = -300 moves 30 up per step and lifts at y - 300.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	static void tap(View v) {
		// A zero-length drag: down, ten moves in place, then up.
		drag(v, 0, 0);
	}

	/** Pull down (dy > 0), or scroll to the end and pull up (dy < 0); then let the answer in. */
	static void pull(PullToRefreshListView list, float dy) {
		ListView view = list.getRefreshableView();
		// Puts the list at the edge where the pull starts a refresh: the last row before the
		// footer, or position 0. For example, a count of 20 with one footer selects 18.
		view.setSelection(dy < 0 ? view.getCount() - view.getFooterViewsCount() - 1 : 0);
		// Advances the main looper by a second so that the selection settles before the gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drag(list, 0, dy);
		// The drag must have started a refresh, or it was too short or at the wrong edge; the wait
		// then lasts until the answer ends it.
		assertEquals(true, list.isRefreshing());
		waitFor(() -> !list.isRefreshing());
	}
}
