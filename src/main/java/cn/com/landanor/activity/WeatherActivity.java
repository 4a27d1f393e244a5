/*
 * Shows the page given by the "url" Intent extra under the title given by the "title" extra, in a
 * WebView that stays hidden until loading reaches 100. Links open in the same WebView and build
 * its history. The back key walks that history and leaves the screen only when there is nothing
 * left to go back to. The back button finishes at once, and refresh reloads url after prefixing
 * the home URL when it does not start with "http".
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

public class WeatherActivity extends Activity {

	WebView webview = null;

	String url = "";
	
	String title = "";

	ImageView news_detail_back;

	TextView news_detail_top_title;

	Button news_detail_refresh;

	private RelativeLayout loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_detail);

		// 获取控件元素
		news_detail_back = (ImageView) this.findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		news_detail_refresh = (Button) this
				.findViewById(R.id.news_detail_refresh);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		webview = (WebView) findViewById(R.id.news_detail_webview);
		webview.setVisibility(View.GONE); // 先隐藏，等页面加载完毕后再显示

		// 获取要展示的url
		url = getIntent().getStringExtra("url");
		// Either extra may be null; a null title leaves the title view empty.
		title = getIntent().getStringExtra("title");

		// 若URL有效，设置相应的内容
		if (url != null && !url.equals("")) {

			// 设置WebView属性，能够执行Javascript脚本
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);

			// 设置WebViewClient
			webview.setWebViewClient(new WebViewClient() {
				// Keeping links here builds the history that onKeyDown walks back through.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url); // 使用当前WebView处理跳转
					return true; // true表示此事件在此处被处理，不需要再广播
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
					// Progress of 40 becomes 4000 on the window's 0 to 10000 scale.
					WeatherActivity.this.setProgress(newProgress * 100); // 0
																			// -
																			// 10000
					if (newProgress == 100) {
						loadingView.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE); // 页面加载完毕后显示
					}
				}
			});
			// The first load uses the address exactly as given; only refresh adds the home URL
			// prefix.
			webview.loadUrl(url);
		} else {
			// A null or empty url: nothing loads and refresh does nothing.
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}

		// 设置顶部的文字
		news_detail_top_title.setText(title);

		// 返回、刷新的点击监听
		news_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves at once, skipping any WebView history.
				finish();
			}
		});
		news_detail_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (url != null && !"".equals(url)) {
					if (!url.startsWith("http")) {
						url = Constants.getHomeURL() + url;
					}
					webview.loadUrl(url);
				}
			}
		});
	}

	/**
	 * 调用onKeyDown()根据用户指定的操作键来控制webview返回，而不是直接关掉整个Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no history left, the key falls through to the default handling, which closes the
		// Activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { // 若指定为返回键
																			// 并且webview可以回退
			webview.goBack(); // 返回上一页
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
