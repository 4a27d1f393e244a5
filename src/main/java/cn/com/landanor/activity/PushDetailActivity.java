/*
 * Shows a pushed item's web page, taking the title and url from the intent. A url not starting
 * with "http" is prefixed with Constants.getHomeURL(). The WebView stays hidden behind the loading
 * view until progress reaches 100. Page scripts can call startVideo on the object named
 * "JSInterface", which opens VideoViewPlayingActivity with the address as its data. The back key
 * walks the WebView history before closing the activity.
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.common.Constants;
import cn.sharesdk.framework.ShareSDK;

/**
 * 推送内容详情页面的Activity
 */
public class PushDetailActivity extends Activity implements View.OnClickListener {
	WebView webview = null;
	ImageView news_detail_back;
	Button news_detail_refresh;
	TextView news_detail_top_title;
	String url = "";
	String title = " ";
	private RelativeLayout loadingView;

	/**
	 * Taken from the static MainActivity.mActivity at creation; only setTitle uses it.
	 */
	MainActivity mActivity = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.push_detail);
		mActivity = MainActivity.mActivity;
		title = this.getIntent().getStringExtra("title");
		url = this.getIntent().getStringExtra("url");
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		news_detail_refresh = (Button) findViewById(R.id.news_detail_refresh);
		news_detail_top_title.requestFocus();
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		webview = (WebView) findViewById(R.id.news_detail_webview);
		webview.setVisibility(View.GONE);
		// A missing or empty url hides the loading view and shows a toast, leaving the WebView
		// hidden.
		if (url != null && !url.equals("")) {
			// For example "news/1.html" becomes the home URL followed by "news/1.html"; urls
			// starting with "http", including "https", are kept unchanged.
			if (!url.startsWith("http")) {
				url = Constants.getHomeURL() + url;
			}
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setPluginState(WebSettings.PluginState.ON);
			JavaScriptInterface jsInterface = new JavaScriptInterface();
			// Loading the link and returning true keeps navigation inside this WebView.
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					PushDetailActivity.this.setProgress(newProgress * 100);
					if (newProgress == 100) {
						loadingView.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
					}
				}
			});

			webview.addJavascriptInterface(jsInterface, "JSInterface");
			webview.loadUrl(url);
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(PushDetailActivity.this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}
		if (title != null && !"".equals(title)) {
			news_detail_top_title.setText(title);
		} else {
			news_detail_top_title.setText("内容详情");
		}
		news_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PushDetailActivity.this.finish();
			}
		});

		news_detail_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads the current url using the same prefix rule as onCreate.
				if (url != null && !"".equals(url)) {
					if (!url.startsWith("http")) {
						url = Constants.getHomeURL() + url;
					}
					webview.loadUrl(url);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	public class JavaScriptInterface {

		@JavascriptInterface
		public void startVideo(String videoAddress) {
			playVideo(videoAddress);
		}
	}

	// 播放视频
	private void playVideo(String videoAddress) {
		// A null or empty address shows a toast instead of starting the player.
		if (videoAddress != null && !videoAddress.equals("")) {
			Intent intent = new Intent(this, VideoViewPlayingActivity.class);
			intent.setData(Uri.parse(videoAddress));
			startActivity(intent);
		} else {
			Toast.makeText(this, "please input your video source", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous WebView page while there is one; otherwise the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webview.canGoBack()) {
			this.webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Overrides Activity.setTitle and forwards the text to MainActivity's action title instead of
	 * this window's title.
	 */
	public void setTitle(String title) {
		this.mActivity.setActionTitle(title);
	}

}
