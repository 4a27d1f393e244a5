/*
 * Drives the login through the UI. A logged-out favourite on a news detail sends the user to
 * MainActivity's account page, and the login stores the user in the loginInfo preferences. The
 * detail then posts a comment and a favourite, which are checked in the comment list and, after a
 * fresh start, in the account page's favourite list. The static helpers are the shared gestures:
 * menu opens a side-menu entry and waits for AccountFragment, and login fills both fields and taps
 * the button, so login needs the account page to be showing already.
 */
package cn.com.landanor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.CommentListActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.adapter.CommentAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.fragment.AccountFragment;
import cn.com.landanor.model.FavorBean;
import cn.com.landanor.model.NewsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 账号: the login, reached from a news detail or the side menu, and what it opens up. */
public class AccountTest extends ServerTest {

	/** 账号: a news detail's logged-out favourite leads to the login; then comment and favourite go through and the favourite lists. */
	@Test
	public void loginFromNewsDetailThenCommentFavourAndFavourites() {
		// This instance receives the login the detail asks for. The account page is awaited on it,
		// and the detail's started intent is never built into a second MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the detail as a channel page opens it
		NewsBean news = new NewsBean();
		news.setContentID("1007");
		news.setTitle("市图书馆延长开放时间");
		news.setContentUrl("/news/1007.html");
		Intent open = new Intent(main, NewsDetailActivity.class);
		open.putExtra("newsBean", news);
		open.putExtra("channelid", "11");
		open.putExtra("type", "news");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();

		detail.findViewById(R.id.btn_favor).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		// The favourite tap starts MainActivity for a result. The intent is kept so that the
		// login's result can be handed back to the detail later.
		Intent startedMain = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MainActivity.class.getName(), startedMain.getComponent().getClassName());
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment);

		login(main, "zhangsan", "123456");
		SharedPreferences pref = main.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		// The login answers asynchronously, so the stored state is polled rather than read at
		// once.
		waitFor(() -> pref.getBoolean("login_state", false));
		assertEquals("1", pref.getString("uid", ""));
		assertEquals("zhangsan", pref.getString("username", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());

		// Hands main's result code back to the detail as the framework would when main finishes,
		// so the detail carries on with the user logged in.
		shadowOf(detail).receiveResult(startedMain, shadowOf(main).getResultCode(), null);
		// The nanoTime suffix makes the text unique on every run, so the first entry of the
		// comment list can be matched to this post.
		String text = "借书方便了 " + System.nanoTime();
		EditText comment = (EditText) detail.findViewById(R.id.comment);
		// the field being typed in has the focus (Robolectric's getCurrentFocus answers what it is told)
		shadowOf(detail).setCurrentFocus(comment);
		comment.setText(text);
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> "跟帖成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.btn_favor).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.btn_comment).performClick();
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		PullToRefreshListView commentList = (PullToRefreshListView) comments.findViewById(R.id.listView);
		waitFor(() -> commentList.getRefreshableView().getAdapter() != null);
		// The pull-to-refresh list wraps CommentAdapter in a HeaderViewListAdapter for its header.
		// The new comment is expected at index 0 of the inner list, so comments are listed newest
		// first.
		CommentAdapter adapter = (CommentAdapter) ((HeaderViewListAdapter) commentList.getRefreshableView().getAdapter()).getWrappedAdapter();
		assertEquals(text, adapter.getList().get(0).getContent());
		assertEquals("zhangsan", adapter.getList().get(0).getUsername());

		// the app opened again in a new process: 账号 from the side menu lists the favourite; a tap opens its detail
		startServerAndResetHome();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(again, "account");
		ListView favors = (ListView) again.findViewById(R.id.account_favor_list);
		waitFor(() -> favors.getAdapter() != null);
		// Looks for the title among the favourite rows. position stays -1 if the title is absent,
		// and the last match wins if the title appears more than once.
		int position = -1;
		for (int i = 0; i < favors.getAdapter().getCount(); i++) {
			if (news.getTitle().equals(favors.getAdapter().getItem(i))) {
				position = i;
			}
		}
		assertTrue(position >= 0);
		// The position is passed as both position and id. The click must start NewsDetailActivity
		// with a FavorBean whose id is the news contentID.
		favors.performItemClick(null, position, position);
		Intent fromFavor = shadowOf(again).getNextStartedActivity();
		FavorBean favor = (FavorBean) fromFavor.getSerializableExtra("favorBean");
		assertEquals("1007", favor.getId());
		NewsDetailActivity favored = Robolectric.buildActivity(NewsDetailActivity.class, fromFavor).setup().get();
		// The reopened page is the home URL followed by the news contentUrl, here the home URL
		// plus /news/1007.html.
		assertEquals(
				Constants.getHomeURL() + news.getContentUrl(),
				shadowOf((WebView) favored.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
		// A second favourite of the same item is refused synchronously with a different toast.
		favored.findViewById(R.id.btn_favor).performClick();
		assertEquals("您已经收藏该内容！", ShadowToast.getTextOfLatestToast());
	}

	/** Login refusals: an empty field is refused before any request; a wrong password shows the server's message. */
	@Test
	public void loginRefusals() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu(main, "account");
		// A password of one space counts as empty, so the refusal toast is already there when the
		// next line checks it.
		login(main, "zhangsan", " ");
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		login(main, "zhangsan", "654321");
		// The wrong password's answer is asynchronous. It is the second toast, and it carries the
		// server's message.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// no answer to a refused login follows
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE).getBoolean("login_state", false));
		assertEquals(View.VISIBLE, main.findViewById(R.id.account_login_layout).getVisibility());
	}

	/**
	 * Clicks the side-menu preference with this key by calling its listener directly. The wait
	 * that follows only ends if that key shows AccountFragment in the content frame.
	 */
	static void menu(MainActivity main, String key) {
		PreferenceFragment menu = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.menu_frame);
		Preference pref = menu.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment);
	}

	/**
	 * The fields and button exist only on the account page, so on any other screen findViewById
	 * returns null and this throws.
	 */
	static void login(Activity main, String name, String password) {
		((EditText) main.findViewById(R.id.account_username)).setText(name);
		((EditText) main.findViewById(R.id.account_password)).setText(password);
		main.findViewById(R.id.account_login).performClick();
	}
}
