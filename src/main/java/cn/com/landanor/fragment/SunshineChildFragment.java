/*
 * Shows one fixed web page, Constants.URL_YANGGUANG, in a pull-to-refresh web view and lets
 * scripts on that page ask for video playback. onCreateView builds and configures the web view,
 * onActivityCreated loads the page, a pull from the top reloads it, and the static reloadUrl
 * reloads it from outside while a view exists. The web view client keeps every link inside the
 * view and records the URL of the loaded page. The JavaScript bridge checks that URL against the
 * home host before handing a video address to another app. Progress reaching 100 ends the refresh
 * animation and hides the loading view.
 */
package cn.com.landanor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.adapter.NewthingsAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.NewthingsBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 阳光问政
 */
public class SunshineChildFragment extends Fragment {
	private Context context;
	private View layout;
	private RelativeLayout loadingView;
	/**
	 * Static so that reloadUrl() can reach it without an instance; it holds the web view of the
	 * view now shown, or null when there is none.
	 */
	private static PullToRefreshWebView mWebView;
	private Context mContext;
	private NewthingsAdapter newsAdapter;
	private List<NewthingsBean> topList = new ArrayList<NewthingsBean>();// 存放幻灯片广告的列表
	private List<NewthingsBean> mList = new ArrayList<NewthingsBean>();// 存放新闻列表
	private String channelId;// 频道ID
	private int page = 2;
	private SlidingMenu slidingMenu;
	String prefix;
	CategoryMore categoryMore;
	/**
	 * Written in onPageStarted and onPageFinished and read by the JavaScript bridge, which runs off
	 * the main thread, so it is volatile.
	 */
	private volatile String currentPageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host activity must be MainActivity, or this cast throws ClassCastException.
		slidingMenu = ((MainActivity) context).getSlidingMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.news_list_layout2, null);
		loadingView = (RelativeLayout) view.findViewById(R.id.loadingView);
		page = 2;
		// 处理数据
		getRefreshData();

		// Setting the static field here is what lets reloadUrl reach this view; onDestroyView
		// clears it again.
		mWebView = (PullToRefreshWebView) view.findViewById(R.id.webview);
		mWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mWebView.setVisibility(View.VISIBLE);
		// Only PULL_FROM_START is enabled above, so a pull reloads the page and any other mode is
		// ignored.
		mWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				PullToRefreshBase.Mode mode = mWebView.getCurrentMode();
				switch (mode) {
				case PULL_FROM_START:
					loadUrl();
					break;
				default:
					break;
				}

			}
		});
		// Must run after mWebView is assigned, since setAttribute reads that field.
		setAttribute();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity exists and onCreateView has configured the web view, so
		// the bridge and the clients are in place before the first page arrives.
		loadUrl();
	}

	private void loadUrl() {
		System.out.println("load url->" + Constants.URL_YANGGUANG);
		mWebView.getRefreshableView().loadUrl(Constants.URL_YANGGUANG);
	}

	private void setAttribute() {
		WebSettings set = mWebView.getRefreshableView().getSettings();

		// Page scripts and the JSInterface bridge both need JavaScript turned on.
		set.setJavaScriptEnabled(true);
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// This later call replaces the SINGLE_COLUMN value set just above, so NARROW_COLUMNS is
		// the algorithm in effect.
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		set.setUseWideViewPort(true);
		set.setRenderPriority(WebSettings.RenderPriority.HIGH);

		set.setPluginState(WebSettings.PluginState.ON);
		// 不使用缓存
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);

		JavaScriptInterface jsInterface = new JavaScriptInterface();
		mWebView.getRefreshableView().setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every clicked link loads in this same view instead of another app; returning
				// true tells the WebView the navigation is already handled.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Recorded once loaded, so the page the bridge checks is the one that runs.
				currentPageUrl = url;
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// While a page loads, the one it replaces may still run its scripts.
				currentPageUrl = null;
				super.onPageStarted(view, url, favicon);
			}

		});
		mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view,
					final CustomViewCallback callback) {
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress can be reported many times; once it reaches 100 the pull animation ends
				// and the first-load spinner goes away.
				if (newProgress >= 100) {
					mWebView.onRefreshComplete();
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

		});
		// Page scripts reach the bridge object under the name JSInterface, for example
		// JSInterface.startVideo(address).
		mWebView.getRefreshableView().addJavascriptInterface(jsInterface,
				"JSInterface");

	}

	public class JavaScriptInterface {

		@JavascriptInterface
		public void startVideo(String videoAddress) {
			// Playback is refused while no page has finished loading (a null URL) and for any page
			// not on the home host.
			if (!isHomeHost(currentPageUrl)) {
				return;
			}
			playVideo(videoAddress);
		}
	}

	private static boolean isHomeHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String homeHost = Uri.parse(Constants.URL_YANGGUANG).getHost();
		return host != null && homeHost != null
				&& host.equalsIgnoreCase(homeHost);
	}

	/**
	 * 处理播放
	 * 
	 * @param videoAddress
	 */
	private void playVideo(String videoAddress) {
		// A null or empty address starts nothing.
		if (videoAddress == null || videoAddress.equals("")) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The view intent is matched against both the URI scheme and the video/mp4 type when the
		// system picks an app.
		intent.setDataAndType(Uri.parse(videoAddress), "video/mp4");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app handles video/mp4 for this URI.
			e.printStackTrace();
		}
	}

	private void getRefreshData() {
	}

	@SuppressLint("HandlerLeak")
	private String getMoreUrl() {

		String url = Constants.getHomeURL();

		// With page 2 and prefix "/a/", this yields the home URL followed by "/a/list_2.shtml".
		url += prefix + "list_" + page + ".shtml";

		return url;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the static field stops reloadUrl from touching a destroyed view and keeps the
		// static from holding it.
		mWebView = null;
	}

	/**
	 * Does nothing while no view is shown.
	 */
	public static void reloadUrl() {
		if (mWebView != null) {
			mWebView.getRefreshableView().loadUrl(Constants.URL_YANGGUANG);
		}
	}

}
