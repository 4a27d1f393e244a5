/*
 * Generic in-app browser. startActivity passes a url and a title as extras, and onCreate puts the
 * home URL in front of relative urls, loads the page with JavaScript on, and shows it once
 * progress reaches 100. Page links load in the same view, except tel: links, which go to the
 * dialer through CommonUtils.dail. Page scripts can call JSInterface.startVideo to open a video
 * through CommonUtils.startVideo. Any key press and the back button call stopMusic, which blanks
 * the page, before the back key steps back in WebView history or leaves.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.common.Constants;
import cn.com.landanor.util.CommonUtils;
import cn.com.landanor.util.LogUtil;

@SuppressLint("JavascriptInterface")
public class CommonWapActivity extends Activity {

    WebView webview = null;
    public Button discloseBtn;
    ImageView news_detail_back;
    Button news_detail_refresh;
    TextView news_detail_top_title;

    MainActivity mActivity = null;

    private RelativeLayout loadingView;
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String TAG = "CommonWapActivity";

    String url = "";
    String mTitle = "";

    /**
     * Extras go under the keys url and title, which onCreate reads back.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWapActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_detail);
        news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
        news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
        news_detail_refresh = (Button) findViewById(R.id.news_detail_refresh);

        news_detail_top_title.requestFocus();

        Intent intent = getIntent();
        if (intent != null) {
            this.url = intent.getStringExtra("url");
            this.mTitle = intent.getStringExtra("title");
        }

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);

        webview = (WebView) findViewById(R.id.news_detail_webview);

        if (!url.equals("")) {
            // A link that does not start with http, such as /news/1.html, becomes
            // Constants.getHomeURL() followed by that path.
            if (!url.startsWith("http")) {
                url = Constants.getHomeURL() + url;
            }

            // 设置WebView属性，能够执行Javascript脚本
            WebSettings setting = webview.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setRenderPriority(RenderPriority.HIGH);

            JavaScriptInterface jsInterface = new JavaScriptInterface();

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i(TAG, "loading url->" + url);

                    // 电话链接交给拨号处理
                    if (!CommonUtils.isNull(url) && (url.startsWith("tel:") || url.startsWith("TEL:"))) {
                        String[] tel = url.split(":");
                        if (tel != null && tel.length == 2) {
                            CommonUtils.dail(CommonWapActivity.this, tel[1]);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                    // Returns true in both branches, so the WebView never handles a link by
                    // itself, and tel: links are consumed without loading anything.
                    return true;
                }
            });

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Window progress uses a scale of 0 to 10000, hence the factor of 100.
                    CommonWapActivity.this.setProgress(newProgress * 100);
                    if (newProgress == 100) {
                        loadingView.setVisibility(View.GONE);
                        webview.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Registered under the name JSInterface, so page scripts call
            // window.JSInterface.startVideo(address); on API 17 and later only methods marked with
            // JavascriptInterface are exposed.
            webview.addJavascriptInterface(jsInterface, "JSInterface");
            webview.loadUrl(url);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        news_detail_top_title.setText(mTitle);
        news_detail_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                stopMusic();

                CommonWapActivity.this.finish();
            }
        });
        news_detail_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same prefixing as in onCreate; url was already rewritten there, so a second
                // prefix is never added.
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        url = Constants.getHomeURL() + url;
                    }
                    webview.loadUrl(url);
                }
            }
        });
    }

    private void playVideo(String videoAddress) {
        CommonUtils.startVideo(this, videoAddress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not only back, before the back check below.
        stopMusic();
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopMusic() {
        // 加载空页面以停止网页中的声音
        webview.loadUrl("");
    }

    public void setTitle(String title) {
        mActivity.setActionTitle(title);
    }

    /**
     * When called from JavaScript, these methods run on a WebView background thread, not on the UI
     * thread.
     */
    public class JavaScriptInterface {

        /**
         * 播放视频
         */
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            CommonWapActivity.this.playVideo(videoAddress);
        }

    }
}
