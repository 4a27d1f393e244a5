/*
 * Exercises the sliding side menu through click, which looks a preference up by key in the
 * MenuFragment and calls its click listener directly instead of touching a view. Section keys load
 * channel lists the way the home entries do. They reuse a loaded section without a new request and
 * fetch again after a failure. Other keys start activities or fill the content frame, and every
 * key closes the menu. Section checks reuse SectionsTest.shownPager and assertContentFrame.
 */
package cn.com.landanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.landanor.R;
import cn.com.landanor.activity.FeedbackActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.fragment.AccountFragment;
import cn.com.landanor.fragment.MenuFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mining.app.zxing.MipcaActivityCapture;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The side menu. */
public class SideMenuTest extends HomeBase {

	@Test
	public void aKeySwitchesTheSectionAndTheSameKeyAgainOnlyClosesTheMenu() {
		MainActivity activity = startHome();
		SlidingMenu menu = activity.getSlidingMenu();
		assertFalse(menu.isMenuShowing());
		// The menu icon sits in the action bar's custom view, and clicking it opens the menu.
		activity.getActionBar().getCustomView().findViewById(R.id.menuImage).performClick();
		assertTrue(menu.isMenuShowing());

		List<String> names = names(channels(Constants.URL_LIVE));
		Preference live = click(activity, "live");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The menu closes as soon as the key is handled, before the channel list arrives.
		assertFalse(menu.isMenuShowing());
		waitFor(() -> !loading.isShowing());
		ViewPager pager = SectionsTest.shownPager(activity);
		// The live key's section is shown in viewpager6.
		assertEquals(R.id.viewpager6, pager.getId());
		assertEquals(names, tabs(activity));
		assertEquals(names.size(), pager.getAdapter().getCount());
		assertEquals(live.getTitle().toString(), title(activity));

		// The menu is opened again so that the second click can be shown to close it.
		menu.toggle();
		PagerAdapter pages = pager.getAdapter();
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(activity, "live");
		assertFalse(menu.isMenuShowing());
		// The very same adapter object and an unchanged dialog count together show that the
		// section was neither rebuilt nor fetched again.
		assertSame(pages, pager.getAdapter());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(names, tabs(activity));
	}

	@Test
	public void aMenuKeyAfterAHomeEntryOpensItsOwnSection() {
		MainActivity activity = startHome();
		activity.findViewById(R.id.index_picture).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Starting from a section entered on the home checks that a menu key then switches to its
		// own pager instead of staying on this one.
		assertEquals(R.id.viewpager4, SectionsTest.shownPager(activity).getId());

		activity.getSlidingMenu().toggle();
		click(activity, "eduction");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.id.viewpager8, SectionsTest.shownPager(activity).getId());
		assertEquals(names(channels(Constants.URL_EDUCTION)), tabs(activity));
	}

	@Test
	public void everyKeyAnswersAndFeedbackScanAndAccountOpenTheirScreens() {
		MainActivity activity = startHome();
		SlidingMenu menu = activity.getSlidingMenu();
		PreferenceScreen keys = ((MenuFragment) activity.getFragmentManager().findFragmentById(R.id.menu_frame)).getPreferenceScreen();
		// Every key must have a click listener; its key is the assertion message, so a failure
		// names it.
		for (int i = 0; i < keys.getPreferenceCount(); i++) {
			assertNotNull(keys.getPreference(i).getKey(), keys.getPreference(i).getOnPreferenceClickListener());
		}

		menu.toggle();
		click(activity, "breakrule");
		assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isMenuShowing());

		menu.toggle();
		click(activity, "scan");
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(menu.isMenuShowing());

		menu.toggle();
		click(activity, "account");
		// Idled because the account fragment is committed to the content frame asynchronously.
		shadowOf(Looper.getMainLooper()).idle();
		SectionsTest.assertContentFrame(activity, AccountFragment.class);
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void aKeyWhoseChannelsFailedFetchesThemAgain() {
		MainActivity activity = startHome();
		NewsServer.stop();
		try {
			// No toggle first: the listener is called directly, so the menu need not be open.
			click(activity, "live");
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyConfirmDialog);
			// The confirm dialog is dismissed before the server comes back, so the failed fetch
			// has fully run its course.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		} finally {
			NewsServer.start();
		}
		activity.getSlidingMenu().toggle();
		click(activity, "live");
		// A new loading dialog shows that the failed list is requested again rather than
		// remembered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(R.id.viewpager6, SectionsTest.shownPager(activity).getId());
		assertEquals(names(channels(Constants.URL_LIVE)), tabs(activity));
	}

	/** A tap on the menu's entry of this key. */
	static Preference click(MainActivity activity, String key) {
		// The fragment is looked up on every call, so the helper works on whichever MainActivity
		// it is given.
		MenuFragment menu = (MenuFragment) activity.getFragmentManager().findFragmentById(R.id.menu_frame);
		Preference preference = menu.findPreference(key);
		// Calling the listener bypasses the preference's view; the preference is returned so that
		// callers can read its title.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return preference;
	}
}
