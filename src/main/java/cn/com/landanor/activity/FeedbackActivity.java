/*
 * Shows the feedback web page in the shared web-page screen, setting the intent's url and title
 * before super.onCreate runs.
 */
package cn.com.landanor.activity;

import android.os.Bundle;

import cn.com.landanor.common.Constants;

/**
 * 意见反馈：以通用网页页面显示反馈页
 */
public class FeedbackActivity extends CommonWapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", Constants.URL_FEEDBACK).putExtra("title", "意见反馈");
		super.onCreate(savedInstanceState);
	}
}
