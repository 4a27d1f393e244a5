/*
 * Checks the life-service grid shown by the bike entry and the four kinds of screen its entries
 * open, chosen by each entry's type field. For every entry from the server, the grid cell, the
 * started intent and the opened screen are compared with the entry's url and title. Life and food
 * screens must build channel tabs from the url, while weather and wap screens load the url in a
 * WebView. Further cases cover a failed channel list, a list answered after its screen is gone, a
 * weather screen with no url, and the wap screen's page history under the back key.
 */
package cn.com.landanor.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.CommonWapActivity;
import cn.com.landanor.activity.FoodOrderActivity;
import cn.com.landanor.activity.LifeServiceActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.WeatherActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.fragment.BikeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 生活服务: the entries of the home's life-service section and the screens they open. */
public class LifeServiceTest extends ServerTest {

	/** Each entry from the server opens the screen its type names, with its address and title. */
	@SuppressWarnings("unchecked")
	@Test
	public void entriesOpenTheirScreens() {
		// Type to screen class; an entry whose type is missing here fails with a
		// NullPointerException at screens.get(type), and the last assertion requires every type
		// here to occur among the entries.
		Map<String, Class<? extends Activity>> screens = new HashMap<String, Class<? extends Activity>>();
		screens.put("life", LifeServiceActivity.class);
		screens.put("food", FoodOrderActivity.class);
		screens.put("weather", WeatherActivity.class);
		screens.put("wap", CommonWapActivity.class);
		// Only the tab-based types have expected channel names; every other type takes the WebView
		// branch.
		Map<String, List<String>> tabs = new HashMap<String, List<String>>();
		tabs.put("life", Arrays.asList("便民服务", "办事指南"));
		tabs.put("food", Arrays.asList("川菜馆", "特色小吃"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.index_bike).performClick();
		// The fragment arrives through an asynchronous transaction, so it is awaited before the
		// grid is looked up.
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof BikeFragment);
		GridView grid = (GridView) main.findViewById(R.id.bike_grid);
		// The adapter may still be unset when the fragment appears, so it is awaited before the
		// count is read.
		waitFor(() -> grid.getAdapter() != null);
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			HashMap<String, String> entry = (HashMap<String, String>) grid.getAdapter().getItem(i);
			String type = entry.get("type");
			types.add(type);
			// getView with a null convertView inflates a fresh cell, so the label is checked
			// without laying out the grid.
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.index_category_title);
			assertEquals(entry.get("title"), cell.getText().toString());

