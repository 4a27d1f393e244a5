/*
 * Drives the home's section entries, its grid cells and its content-frame pages. It checks which
 * of the ten ViewPagers becomes visible, and that the action bar's tabs match the channel names
 * the server lists for that section. A channel list loaded once is reused on return, while a
 * failed one is fetched again. shownPager and assertContentFrame state the two exclusive display
 * modes: exactly one pager with tab navigation and the content frame gone, or a fragment in the
 * content frame with every pager gone and standard navigation. Tests that stop the server restart
 * it in finally.
 */
package cn.com.landanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.fragment.BikeFragment;
import cn.com.landanor.fragment.SettingFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home's entries and grid. */
public class SectionsTest extends HomeBase {

	/**
	 * Both helpers scan this whole array, so a pager left out of it would escape the one-visible
	 * and all-gone checks.
	 */
	static final int[] PAGERS = { R.id.viewpager, R.id.viewpager2, R.id.viewpager3, R.id.viewpager4, R.id.viewpager5,
			R.id.viewpager6, R.id.viewpager7, R.id.viewpager8, R.id.viewpager9, R.id.viewpager10 };

	@Test
	public void anEntryLoadsItsChannelsOnceIntoTabsAndPages() {
		MainActivity activity = startHome();
		// The expected tab names come from the same server list the app fetches.
		List<String> names = names(channels(Constants.URL_NEWS));
		activity.findViewById(R.id.index_news).performClick();
		// The loading dialog is taken right after the click, while the request is still running,
		// so its own isShowing can be awaited.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(() -> !loading.isShowing());
		ViewPager pager = shownPager(activity);
		assertEquals(R.id.viewpager, pager.getId());
		assertEquals(names, tabs(activity));
		assertEquals(names.size(), pager.getAdapter().getCount());
		// The screen title must equal the text of the entry's first child view, the label on the
		// tapped entry.
		assertEquals(((TextView) ((ViewGroup) activity.findViewById(R.id.index_news)).getChildAt(0)).getText(), title(activity));

		// Back home through the side menu and in again: no request, no dialog.
		SideMenuTest.click(activity, "home");
		waitFor(() -> activity.findViewById(R.id.index_layout) != null && activity.findViewById(R.id.index_layout).isShown());
		// Counting the dialogs shown so far lets the second click prove that it opened no new
		// loading dialog and so made no second request.
		int dialogs = ShadowDialog.getShownDialogs().size();
		activity.findViewById(R.id.index_news).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// The same pager object is shown again, so the section built on the first visit is reused.
		assertEquals(pager, shownPager(activity));
		assertEquals(names, tabs(activity));
	}

	@Test
	public void eachGridCellOpensTheSectionOfItsEntry() {
		// The lists the grid's sections fetch, in the grid's order; null for the two with fixed tabs.
		String[] lists = { Constants.URL_NEWS, Constants.URL_LIVE, Constants.URL_MOVIE, null, Constants.URL_MICRODZ,
				null, Constants.URL_PIC, Constants.URL_FOOD, Constants.URL_EDUCTION };
		MainActivity activity = startHome();
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		// The lists array is matched to the grid by position: cell i is checked against lists[i],
		// so both must keep the same order.
		assertEquals(lists.length, grid.getAdapter().getCount());
		for (int i = 0; i < lists.length; i++) {
			String name = ((Map<?, ?>) grid.getAdapter().getItem(i)).get("title").toString();
			grid.performItemClick(null, i, i);
			// The title is awaited as well as the dialog, because a dialog left over from an
			// earlier cell is already closed and would not by itself show that this cell is ready.
			waitFor(() -> name.equals(title(activity)) && !ShadowDialog.getLatestDialog().isShowing());
			ViewPager pager = shownPager(activity);
			// name is the assertion message, so a failure names the cell; a null entry, at
			// positions 3 and 5, expects exactly two pages.
			assertEquals(name, lists[i] == null ? 2 : names(channels(lists[i])).size(), pager.getAdapter().getCount());
			assertEquals(name, pager.getAdapter().getCount(), tabs(activity).size());
			if (lists[i] != null) {
				assertEquals(name, names(channels(lists[i])), tabs(activity));
			}
		}
	}

