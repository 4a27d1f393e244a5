package cn.com.landanor.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.AboutUsActivity;
import cn.com.landanor.activity.FeedbackActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.fragment.SettingFragment;

import com.mining.app.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** 设置 with 关于我们, 意见反馈 and 扫一扫. */
public class SettingTest extends ServerTest {

	/** 设置 from the home: 关于我们 opens AboutUsActivity, which loads the about-us page. */
	@Test
	public void aboutUsFromSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.index_setting).performClick();
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);
		main.findViewById(R.id.setting_aboutus).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
		assertEquals(Constants.URL_ABOUTUS, shadowOf((WebView) about.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.news_detail_top_title)).getText().toString());
	}

	/** 意见反馈 shows the feedback page; its refresh button returns to it from a followed link. */
	@Test
	public void feedbackShowsTheFeedbackPage() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
		WebView web = (WebView) feedback.findViewById(R.id.news_detail_webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(Constants.URL_FEEDBACK, shadow.getLastLoadedUrl());
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.news_detail_top_title)).getText().toString());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, Constants.URL_FEEDBACK + "?content=ok");
		feedback.findViewById(R.id.news_detail_refresh).performClick();
		assertEquals(Constants.URL_FEEDBACK, shadow.getLastLoadedUrl());
	}

	/** 扫一扫 from the side menu opens the capture screen, which closes on its button. */
	@Test
	public void scanOpensTheCaptureScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PreferenceFragment menu = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.menu_frame);
		Preference scan = menu.findPreference("scan");
		scan.getOnPreferenceClickListener().onPreferenceClick(scan);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), intent.getComponent().getClassName());
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((Button) content.getChildAt(content.getChildCount() - 1)).performClick();
		assertTrue(capture.isFinishing());
	}
}
