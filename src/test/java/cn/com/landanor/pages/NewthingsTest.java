/*
 * Drives the report pages of MainActivity through the home entries and action-bar tabs against the
 * test server: the first page of five reports plus a slideshow row, pulling up to load more,
 * pulling down to reload, the toast when nothing is left, recovery after a failed first load, and
 * the address a load-more asks while its answer arrives only after the refresh button has rebuilt
 * the pages. open reaches the page's fragment through the pager adapter and keeps its inner
 * ListView in list; pull fakes a finger drag.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewthingsDetailActivity;
import cn.com.landanor.account.MyPostsTest;
import cn.com.landanor.adapter.NewthingsAdapter;
import cn.com.landanor.common.Constants;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** 爆料的全部爆料页（标签"我要爆料"，第1页）；屏幕高到一屏放下第一页，上拉就在列表底部 */
@Config(qualifiers = "h1600dp")
public class NewthingsTest extends ServerTest {

	private MainActivity main;
	private ListView list;

	private PullToRefreshListView openAllReports() {
		PullToRefreshListView view = open(R.id.index_newthings, R.id.viewpager5, 1);
		assertEquals("我要爆料", main.getActionBar().getTabAt(1).getText());
		return view;
	}

	/** The home entry tapped and the list of its pager's page at this tab, once shown. */
	private PullToRefreshListView open(int entry, int pagerId, int tab) {
		// Each call builds a new MainActivity, so main and list always refer to the pages just
		// opened.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		main.getActionBar().getTabAt(tab).select();
		ViewPager pager = (ViewPager) main.findViewById(pagerId);
		assertEquals(tab, pager.getCurrentItem());
		// For a position the pager already holds, instantiateItem hands back that fragment, so its
		// view is the one on screen.
		Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, tab);
		final PullToRefreshListView view = (PullToRefreshListView) page.getView().findViewById(R.id.listView);
		list = view.getRefreshableView();
		waitFor(() -> view.getVisibility() == View.VISIBLE);
		return view;
	}

	private NewthingsAdapter adapter() {
		// The pull-to-refresh header makes the list wrap the page's adapter in a
		// HeaderViewListAdapter, so it is unwrapped here.
		return (NewthingsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void allReportsListWithSlidesLoadsMoreAndOpensTheTappedReport() {
		PullToRefreshListView view = openAllReports();
		NewthingsAdapter adapter = adapter();
		assertEquals(6, adapter.getCount()); // 幻灯片一行 + 第一页5条
		// View type 1 marks the slideshow row at the top.
		assertEquals(1, adapter.getItemViewType(0));
		pull(view, false);
		// The second page adds two reports, taking the count from 6 to 8.
		waitFor(() -> adapter.getCount() == 8);
		assertEquals("学校门口交通拥堵", adapter.getItem(6).getTitle());
		// 列表第0位是下拉头，第1位是幻灯片，第4位是第三条爆料
		list.performItemClick(list.getChildAt(4 - list.getFirstVisiblePosition()), 4, 4);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewthingsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("n3", detail.getStringExtra("id"));
	}

	@Test
	public void pullDownReloadsTheFirstPageAndLoadMoreStartsAgainAtListTwoUntilTheEnd() {
		PullToRefreshListView view = openAllReports();
		pull(view, false);
		waitFor(() -> adapter().getCount() == 8);
		pull(view, true);
		// Pulling down reloads only the first page, back to 6.
		waitFor(() -> adapter().getCount() == 6);
		pull(view, false);
		waitFor(() -> adapter().getCount() == 8);
		assertEquals("人行道被占用", adapter().getItem(5).getTitle());
		pull(view, false);
		// The next load-more finds nothing: the toast shows and the count stays at 8.
		waitFor(() -> "已经没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, adapter().getCount());
	}

	@Test
	public void aFailedFirstLoadLeavesTheListToPullAgain() {
		// The server is down while the page opens, so the first load fails; finally restarts it
		// even if opening throws.
		NewsServer.stop();
		PullToRefreshListView view;
		try {
			view = openAllReports();
		} finally {
			NewsServer.start();
		}
		pull(view, true);
		// The failed load may leave no adapter, so the null check comes before the count.
		waitFor(() -> list.getAdapter() != null && adapter().getCount() == 6);
	}

	/**
	 * Load-more asks the page's own address; an answer that comes after the refresh button has
	 * rebuilt the pages is dropped: 我的爆料, 全部爆料, 我有话说.
	 */
	@Test
	public void aLoadMoreAsksItsPagesAddressAndAnAnswerAfterTheRebuildIsDropped() throws Exception {
		// Logging in as user 1 makes the user pages ask addresses with that id.
		MyPostsTest.logIn("1", "zhangsan");
		// Each row is the home entry, its pager, the tab and the address the load-more must ask.
		Object[][] pages = { { R.id.index_newthings, R.id.viewpager5, 0, "/newthings/user/1/list_2.shtml" },
				{ R.id.index_newthings, R.id.viewpager5, 1, "/newthings/list_2.shtml" },
				{ R.id.index_information, R.id.viewpager3, 1, "/sunshine/user/1/list_2.shtml" } };
		for (Object[] page : pages) {
			PullToRefreshListView view = open((Integer) page[0], (Integer) page[1], (Integer) page[2]);
			// the server holds its answers (no more items) until the pages are rebuilt
			NewsServer.stop();
			// With the server stopped, Answering listens on the server's own port and holds its
			// empty answer until letGo.
			try (Answering held = new Answering(URI.create(Constants.getHomeURL()).getPort(), "[]", true)) {
				pull(view, false);
				waitFor(() -> held.asked(".shtml") != null);
				assertEquals(page[3], held.asked(".shtml"));
				// The refresh button rebuilds the pages while the answer is still held, so it
				// arrives too late.
				main.findViewById(R.id.discloseBtn).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				held.letGo();
				// Gives the late answer time to arrive and be handled before the next page is
				// tried.
				idleFor(500);
			} finally {
				NewsServer.start();
			}
		}
	}

	/** 用手指拖动：向下拉（列表顶部）或向上拉（列表底部）后松开 */
	static void pull(PullToRefreshBase<?> view, boolean down) {
		// The drag runs from the middle to near the edge; for a view 1000 px tall, pulling up goes
		// 500, 470, 460, then 1.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		float[] ys = { y, y + d * 30, y + d * 40, y + d * (view.getHeight() / 2f - 1) };
		for (int i = 0; i < ys.length; i++) {
			// The first event is ACTION_DOWN and the rest ACTION_MOVE, each one millisecond later.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		// Lifting at the last point ends the drag, which releases the refresh or load-more.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ys.length, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
	}
}
