/*
 * Shows one content item in a WebView, taking its address, preview image, id and share text from
 * whichever serialized bean came in the launching Intent, checked in the order news, banner,
 * favorite. onCreate reads the login fields from the "loginInfo" preferences, wires the bottom
 * buttons and the comment box, and loads the page. Comment and favorite requests go through
 * HttpUtil, and MyCallBack and MyFavorCallBack report their results as toasts. When the user is
 * not logged in, invoke switches the shared MainActivity to its account fragment and starts it for
 * a result, and onActivityResult then re-reads the login fields. Page script can call startVideo
 * through the JSInterface bridge to play a video, with optional header and footer ads around it.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.common.Constants;
import cn.com.landanor.entity.VideoInfo;
import cn.com.landanor.fragment.AccountFragment;
import cn.com.landanor.model.FavorBean;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtils;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.LogUtil;
import cn.com.landanor.util.LogUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailActivity extends Activity implements OnClickListener {
	ImageView news_detail_back, btn_favor, btn_share, btn_comment;
	Button news_detail_refresh;
	TextView news_detail_top_title;
	WebView webview = null;
	NewsBean newsBean = null;
	IndexListBean bannerBean;
	FavorBean favorBean = null;
	EditText comment;
	/**
	 * url starts as "" so that the empty checks in onCreate and the refresh button hold when no
	 * bean was passed. flag is set to "" in onCreate when the extra is absent, so later
	 * flag.equals calls need no null check.
	 */
	String url = "", itemid, channelid, type, preview = "", share_title,
			share_content, share_image, flag = "", username;
	/**
	 * uid, username and login_state are a copy of the preferences, read only in onCreate and
	 * refreshed in onActivityResult on RESULT_OK.
	 */
	String uid;
	boolean login_state;
	private static final String TAG = "NewsDetailActivity";
	SharedPreferences prefs;
	private RelativeLayout loadingView;
	/**
	 * These pager, frame and button fields hold views of MainActivity, not of this screen, and are
	 * filled only inside invoke.
	 */
	public ViewPager mViewPager = null;
	public ViewPager mViewPager2 = null;
	public ViewPager mViewPager3 = null;
	public ViewPager mViewPager4 = null;
	public ViewPager mViewPager5 = null;
	public ViewPager mViewPager6 = null;
	public ViewPager mViewPager7 = null;
	public ViewPager mViewPager8 = null;
	public ViewPager mViewPager9 = null;
	public ViewPager mViewPager10 = null;
	public FrameLayout mFrameLayout = null;
	/**
	 * Taken from the static MainActivity.mActivity in onCreate; invoke and setTitle both act on
	 * it, so it must be non-null before either runs.
	 */
	MainActivity mActivity = null;
	public Button discloseBtn;
	/**
	 * getStringExtra gives null when an ad extra is absent, so playVideo tests these with
	 * CommonUtils.isNull rather than comparing against "".
	 */
	private String mHeaderAd = "";
	private String mFooterAd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests after
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail);
		mActivity = MainActivity.mActivity;
		ShareSDK.initSDK(this);
		prefs = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		login_state = prefs.getBoolean("login_state", false);
		uid = prefs.getString("uid", "");
		username = prefs.getString("username", "");
		newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
		bannerBean = (IndexListBean) getIntent().getSerializableExtra(
				"bannerBean");
		favorBean = (FavorBean) getIntent().getSerializableExtra("favorBean");
		type = getIntent().getStringExtra("type");
		channelid = getIntent().getStringExtra("channelid");
		mHeaderAd = getIntent().getStringExtra("header_ad");// 开始广告
		mFooterAd = getIntent().getStringExtra("footer_ad");// 结束广告
		flag = getIntent().getStringExtra("flag");
		if (flag == null) {
			flag = "";
		}
		news_detail_back = (ImageView) this.findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) this
				.findViewById(R.id.news_detail_top_title);
		news_detail_refresh = (Button) this
				.findViewById(R.id.news_detail_refresh);
		comment = (EditText) this.findViewById(R.id.comment);
		btn_favor = (ImageView) this.findViewById(R.id.btn_favor);
		btn_comment = (ImageView) this.findViewById(R.id.btn_comment);
		btn_share = (ImageView) this.findViewById(R.id.btn_share);
		btn_favor.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		news_detail_top_title.requestFocus();
		comment.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the send action is handled. Returning false lets the editor's default
				// handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									NewsDetailActivity.this.getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					// Blank or whitespace-only text sends nothing, but the box is still cleared
					// below. Text that is sent keeps its original untrimmed form.
					if (!comment.getText().toString().trim().equals("")) {
						String content = comment.getText().toString();
						// All three login values must be present; otherwise the user is sent to
						// the account screen through invoke.
						if (login_state && !"".equals(uid)
								&& !"".equals(username)) {
							HashMap<String, Object> param = new HashMap<String, Object>();
							param.put("itemid", itemid);
							param.put("userid", uid);
							param.put("username", username);
							param.put("content", content);
							HttpUtil.getInstance().execute(Constants.URL_COMMENT,
									param, "GET",
									new TypeReference<HashMap<String, Object>>() {
									}, new MyCallBack());
						} else {
							Toast.makeText(NewsDetailActivity.this, "请先登录",
									Toast.LENGTH_SHORT).show();
							invoke();
						}
					}
					comment.setText("");
					comment.clearFocus();
				}
				return false;
			}
		});
		loadingView = (RelativeLayout) this.findViewById(R.id.loadingView);
		webview = (WebView) this.findViewById(R.id.news_detail_webview);
		webview.setVisibility(View.GONE);
		// If none of the three beans is present, url stays "", itemid stays null and the
		// empty-content branch below runs. Banner and favorite items have no summary, so their
		// share_content is "".
		if (newsBean != null) {
			url = newsBean.getContentUrl();
			preview = newsBean.getPhoto();
			itemid = newsBean.getContentID();
			share_title = newsBean.getTitle();
			share_content = newsBean.getSummary();
			share_image = newsBean.getPhoto();
		} else if (bannerBean != null) {
			url = bannerBean.getContentUrl();
			preview = bannerBean.getPhoto();
			itemid = bannerBean.getContentID();
			share_title = bannerBean.getTitle();
			share_content = "";
			share_image = bannerBean.getPhoto();
		} else if (favorBean != null) {
			url = favorBean.getUrl();
			preview = favorBean.getImage();
			itemid = favorBean.getId();
			share_title = favorBean.getTitle();
			share_content = "";
			share_image = favorBean.getImage();
		}
		if (!url.equals("")) {
			// A relative address such as "/news/1.html" becomes Constants.getHomeURL() +
			// "/news/1.html". Anything starting with "http", including https, is kept as it is.
			if (!url.startsWith("http")) {
				url = Constants.getHomeURL() + url;
			}
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			// Pages flagged movie, music or vote keep their normal layout. All others are reflowed
			// into a single column.
			if ((!flag.equals("movie")) && (!flag.equals("music"))
					&& (!flag.equals("vote"))) {
				settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			}
			settings.setRenderPriority(RenderPriority.HIGH);
			JavaScriptInterface jsInterface = new JavaScriptInterface();
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtil.i(TAG, "loading url->" + url);

					if (!CommonUtils.isNull(url)
							&& (url.startsWith("tel:") || url
									.startsWith("TEL:"))) {
						String[] tel = url.split(":");
						if (tel != null && tel.length == 2) {
							CommonUtils.dail(NewsDetailActivity.this, tel[1]);
						}
					} else {
						view.loadUrl(url);
					}
					return true;
				}
			});
			webview.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// Activity progress runs from 0 to 10000, so the WebView's 0–100 value is
					// scaled by 100.
					NewsDetailActivity.this.setProgress(newProgress * 100);
					// The WebView was hidden in onCreate and appears only once loading reaches
					// 100, when the loading overlay is removed.
					if (newProgress == 100) {
						loadingView.setVisibility(View.GONE);
						webview.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onShowCustomView(View view,
						CustomViewCallback callback) {
				}
			});
			// Page script reaches startVideo as JSInterface.startVideo(address).
			webview.addJavascriptInterface(jsInterface, "JSInterface");
			webview.loadUrl(url);
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}
		news_detail_top_title.setText("内容详情");
		news_detail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops music-page audio before leaving, as the back key handler also does.
				stopMusic();
				NewsDetailActivity.this.finish();
			}
		});
		news_detail_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads the item's own address, not the page currently shown, because links
				// followed inside the WebView never update url.
				if (!"".equals(url)) {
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
		switch (v.getId()) {
		case R.id.btn_favor:
			// A favorBean means the screen was opened from the favorites list, so the item is
			// reported as already saved and no request is made.
			if (favorBean != null) {
				Toast.makeText(this, "您已经收藏该内容！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (login_state && !"".equals(uid) && !"".equals(username)) {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("userid", uid);
				param.put("username", username);
				// gid carries the item id. channelid and type come straight from the Intent extras
				// and may be null.
				param.put("gid", itemid);
				param.put("channelid", channelid);
				param.put("type", type);
				HttpUtil.getInstance().execute(Constants.URL_FAVOR, param,
						"GET",
						new TypeReference<HashMap<String, Object>>() {
						}, new MyFavorCallBack());
			} else {
				Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
				invoke();
			}
			break;
		case R.id.btn_share:
			showShare();
			break;
		case R.id.btn_comment:
			Intent intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("itemid", itemid);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Switches the shared MainActivity to its account view. It hides all ten pagers, shows the
	 * content frame, sets MainActivity.index to 12, and puts the AccountFragment tagged "account"
	 * into the content frame, reusing it when one exists. It then starts MainActivity for a result
	 * so onActivityResult can refresh the login fields. MainActivity's layout must contain every
	 * id looked up here, or the setVisibility calls throw on a null view.
	 */
	void invoke() {
		mViewPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
		mViewPager2 = (ViewPager) mActivity.findViewById(R.id.viewpager2);
		mViewPager3 = (ViewPager) mActivity.findViewById(R.id.viewpager3);
		mViewPager4 = (ViewPager) mActivity.findViewById(R.id.viewpager4);
		mViewPager5 = (ViewPager) mActivity.findViewById(R.id.viewpager5);
		mViewPager6 = (ViewPager) mActivity.findViewById(R.id.viewpager6);
		mViewPager7 = (ViewPager) mActivity.findViewById(R.id.viewpager7);
		mViewPager8 = (ViewPager) mActivity.findViewById(R.id.viewpager8);
		mViewPager9 = (ViewPager) mActivity.findViewById(R.id.viewpager9);
		mViewPager10 = (ViewPager) mActivity.findViewById(R.id.viewpager10);
		mFrameLayout = (FrameLayout) mActivity.findViewById(R.id.content);
		discloseBtn = (Button) mActivity.findViewById(R.id.discloseBtn);
		// setTitle is overridden below to forward to MainActivity, so this titles the main screen,
		// not this activity.
		this.setTitle("账号");
		discloseBtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("CommitTransaction")
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = mActivity
						.getFragmentManager();
				AccountFragment account = new AccountFragment();
				fragmentManager.beginTransaction()
						.replace(R.id.content, account).commit();
			}
		});
		MainActivity.index = 12;
		mActivity.invalidateOptionsMenu();
		mActivity.getActionBar().getCustomView()
				.findViewById(R.id.actionImage).setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mViewPager2.setVisibility(View.GONE);
		mViewPager3.setVisibility(View.GONE);
		mViewPager4.setVisibility(View.GONE);
		mViewPager5.setVisibility(View.GONE);
		mViewPager6.setVisibility(View.GONE);
		mViewPager7.setVisibility(View.GONE);
		mViewPager8.setVisibility(View.GONE);
		mViewPager9.setVisibility(View.GONE);
		mViewPager10.setVisibility(View.GONE);
		mActivity
				.getActionBar()
				.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		FragmentManager fragmentManager = mActivity.getFragmentManager();
		AccountFragment fragment = (AccountFragment) fragmentManager
				.findFragmentByTag("account");
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws if
		// MainActivity has already saved its state while in the background.
		fragmentManager
				.beginTransaction()
				.replace(
						R.id.content,
						fragment == null ? new AccountFragment() : fragment,
						"account").commitAllowingStateLoss();
		Intent intent = new Intent(this,MainActivity.class);
		// onActivityResult ignores the request code and checks only the result code.
		startActivityForResult(intent, 0);
	}

	/** 播放视频 **/
	@SuppressWarnings("unused")
	private void playVideo(String videoAddress) {
		LogUtils.i(TAG, "videoAddress->" + videoAddress);
		if (CommonUtils.isNull(mHeaderAd) && CommonUtils.isNull(mFooterAd)) {
			CommonUtils.startVideo(this, videoAddress);
		} else {
			ArrayList<VideoInfo> urls = new ArrayList<VideoInfo>();

			if (!CommonUtils.isNull(mHeaderAd)) {
				VideoInfo headerAdVideo = new VideoInfo(true, mHeaderAd);
				urls.add(headerAdVideo);
			}

			if (!CommonUtils.isNull(videoAddress)) {
				VideoInfo video = new VideoInfo(false, videoAddress);
				urls.add(video);
			}

			if (!CommonUtils.isNull(mFooterAd)) {
				VideoInfo footerAdVideo = new VideoInfo(true, mFooterAd);
				urls.add(footerAdVideo);
			}

			PlayerActivity.startActivity(this, urls);
		}

	}

	/** js交互 **/
	public class JavaScriptInterface {
		@JavascriptInterface
		public void startVideo(String videoAddress) {
			playVideo(videoAddress);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}

	// 监听返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only the back key.
		stopMusic();
		// Back first steps through the WebView's history; only when there is none does the default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void stopMusic() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Acts only on music pages while the device reports that music is playing.
		if (am.isMusicActive() && flag.equals("music")) {
			webview.loadUrl("");
		}
	}

	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(this.getString(R.string.share));
		oks.setTitleUrl(url);
		// With title T, address U and summary S, the text is "T\n U\nS".
		oks.setText(share_title + "\n " + url + "\n" + share_content);
		oks.setImageUrl(share_image);
		oks.setUrl(url);
		oks.setSite(this.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(this);
	}

	/**
	 * Replaces the Activity title behaviour by setting the action bar title of MainActivity
	 * instead.
	 */
	public void setTitle(String actionTitle) {
		mActivity.setActionTitle(actionTitle);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the earlier login values in place.
		if (resultCode == RESULT_OK){
			prefs = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
			login_state = prefs.getBoolean("login_state", false);
			uid = prefs.getString("uid", "");
			username = prefs.getString("username", "");
		}
	}

	class MyCallBack implements Callback<HashMap<String, Object>> {
		@Override
		public void execute(HashMap<String, Object> o) {
			// A null result counts as failure. Otherwise the server's "message" value is shown,
			// and it is cast to String.
			if (o == null) {
				Toast.makeText(NewsDetailActivity.this, "跟帖失败，请重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				String message = (String) o.get("message");
				Toast.makeText(NewsDetailActivity.this, message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class MyFavorCallBack implements Callback<HashMap<String, Object>> {
		@Override
		public void execute(HashMap<String, Object> o) {
			// Same handling as MyCallBack, with the failure text for saving a favorite.
			if (o == null) {
				Toast.makeText(NewsDetailActivity.this, "收藏失败，请重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				String message = (String) o.get("message");
				Toast.makeText(NewsDetailActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
