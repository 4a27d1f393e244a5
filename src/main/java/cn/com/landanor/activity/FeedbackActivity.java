package cn.com.landanor.activity;

import android.os.Bundle;

import cn.com.landanor.common.Constants;

/**
 * 意见反馈：与关于我们一样以网页显示
 */
public class FeedbackActivity extends AboutUsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = Constants.URL_FEEDBACK;
		webview.loadUrl(url);
		news_detail_top_title.setText("意见反馈");
	}
}
