/*
 * Checks the settings page and the side menu's feedback key, each of which opens a web-page screen
 * with a fixed address and title. The feedback test swaps in LoadedUrls as Robolectric's WebView
 * shadow, recording every loadUrl call in a static list. It can then show that the feedback screen
 * loads its page and nothing else.
 */
package cn.com.landanor.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.AboutUsActivity;
import cn.com.landanor.activity.FeedbackActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 设置 with 关于我们, and 意见反馈. */
public class SettingTest extends ServerTest {

	/** 设置 from the home: 关于我们 opens AboutUsActivity, which loads the about-us page. */
	@Test
	public void aboutUsFromSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.index_setting).performClick();
		// The settings fragment is committed asynchronously, so it is awaited before its button is
		// clicked.
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);
		main.findViewById(R.id.setting_aboutus).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		// The address is the URL_ABOUTUS constant; the test puts no address in the intent.
		assertEquals(Constants.URL_ABOUTUS, shadowOf((WebView) about.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.news_detail_top_title)).getText().toString());
	}

	/** 意见反馈 from the side menu loads the feedback page alone. */
	@Test
	@Config(shadows = LoadedUrls.class)
	public void feedbackLoadsOnlyTheFeedbackPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Preference key = ((PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.menu_frame)).findPreference("breakrule");
		key.getOnPreferenceClickListener().onPreferenceClick(key);
		// The list is static and gathers loads from every WebView, so it is cleared just before
		// the feedback screen is built, leaving only that screen's loads.
		LoadedUrls.urls.clear();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Exactly one entry: a second load, or a different address, fails the test.
		assertEquals(Arrays.asList(Constants.URL_FEEDBACK), LoadedUrls.urls);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.news_detail_top_title)).getText().toString());
	}

	/** Robolectric's WebView, noting every address it is asked to load. */
	@Implements(WebView.class)
	public static class LoadedUrls extends ShadowWebView {
		/**
		 * Static because Robolectric makes one shadow per WebView, so a single list gathers the
		 * loads of all of them.
		 */
		static final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// The url is recorded first and then handed to the parent shadow, so getLastLoadedUrl
			// still works under this shadow.
			urls.add(url);
			super.loadUrl(url);
		}
	}
}