	@Test
	public void lifeServiceAndSettingsFillTheContentFrame() {
		MainActivity activity = startHome();
		activity.findViewById(R.id.index_news).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Settings is entered from a shown pager section, so the frame must replace the visible
		// pager and not only the bare home.
		activity.findViewById(R.id.index_setting).performClick();
		// Fragment transactions are committed asynchronously, so the main looper is idled before
		// the frame is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertContentFrame(activity, SettingFragment.class);

		// A fresh activity lets the bike entry start from the home itself.
		activity = startHome();
		activity.findViewById(R.id.index_bike).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertContentFrame(activity, BikeFragment.class);
	}

	@Test
	public void aFailedChannelListShowsTheConfirmDialogAndIsFetchedAgainNextTime() {
		MainActivity activity = startHome();
		// Stopped after startHome, so the home has loaded and only the movie channel request
		// fails.
		NewsServer.stop();
		try {
			activity.findViewById(R.id.index_movie).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			// The confirm dialog becoming the latest one also means the loading dialog has been
			// replaced.
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyConfirmDialog);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertFalse(loading.isShowing());
			assertTrue(confirm.isShowing());
			// Only the ending is compared, so the text before it is not checked.
			assertTrue(((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString().endsWith("分类信息获取失败！"));
			confirm.findViewById(R.id.confirm_button).performClick();
			assertFalse(confirm.isShowing());
			// After the failure the pager checked here stays hidden and the home layout stays
			// shown.
			assertEquals(View.GONE, activity.findViewById(R.id.viewpager2).getVisibility());
			assertTrue(activity.findViewById(R.id.index_layout).isShown());
		} finally {
			NewsServer.start();
		}
		// the section was not entered, so its menu key fetches it too
		SideMenuTest.click(activity, "movie");
		// A dialog showing right after the click means a new request started for the list that
		// failed before.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(names(channels(Constants.URL_MOVIE)), tabs(activity));
	}

	@Test
	public void tabsAndSwipesStayInStepAndRefreshKeepsThePage() {
		MainActivity activity = startHome();
		activity.findViewById(R.id.index_news).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ViewPager pager = shownPager(activity);
		ActionBar bar = activity.getActionBar();
		SlidingMenu menu = activity.getSlidingMenu();

		// Selecting tab 2 needs at least three channels in the news list.
		bar.getTabAt(2).select();
		assertEquals(2, pager.getCurrentItem());
		// A positive drag moves the finger right and goes back one page; the selected tab must
		// follow the pager.
		drag(pager, pager.getWidth() * 0.6f, 0);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, bar.getSelectedNavigationIndex());
		// Away from the first page the sliding menu opens only from the margin, leaving swipes to
		// the pager; on page 0 it takes the full screen, so a right swipe opens the menu.
		assertEquals(SlidingMenu.TOUCHMODE_MARGIN, menu.getTouchModeAbove());
		drag(pager, pager.getWidth() * 0.6f, 0);
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals(SlidingMenu.TOUCHMODE_FULLSCREEN, menu.getTouchModeAbove());

		bar.getTabAt(2).select();
		PagerAdapter before = pager.getAdapter();
		// discloseBtn rebuilds the section: a new adapter of the same size replaces the old one,
		// yet the page and the tab stay on 2.
		activity.findViewById(R.id.discloseBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, pager.getAdapter());
		assertEquals(before.getCount(), pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, bar.getSelectedNavigationIndex());
	}

	/** The one pager shown; the content frame and the other pagers are hidden. */
	static ViewPager shownPager(MainActivity activity) {
		// Every visible pager is collected, so two shown at once fail the size check instead of
		// one being picked.
		List<View> shown = new ArrayList<View>();
		for (int id : PAGERS) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown.add(activity.findViewById(id));
		}
		assertEquals(1, shown.size());
		// The content frame must be gone too, and the bar must be in tab mode, because a pager
		// section shows its channels as tabs.
		assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.getActionBar().getNavigationMode());
		return (ViewPager) shown.get(0);
	}

	/**
	 * Checks the other display mode: the fragment in the content frame is of the given class, the
	 * frame is visible, every pager is gone and the bar shows no tabs.
	 */
	static void assertContentFrame(MainActivity activity, Class<?> page) {
		// isInstance is false on null, so an empty frame fails here as well.
		assertTrue(page.isInstance(activity.getFragmentManager().findFragmentById(R.id.content)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
		for (int id : PAGERS) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getActionBar().getNavigationMode());
	}
}
