/*
 * Runs PushDetailActivity under Robolectric with the intent a push gives, a relative "url" and a
 * "title", and checks that the web view loads that path under Constants.getHomeURL(), that the
 * title is shown, and that progress 100 swaps the loading view for the page. It also checks that
 * the page's JSInterface bridge starts VideoViewPlayingActivity with the video address as the
 * intent data. The second test gives no extras at all and expects a toast, the default title, no
 * load and a hidden loading view.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.PushDetailActivity;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PushDetailTest extends ServerTest {

	/**
	 * Both tests read the top title bar through this helper, so the layout id lives in one place.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.news_detail_top_title)).getText().toString();
	}

	@Test
	public void pushDetailShowsThePageWithItsTitleAndMayStartAVideo() {
		// Only a path is passed, so the expected URL is the home URL followed by
		// "/news/1003.html".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushDetailActivity.class)
				.putExtra("url", "/news/1003.html").putExtra("title", "视频：达州马拉松开跑");
		PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.news_detail_webview);
		assertEquals(Constants.getHomeURL() + "/news/1003.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("视频：达州马拉松开跑", title(activity));
		// Robolectric's WebView never loads anything, so the chrome client's progress is driven by
		// hand; 100 is the value that must show the page and hide the loading view.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
		String video = Constants.getHomeURL() + "/media/news1003.mp4";
		((PushDetailActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).startVideo(video);
		// getNextStartedActivity also removes the intent it returns, so each started screen is
		// read once.
		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(video, played.getDataString());
	}

	@Test
	public void noUrlGivesAToastAndTheDefaultTitle() {
		PushDetailActivity activity = Robolectric.buildActivity(PushDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PushDetailActivity.class)).setup().get();
		// The intent has no "url" extra, which is the case this test covers.
		assertEquals("无内容详情！", ShadowToast.getTextOfLatestToast());
		assertEquals("内容详情", title(activity));
		assertNull(shadowOf((WebView) activity.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
	}
}