			grid.performItemClick(null, i, i);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(type).getName(), intent.getComponent().getClassName());
			assertEquals(entry.get("url"), intent.getStringExtra("url"));
			assertEquals(entry.get("title"), intent.getStringExtra("title"));

			// The recorded intent is replayed into a real activity, so the screen receives exactly
			// the extras the grid sent.
			Activity screen = Robolectric.buildActivity(screens.get(type), intent).setup().get();
			if (tabs.containsKey(type)) {
				// channel tabs and pages from the entry's address; tab and pager in step
				ActionBar bar = screen.getActionBar();
				// Tabs appear only after the channel list is fetched, so at least one is awaited.
				waitFor(() -> bar.getTabCount() > 0);
				List<String> names = new ArrayList<String>();
				for (int t = 0; t < bar.getTabCount(); t++) {
					names.add(bar.getTabAt(t).getText().toString());
				}
				assertEquals(tabs.get(type), names);
				assertEquals(entry.get("title"), ((TextView) bar.getCustomView().findViewById(R.id.actionTitle)).getText().toString());
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
				assertEquals(names.size(), pager.getAdapter().getCount());
				// Selecting tab 1 must move the pager, and moving the pager back to 0 must move
				// the tab, so the two are kept in step both ways.
				bar.getTabAt(1).select();
				assertEquals(1, pager.getCurrentItem());
				pager.setCurrentItem(0);
				assertEquals(0, bar.getSelectedNavigationIndex());
			} else {
				WebView web = (WebView) screen.findViewById(R.id.news_detail_webview);
				// getLastLoadedUrl holds the last loadUrl call, so the screen must load the
				// entry's url unchanged.
				assertEquals(entry.get("url"), shadowOf(web).getLastLoadedUrl());
				assertEquals(entry.get("title"), ((TextView) screen.findViewById(R.id.news_detail_top_title)).getText().toString());
			}
		}
		// Compared as sets: a type may occur in several entries, but all four must occur.
		assertEquals(screens.keySet(), new java.util.HashSet<String>(types));
	}

	/** A channel list that fails to load: the confirm dialog, whose button closes the screen. */
	@Test
	public void failedChannelListShowsTheDialogThenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeServiceActivity.class);
		// An address on the local server whose channel list is expected to fail to load.
		intent.putExtra("url", Constants.getHomeURL() + "/channels/nothing.json");
		intent.putExtra("title", "便民服务");
		LifeServiceActivity life = Robolectric.buildActivity(LifeServiceActivity.class, intent).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyConfirmDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("分类信息获取失败！", ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
		// The screen stays open while the dialog shows; only the button press finishes it.
		assertFalse(life.isFinishing());
		dialog.findViewById(R.id.confirm_button).performClick();
		assertTrue(life.isFinishing());
		assertFalse(dialog.isShowing());
	}

	/** A channel list answered after the screen was left: the loading dialog went with it, no dialog follows. */
	@Test
	public void aChannelListAnsweredAfterTheScreenWasLeftShowsNothing() throws Exception {
		// The stub is given port 0 and its address is read back through url(); its reply is
		// released with letGo only after the screen is destroyed.
		try (Answering held = new Answering(0, "no list", true)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeServiceActivity.class);
			intent.putExtra("url", held.url() + "/channels.json");
			ActivityController<LifeServiceActivity> life = Robolectric.buildActivity(LifeServiceActivity.class, intent).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// Tearing the screen down through pause, stop and destroy must dismiss its loading
			// dialog.
			life.pause().stop().destroy();
			assertFalse(loading.isShowing());
			held.letGo();
			// idleFor gives the late reply time to arrive and be handled.
			idleFor(500);
			// The latest dialog is still the loading one, so no confirm dialog was opened for the
			// destroyed screen.
			assertSame(loading, ShadowDialog.getLatestDialog());
		}
	}

	/** WeatherActivity with no address: a toast, and refresh does nothing. */
	@Test
	public void weatherWithNoAddressGivesAToast() {
		// The intent carries no url extra at all.
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)).setup().get();
		assertEquals("无内容详情！", ShadowToast.getTextOfLatestToast());
		weather.findViewById(R.id.news_detail_refresh).performClick();
		// Null, so neither the start nor the refresh button ever called loadUrl.
		assertNull(shadowOf((WebView) weather.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
	}

	/** CommonWapActivity: its page shows when loaded; links stay in it; back walks the page history, then closes. */
	@Test
	public void wapPageShowsAndBackWalksItsHistory() {
		String start = Constants.getHomeURL() + "/wap/index.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWapActivity.class);
		intent.putExtra("url", start);
		intent.putExtra("title", "公交查询");
		CommonWapActivity wap = Robolectric.buildActivity(CommonWapActivity.class, intent).setup().get();
		WebView web = (WebView) wap.findViewById(R.id.news_detail_webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(start, shadow.getLastLoadedUrl());
		// The loading view covers the page until progress reaches 100.
		assertEquals(View.VISIBLE, wap.findViewById(R.id.loadingView).getVisibility());
		// Robolectric loads nothing, so progress is reported by hand through the screen's own
		// chrome client.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, wap.findViewById(R.id.loadingView).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		// Robolectric's WebView keeps no history of its own: record each page as a WebView does
		shadow.pushEntryToHistory(start);
		String line = Constants.getHomeURL() + "/wap/line1.html";
		// true means the client handles the link itself, loading it into the same WebView, as the
		// last loaded URL shows.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, line));
		assertEquals(line, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(line);

		// The first back steps back in the page history instead of closing the screen.
		back(wap);
		assertEquals(1, shadow.getGoBackInvocations());
		// getUrl follows the pushed history, which now stands at start after one step back.
		assertEquals(start, web.getUrl());
		assertFalse(wap.isFinishing());
		// With nothing left before start, the second back finishes the activity without another
		// goBack call.
		back(wap);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(wap.isFinishing());
	}

	/**
	 * A full key press, down then up, so the activity sees both events of a real back press.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
