/*
 * Tests NewsDetailActivity using the intent ChannelFragment sends, with the NewsBean read from the
 * server's channel page through the app's HttpUtil and JsonUtils. item fetches and converts one
 * entry; open wraps it in that intent and builds the activity. Each test then drives the web
 * view's clients, the JavaScript interface or the bottom buttons, and checks the intents and
 * toasts that result.
 */
package cn.com.landanor.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.CommentListActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.activity.PlayerActivity;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.entity.VideoInfo;
import cn.com.landanor.fragment.AccountFragment;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** NewsDetailActivity opened as ChannelFragment opens it. */
public class NewsDetailTest extends ServerTest {

	/** An item of a channel's first page from the server, read into a NewsBean as ChannelFragment does. */
	public static NewsBean item(String prefix, String id) {
		// A lambda or anonymous class cannot assign a local variable, so a one-slot array carries
		// the parsed page out of the callback.
		final Object[] page = new Object[1];
		HttpUtil.getInstance().execute(Constants.getHomeURL() + prefix + "index.json", null, "POST",
				new TypeReference<HashMap<String, Object>>() {
				}, new Callback<HashMap<String, Object>>() {
					@Override
					public void execute(HashMap<String, Object> o) {
						page[0] = o;
					}
				});
		// The answer arrives through the callback, so the page is awaited before its list is read.
		waitFor(() -> page[0] != null);
		for (Object raw : (List<?>) ((Map<?, ?>) page[0]).get("list")) {
			if (id.equals(((Map<?, ?>) raw).get("contentID"))) {
				// The first map whose contentID equals id is converted with the app's shared
				// object mapper, so the bean holds the fields the app itself would read.
				return JsonUtils.objectMapper.convertValue(raw, NewsBean.class);
			}
		}
		throw new AssertionError("no item " + id);
	}

	/** ChannelFragment's intent; a movie also carries its flag and ads. */
	private static NewsDetailActivity open(String prefix, String id, String channelid, String type) {
		NewsBean bean = item(prefix, id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("newsBean", bean);
		intent.putExtra("channelid", channelid);
		intent.putExtra("type", type);
		// Only movies carry flag and the two ad URLs. Whether those ads are empty decides which
		// player opens later.
		if ("movie".equals(type)) {
			intent.putExtra("flag", "movie");
			intent.putExtra("header_ad", bean.getHeader_ad());
			intent.putExtra("footer_ad", bean.getFooter_ad());
		}
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static WebView web(NewsDetailActivity a) {
		return (WebView) a.findViewById(R.id.news_detail_webview);
	}

	@Test
	public void loadsThePageSharesAndOpensTheComments() {
		NewsDetailActivity a = open("/news/local/", "1001", "11", "news");
		WebView web = web(a);
		String page = Constants.getHomeURL() + "/news/1001.html";
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The web view stays GONE until the chrome client reports progress 100. That call shows
		// the page and hides the loading view.
		assertEquals(View.GONE, web.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());

		a.findViewById(R.id.btn_share).performClick();
		OnekeyShare share = OnekeyShare.getLastShown();
		assertEquals(a.getString(R.string.share), share.getTitle());
		// The share text runs title, line break, space, page URL, line break, second line. The URL
		// and image are absolute under the home URL.
		assertEquals("达州城区新增三条公交线路\n " + page + "\n市民出行更方便", share.getText());
		assertEquals(page, share.getUrl());
		assertEquals(Constants.getHomeURL() + "/img/1001.png", share.getImageUrl());

		a.findViewById(R.id.btn_comment).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1001", comments.getStringExtra("itemid"));
	}

	@Test
	public void loggedOutCommentAndFavourGoToTheAccountPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewsDetailActivity a = open("/news/local/", "1002", "11", "news");
		EditText comment = (EditText) a.findViewById(R.id.comment);
		shadowOf(a).setCurrentFocus(comment);

		// a blank comment is not sent
		comment.setText("   ");
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// A comment of only spaces produces neither a toast nor an intent, so both stay null.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// logged out: a toast, and MainActivity shows the account page
		comment.setText("好消息");
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		// Idling the main looper runs the queued work, so the checks on main below see the account
		// page.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The field is cleared even though the comment was not sent.
		assertEquals("", comment.getText().toString());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// MainActivity.index is static, so it is shared with every MainActivity in the test, and
		// it must read 12 after the switch.
		assertEquals(12, MainActivity.index);
		assertTrue(main.getFragmentManager().findFragmentByTag("account") instanceof AccountFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
		assertEquals("账号", ((TextView) main.getActionBar().getCustomView().findViewById(R.id.actionTitle)).getText());

		a.findViewById(R.id.btn_favor).performClick();
		// The favourite's refusal toast differs from the comment's by its final exclamation mark.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pageVideoPlaysDirectlyOrWithItsAds() {
		// a movie with no ads ("") plays directly
		NewsDetailActivity a = open("/movie/film/", "3002", "31", "movie");
		String video = Constants.getHomeURL() + "/media/movie3002.mp4";
		((NewsDetailActivity.JavaScriptInterface) shadowOf(web(a)).getJavascriptInterface("JSInterface"))
				.startVideo(video);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(video, play.getDataString());

		// with ads: header ad, video, footer ad through PlayerActivity
		NewsBean bean = item("/movie/film/", "3001");
		a = open("/movie/film/", "3001", "31", "movie");
		video = Constants.getHomeURL() + "/media/movie3001.mp4";
		((NewsDetailActivity.JavaScriptInterface) shadowOf(web(a)).getJavascriptInterface("JSInterface"))
				.startVideo(video);
		play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		List<?> urls = (List<?>) play.getSerializableExtra("extra_urls");
		// The playlist runs header ad, video, footer ad, so isAd is true at indexes 0 and 2 and
		// false at 1.
		assertEquals(3, urls.size());
		String[] expected = { bean.getHeader_ad(), video, bean.getFooter_ad() };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], ((VideoInfo) urls.get(i)).getVideoUrl());
			assertEquals(i != 1, ((VideoInfo) urls.get(i)).isAd());
		}
	}

	@Test
	public void telLinksDialAndOtherLinksStayInThePage() {
		NewsDetailActivity a = open("/news/local/", "1001", "11", "news");
		WebView web = web(a);
		// A tel: link is consumed (true) and becomes an ACTION_DIAL intent with the same URI
		// instead of a page load.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:08182345678"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:08182345678", dial.getDataString());

		String link = Constants.getHomeURL() + "/news/1002.html";
		// Any other link is also consumed, but it loads in the same web view and starts no
		// activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
