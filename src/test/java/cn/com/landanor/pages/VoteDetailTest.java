/*
 * Opens VoteDetailActivity with the intent the vote channel gives, a VoteBean and a flag, and
 * checks that it loads the bean's contentUrl under the home URL, shows a fixed title and hides the
 * loading view at progress 100. Video requests from the page's JSInterface bridge may start
 * VideoViewPlayingActivity only after a page from the content host or the home host has finished
 * loading, and never under the "music" flag. open stores activity and web in fields that videoFrom
 * reads, so open must be called first, and calling it again replaces both.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.activity.VoteDetailActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.VoteBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

public class VoteDetailTest extends ServerTest {

	/**
	 * The video every request asks for; the tests compare it with the data of the started intent.
	 */
	private static final String VIDEO = Constants.getHomeURL() + "/media/vote5001.mp4";

	private VoteDetailActivity activity;
	private WebView web;

	/** 投票频道的条目被点时给的 intent：voteBean，flag */
	private VoteDetailActivity.JavaScriptInterface open(String contentUrl, String flag) {
		VoteBean bean = new VoteBean();
		bean.setTitle("投票：您最喜爱的达州美食");
		bean.setContentUrl(contentUrl);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class)
				.putExtra("voteBean", bean).putExtra("flag", flag);
		activity = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
		web = (WebView) activity.findViewById(R.id.news_detail_webview);
		// The returned bridge belongs to the web view just created, so it must be fetched again
		// after each open.
		return (VoteDetailActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
	}

	/** 页面 pageUrl 加载完后，页面请求播放视频：返回打开的播放界面 */
	private Intent videoFrom(VoteDetailActivity.JavaScriptInterface js, String pageUrl) {
		// Fires the start and then the finish of pageUrl, which is the order a real load takes;
		// the host check looks at the finished page.
		shadowOf(web).getWebViewClient().onPageStarted(web, pageUrl, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, pageUrl);
		js.startVideo(VIDEO);
		// Returns null when the request was refused.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void voteDetailLoadsTheItemPageWhichMayStartItsVideo() {
		VoteDetailActivity.JavaScriptInterface js = open("/vote/5001.html", "vote");
		String page = Constants.getHomeURL() + "/vote/5001.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The title is the fixed "投票详情", not the bean's title set in open.
		assertEquals("投票详情", ((TextView) activity.findViewById(R.id.news_detail_top_title)).getText());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
		Intent played = videoFrom(js, page);
		assertEquals(VideoViewPlayingActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(VIDEO, played.getDataString());
	}

	@Test
	public void videoOnlyFromTheContentOrHomeHostAndNeverOnAMusicPage() {
		// 内容在 localhost 上（首页是 127.0.0.1）：两台主机的页面都可以播放，别的主机不行
		int port = URI.create(Constants.getHomeURL()).getPort();
		String content = "http://localhost:" + port + "/vote/5001.html";
		VoteDetailActivity.JavaScriptInterface js = open(content, "vote");
		assertEquals(VIDEO, videoFrom(js, content).getDataString());
		assertEquals(VIDEO, videoFrom(js, Constants.getHomeURL() + "/vote/5002.html").getDataString());
		// A page from any third host is refused.
		assertNull(videoFrom(js, "http://elsewhere.example/page.html"));
		// 别处的页面开始加载内容页时，它的脚本还在运行
		shadowOf(web).getWebViewClient().onPageStarted(web, content, null);
		js.startVideo(VIDEO);
		// The start of the content page alone is not enough; a finish must follow.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// about:blank matches neither host, so it is refused too.
		assertNull(videoFrom(js, "about:blank"));
		// A new activity under the "music" flag; even a finished home-host page must not start a
		// video there.
		js = open("/vote/5001.html", "music");
		assertNull(videoFrom(js, Constants.getHomeURL() + "/vote/5001.html"));
	}
}
