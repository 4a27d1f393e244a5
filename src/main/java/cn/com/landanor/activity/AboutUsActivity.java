/*
 * Shows the about-us page in a WebView. onCreate loads Constants.URL_ABOUTUS with JavaScript
 * enabled and keeps the WebView hidden behind a loading view until progress reaches 100. A back
 * button closes the screen and a refresh button reloads the page. Links stay inside the WebView,
 * and the hardware back key walks the WebView history before it leaves the activity.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity
{
	WebView webview = null;
	String url = "";
	
	ImageView news_detail_back;
	Button news_detail_refresh;
	TextView news_detail_top_title;
	
	private RelativeLayout loadingView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather_detail);
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		news_detail_refresh = (Button) findViewById(R.id.news_detail_refresh);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
				
		webview = (WebView) findViewById(R.id.news_detail_webview);
		// Hidden until the page reports full progress, so a half-rendered page is never shown.
		webview.setVisibility(View.GONE);
		
		url = Constants.URL_ABOUTUS;		
		
		// An empty URL constant skips all WebView setup; the screen only hides the loader and
		// shows a toast.
		if (!url.equals(""))
		{	
			WebSettings s = webview.getSettings();
			s.setJavaScriptEnabled(true);
			webview.setWebViewClient(new WebViewClient()
	        {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Loading the link in the same view and returning true keeps navigation inside
	                // this WebView instead of handing it to a browser.
	                view.loadUrl(url);
	                return true;
	            }
	        });
	        webview.setWebChromeClient(new WebChromeClient()
	        {
	        	@Override
	            public void onShowCustomView(View view, CustomViewCallback callback)
	            {}
	        	
	            @Override
	            public void onProgressChanged(WebView view, int newProgress)
	            {
	                // Window progress runs from 0 to 10000, so WebView's 0 to 100 is scaled by
	                // 100; for example, 45 percent becomes 4500.
	                AboutUsActivity.this.setProgress(newProgress * 100);
	                if (newProgress == 100)
	                {
	                	loadingView.setVisibility(View.GONE);
	                	webview.setVisibility(View.VISIBLE);
	                }
	            }
	        });		        
	        webview.loadUrl(url);					
		}
		else
		{
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}
		news_detail_top_title.setText("关于我们");
		news_detail_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AboutUsActivity.this.finish();
			}
		});
		news_detail_refresh.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!"".equals(url))
				{
					if (!url.startsWith("http"))
					{
						// A relative URL gets the home URL put in front of it, and the result is
						// written back to url, so the prefix is only ever added once.
						url = Constants.getHomeURL() + url;
					}
					webview.loadUrl(url);
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first steps back through WebView history; only when there is no history does the
		// default handling finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
		{
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
