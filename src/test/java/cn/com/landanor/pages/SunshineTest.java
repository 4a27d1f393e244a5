/*
 * Drives MainActivity to the "正在问" page reached from the home entry and checks its pull-to-refresh
 * WebView. The page loads Constants.URL_YANGGUANG, opens in-page links in the same view, and goes
 * back to that URL on a pull or when its already selected tab is tapped again. The second test
 * checks that the page's JSInterface bridge opens a video only after a page from the home host has
 * finished loading. Every test calls openAsking first, because that sets main and page for the
 * later assertions.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.fragment.SunshineChildFragment;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** 阳光政务（首页入口）的"正在问"页 */
public class SunshineTest extends ServerTest {

	/**
	 * A detail page on the home host, used as a link target that differs from URL_YANGGUANG, so
	 * that a reload shows up as the last loaded URL switching back.
	 */
	private static final String ASKED = Constants.getHomeURL() + "/yangguang.html?id=s1";

	private MainActivity main;
	private View page;

	/**
	 * Builds MainActivity, taps the home entry and takes the view of pager page 0, keeping the
	 * activity in main and the page view in page for the assertions that follow.
	 */
	private PullToRefreshWebView openAsking() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.index_information).performClick();
		assertEquals("正在问", main.getActionBar().getSelectedTab().getText());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager3);
		// Runs the tasks the tap posted to the main looper before the pager's page is asked for.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 holds the "正在问" fragment, and its view holds both the web view and the
		// loading view.
		page = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0)).getView();
		return (PullToRefreshWebView) page.findViewById(R.id.webview);
	}

	@Test
	public void askingPageLoadsAndReloadsOnPullAndOnItsTabTappedAgain() {
		PullToRefreshWebView view = openAsking();
		WebView web = view.getRefreshableView();
		ShadowWebView shadow = shadowOf(web);
		assertEquals(Constants.URL_YANGGUANG, shadow.getLastLoadedUrl());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, page.findViewById(R.id.loadingView).getVisibility());
		// 页内链接在本页打开；下拉回到问政首页
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, ASKED);
		// The shadow records only URLs passed to loadUrl, so this holds only if the client loads
		// the link itself instead of leaving it to the WebView.
		assertEquals(ASKED, shadow.getLastLoadedUrl());
		// Robolectric 的 WebView 没有大小也不接手指，由包着它的框代替页面接下手指
		((View) web.getParent()).setOnTouchListener((v, event) -> true);
		// The pull goes through NewthingsTest's helper; afterwards the list URL must be loaded
		// again, replacing ASKED.
		NewthingsTest.pull(view, true);
		assertEquals(Constants.URL_YANGGUANG, shadow.getLastLoadedUrl());
		// Finishes the reload so the next steps start from a loaded page.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		// 再点"正在问"标签重新加载；"我有话说"标签不管
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, ASKED);
		ActionBar bar = main.getActionBar();
		// Tab 0 is already the selected tab, so this select() is a reselect, which must reload the
		// list.
		bar.getTabAt(0).select();
		assertEquals(Constants.URL_YANGGUANG, shadow.getLastLoadedUrl());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, ASKED);
		// The first select switches to "我有话说" and the second reselects that tab; neither may touch
		// the asking page, so ASKED stays loaded.
		bar.getTabAt(1).select();
		bar.getTabAt(1).select();
		assertEquals(ASKED, shadow.getLastLoadedUrl());
	}

	@Test
	public void askingPageStartsAVideoOnlyFromTheHomeHost() {
		WebView web = openAsking().getRefreshableView();
		// The bridge is looked up under the name "JSInterface", the name the page's script calls
		// it by.
		SunshineChildFragment.JavaScriptInterface js =
				(SunshineChildFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
		String video = Constants.getHomeURL() + "/media/yangguang.mp4";
		js.startVideo(video); // 还没有页面加载完
		// No page has finished yet, so nothing may be started.
		assertNull(shadowOf(main).getNextStartedActivity());
		String elsewhere = "http://elsewhere.example/yangguang.html";
		// A full load of a page from another host; its finish must not unlock video playback.
		shadowOf(web).getWebViewClient().onPageStarted(web, elsewhere, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, elsewhere);
		js.startVideo(video);
		assertNull(shadowOf(main).getNextStartedActivity());
		// 别处的页面开始加载问政首页时，它的脚本还在运行
		shadowOf(web).getWebViewClient().onPageStarted(web, Constants.URL_YANGGUANG, null);
		// Only the start of the home page has been seen, so the previous page's script still
		// counts as running and is refused.
		js.startVideo(video);
		assertNull(shadowOf(main).getNextStartedActivity());
		shadowOf(web).getWebViewClient().onPageFinished(web, Constants.URL_YANGGUANG);
		// Only now has a home-host page finished, so the request is honoured.
		js.startVideo(video);
		Intent played = shadowOf(main).getNextStartedActivity();
		// Unlike the detail screens, this page hands the video to any viewer with ACTION_VIEW and
		// the type video/mp4 instead of opening VideoViewPlayingActivity.
		assertEquals(Intent.ACTION_VIEW, played.getAction());
		assertEquals(Uri.parse(video), played.getData());
		assertEquals("video/mp4", played.getType());
	}
}
