/*
 * Checks the "my posts" tabs of two home entries. open builds MainActivity, taps an entry and
 * selects a tab; page finds the resulting fragment; list waits for its pull-to-refresh list to
 * show; ids reads the content IDs beneath the header wrapper. logIn writes the loginInfo
 * preferences directly, so a test gets a logged-in user without going through the login screen.
 */
package cn.com.landanor.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewthingsDetailActivity;
import cn.com.landanor.fragment.AccountFragment;
import cn.com.landanor.fragment.NewthingsOfMyFragment;
import cn.com.landanor.fragment.SunshineOfMyFragment;
import cn.com.landanor.model.NewthingsBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The user's own 爆料 and 阳光政务 pages, reached from the home entries. */
public class MyPostsTest extends ServerTest {

	/** Logged in: 我的爆料 and 我有话说 list that user's posts only; a tap opens the post. */
	@Test
	public void loggedInMyPagesListTheUsersOwnPosts() {
		logIn("1", "zhangsan");
		MainActivity main = open(R.id.index_newthings, 0);
		ListView mine = list(page(main, NewthingsOfMyFragment.class));
		// A set comparison ignores the order of the rows. Only the posts of uid 1 may appear.
		assertEquals(new HashSet<String>(Arrays.asList("n1", "n2", "n5", "n6")), ids(mine));
		// the pull-down header is the list's first row
		mine.performItemClick(null, 2, 2);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewthingsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// With the header at position 0, position 2 is the second post. The outer adapter's item
		// at that position must have the same content ID as the detail's id extra.
		assertEquals(((NewthingsBean) mine.getAdapter().getItem(2)).getContentID(), detail.getStringExtra("id"));

		// A second MainActivity; tab 1 of the information entry holds SunshineOfMyFragment, whose
		// rows ids also reads as NewthingsBean.
		main = open(R.id.index_information, 1);
		assertEquals(new HashSet<String>(Arrays.asList("s1", "s2")), ids(list(page(main, SunshineOfMyFragment.class))));
	}

	/** Logged out: both pages show only the button, which switches MainActivity to the account page. */
	@Test
	public void loggedOutMyPagesLeadToTheAccountPage() {
		for (Class<? extends Fragment> mine : Arrays.asList(NewthingsOfMyFragment.class, SunshineOfMyFragment.class)) {
			// The Sunshine page is tab 1 of the information entry and the newthings page is tab 0
			// of its own entry. That pairing decides which pager is checked as hidden below.
			MainActivity main = mine == SunshineOfMyFragment.class ? open(R.id.index_information, 1)
					: open(R.id.index_newthings, 0);
			View pageView = page(main, mine).getView();
			// Logged out, the list is INVISIBLE and the empty_text view serves as the button.
			assertEquals(View.INVISIBLE, pageView.findViewById(R.id.listView).getVisibility());
			pageView.findViewById(R.id.empty_text).performClick();
			waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment);
			assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
			// After the switch, the entry's pager is GONE while the content frame shows the
			// account page.
			assertEquals(View.GONE, main.findViewById(mine == SunshineOfMyFragment.class ? R.id.viewpager3 : R.id.viewpager5).getVisibility());
			assertEquals("账号", ((TextView) main.getActionBar().getCustomView().findViewById(R.id.actionTitle)).getText().toString());
			assertEquals(View.VISIBLE, main.findViewById(R.id.account_login_layout).getVisibility());
		}
	}

	/** A new MainActivity, its home entry tapped and the tab of the wanted page selected. */
	static MainActivity open(int entry, int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(entry).performClick();
		main.getActionBar().getTabAt(tab).select();
		waitFor(() -> true);
		return main;
	}

	/**
	 * Returns the first fragment in the manager's list that is an instance of type, and fails with
	 * the class name instead of returning null.
	 */
	static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static ListView list(Fragment page) {
		PullToRefreshListView list = (PullToRefreshListView) page.getView().findViewById(R.id.listView);
		// The list of a logged-out page is INVISIBLE, so this wait is only for pages of a
		// logged-in user.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list.getRefreshableView();
	}

	static Set<String> ids(ListView list) {
		// Unwrapping the header adapter makes index 0 the first post rather than the pull header.
		// Every row is cast to NewthingsBean.
		ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < items.getCount(); i++) {
			ids.add(((NewthingsBean) items.getItem(i)).getContentID());
		}
		return ids;
	}

	/**
	 * commit writes synchronously, so an activity built afterwards reads the login.
	 */
	public static void logIn(String uid, String username) {
		// as AccountFragment stores a login
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).edit()
				.putBoolean("login_state", true).putString("uid", uid).putString("username", username).commit();
	}
}
