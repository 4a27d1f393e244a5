/*
 * Shows a web page in a WebView for whichever content bean the Intent carries, together with a
 * "flag" extra that selects the screen type. A relative address is prefixed with the home URL from
 * Constants. The WebView stays hidden behind the loading view until progress reaches 100. The
 * WebViewClient keeps currentPageUrl set to the last fully loaded page and clears it while a new
 * page loads. Page scripts call startVideo through the "JSInterface" bridge, and startVideo opens
 * the video player only when that recorded page sits on the content or home host. The back button
 * and the back key both blank the WebView and finish.
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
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
import cn.com.landanor.model.FavorBean;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.model.VoteBean;

public class VoteDetailActivity extends Activity {

	WebView webview = null;

	NewsBean newsBean = null;

	VoteBean voteBean = null;

	IndexListBean bannerBean = null;

	FavorBean favorBean = null;

	/**
	 * Stays empty when no bean is present, and then nothing is loaded and refresh does nothing.
	 */
	String url = "";

	String preview = "";

	/**
	 * Screen type; onCreate replaces a missing extra with "", so the equals checks below never
	 * meet null.
	 */
	String flag = "";

	// 当前主框架正在显示的页面地址
	private volatile String currentPageUrl = "";

	ImageView news_detail_back;

	TextView news_detail_top_title;

	Button news_detail_refresh;

	private RelativeLayout loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vote_detail);

		// 获取intent传过来的bean值
		newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
		bannerBean = (IndexListBean) getIntent().getSerializableExtra(
				"bannerBean");
		voteBean = (VoteBean) getIntent().getSerializableExtra("voteBean");
		favorBean = (FavorBean) getIntent().getSerializableExtra("favorBean");
		flag = getIntent().getStringExtra("flag");
		if (flag == null) {
			flag = "";
		}

		// 获取控件元素
		news_detail_back = (ImageView) this.findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		news_detail_refresh = (Button) this
				.findViewById(R.id.news_detail_refresh);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		webview = (WebView) findViewById(R.id.news_detail_webview);
		webview.setVisibility(View.GONE); // 先隐藏，等页面加载完毕后再显示

		// 获取要展示的url
		if (newsBean != null) {
			// Only the first non-null bean is used, in the order news, banner, vote, favor; an
			// Intent carrying both a voteBean and a favorBean loads the vote's contentUrl.
			url = newsBean.getContentUrl();
			preview = newsBean.getPhoto();
		} else if (bannerBean != null) {
			url = bannerBean.getContentUrl();
			preview = bannerBean.getPhoto();
		} else if (voteBean != null) {
			url = voteBean.getContentUrl();
			preview = voteBean.getPhoto();
		} else if (favorBean != null) {
			url = favorBean.getUrl();
			preview = favorBean.getImage();
		}

		// 若URL有效，设置相应的内容
		if (!url.equals("")) {

			// 处理url
			if (!url.startsWith("http")) {
				// A path such as "/vote/12.html" becomes the home URL followed by "/vote/12.html";
				// anything starting with "http", https included, is kept as it is.
				url = Constants.getHomeURL() + url;
			}
			webview.loadUrl(url);

			// 设置WebView属性，能够执行Javascript脚本
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			// Movie, music and vote pages keep the page's own layout.
			if (!flag.equals("movie") && !flag.equals("music") && !flag.equals("vote")) { // 不是视频、音乐、投票界面时才使用单列布局
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列布局
			}

			settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
			settings.setPluginState(WebSettings.PluginState.ON); // 支持插件

			// js调用的接口
			JavaScriptInterface jsInterface = new JavaScriptInterface();

			// 设置WebViewClient
			webview.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link opens in this WebView, so onPageFinished sees each page and
					// currentPageUrl stays current for startVideo.
					view.loadUrl(url); // 使用当前WebView处理跳转
					return true; // true表示此事件在此处被处理，不需要再广播
				}

				@Override
				public void onPageStarted(WebView view, String pageUrl,
						Bitmap favicon) {
					// While a page loads, the one it replaces may still run its scripts.
					currentPageUrl = "";
					super.onPageStarted(view, pageUrl, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String pageUrl) {
					currentPageUrl = pageUrl;
					super.onPageFinished(view, pageUrl);
				}
			});

			// 设置WebChromeClient
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onShowCustomView(View view,
						CustomViewCallback callback) {
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// WebView reports 0 to 100 and the window scale runs to 10000, so 57 becomes
					// 5700.
					VoteDetailActivity.this.setProgress(newProgress * 100); // 0
																			// -
																			// 10000
					if (newProgress == 100) {
						// A page that never reaches 100 leaves the WebView hidden.
						loadingView.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE); // 页面加载完毕后显示
					}
				}
			});

			// 支持接口回调
			webview.addJavascriptInterface(jsInterface, "JSInterface");
		} else {
			// No URL: no clients and no bridge are installed, so startVideo can never be reached.
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}

		// 设置顶部的文字
		if (voteBean != null) {
			news_detail_top_title.setText("投票详情");
		} else {
			news_detail_top_title.setText("内容详情");
		}

		// 返回、刷新的点击监听
		news_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same teardown as the back key in onKeyDown.
				webview.loadUrl("");
				finish();
			}
		});
		news_detail_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// url was already made absolute in onCreate, so this normally reloads the same
				// address.
				if (!"".equals(url)) {
					if (!url.startsWith("http")) {
						url = Constants.getHomeURL() + url;
					}
					webview.loadUrl(url);
				}
			}
		});
	}

	/**
	 * JavaScriptInterface类，用来定义js调用本地接口，以便js对界面进行控制
	 */
	public class JavaScriptInterface {

		/**
		 * Page script calls this as JSInterface.startVideo(address) on a WebView bridge thread,
		 * not the UI thread, which is why currentPageUrl is volatile. It does nothing on the music
		 * screen, while a page is loading, or when the loaded page is on neither host.
		 */
		@JavascriptInterface
		public void startVideo(String videoAddress) {
			if (flag.equals("music"))
				return;
			if (!isContentHostPage(currentPageUrl))
				return;
			playVideo(videoAddress);
		}
	}

	/**
	 * 判断页面是否来自内容地址或首页地址所在的主机
	 */
	private boolean isContentHostPage(String pageUrl) {
		// Empty means no page has finished loading since the last one started.
		if (pageUrl == null || pageUrl.equals("")) {
			return false;
		}
		// A hostless address such as "about:blank" has a null host and is rejected.
		String pageHost = Uri.parse(pageUrl).getHost();
		if (pageHost == null) {
			return false;
		}
		String contentHost = Uri.parse(url).getHost();
		String homeHost = Uri.parse(Constants.getHomeURL()).getHost();
		return pageHost.equalsIgnoreCase(contentHost)
				|| pageHost.equalsIgnoreCase(homeHost);
	}

	/**
	 * 按返回键时清空webview并关闭当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always leaves the screen and never walks the WebView history, unlike
		// WeatherActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { // 若指定为返回键
			webview.loadUrl("");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 把正在播放的音乐关了
	 */
	private void stopMusic() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (am.isMusicActive() && flag.equals("music")) { // 若有音乐播放并且发生在音乐界面
			webview.loadUrl("");
		}
	}
	
	/**
	 * 跳转到播放器播放视频
	 */
	private void playVideo(String videoAddress) {
		// The address is passed to VideoViewPlayingActivity as the Intent data; a null or empty
		// address only shows a toast.
		if (videoAddress != null && !videoAddress.equals("")) {
			// 调用自定义播放页面
			Intent intent = new Intent(this,
					cn.com.landanor.activity.VideoViewPlayingActivity.class);
			intent.setData(Uri.parse(videoAddress));
			startActivity(intent);
		} else {
			Toast.makeText(VoteDetailActivity.this,
					"please input your video source", Toast.LENGTH_SHORT).show();
		}
	}
}
