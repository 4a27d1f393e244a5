/*
 * Opens a picture-news item from the intent's "newsBean". It takes the bean's content URL, adds
 * the home URL in front of relative paths, and POSTs with no parameters, expecting a PictureBean.
 * On success, MyCallBack swaps the window content for an ImageDetailFragment built from the
 * pictures and title. The action bar uses a custom back layout that shows the news title.
 */
package cn.com.landanor.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.common.Constants;
import cn.com.landanor.fragment.ImageDetailFragment;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.model.PictureBean;
import cn.com.landanor.util.HttpUtil;

/**
 *	图片新闻详情页面 
 */
public class PhotoDetailActivity extends FragmentActivity {

	NewsBean newsBean = null;
	/**
	 * Stays "" when no bean was passed, which sends control to the toast-and-finish branch.
	 */
	String url = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		newsBean = (NewsBean) this.getIntent().getSerializableExtra("newsBean");
		if (newsBean != null) {
			url = newsBean.getContentUrl();
		} 

		if (!url.equals("")) {
			// Any URL not starting with "http" counts as relative. For example, "/pic/1" becomes
			// Constants.getHomeURL() + "/pic/1".
			if (!url.startsWith("http")) {
				url = Constants.getHomeURL() + url;
			}
			HttpUtil.getInstance().execute(url, null, "POST",
					PictureBean.class, new MyCallBack());
		} else {
			Toast.makeText(this, "无详情信息！", Toast.LENGTH_SHORT).show();
			// finish() does not return early, so the action bar setup below still runs before the
			// activity closes.
			finish();
		}

		// title
		ActionBar ab  = getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back);
		((TextView) findViewById(R.id.title)).setTextAppearance(this, R.style.textStyle_white_16);
		if(newsBean != null){
			((TextView) findViewById(R.id.title)).setText(newsBean.getTitle());
		}
		// 返回按钮
		findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	class MyCallBack implements
			cn.com.landanor.util.Callback<PictureBean> {

		@Override
		public void execute(PictureBean pictureBean) {
			if (pictureBean == null) {
				Toast.makeText(PhotoDetailActivity.this, "获取图片信息失败，请重试！",
						Toast.LENGTH_SHORT).show();
			} else {
				Fragment fragment = new ImageDetailFragment(pictureBean.getPics(),pictureBean.getTitle());
				// The fragment fills android.R.id.content directly, because this activity never
				// calls setContentView.
				getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
			}
		}
	}

}
