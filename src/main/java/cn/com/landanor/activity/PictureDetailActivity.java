/*
 * Shows a swipeable gallery for the intent's "newsBean". The bean's content URL is made absolute
 * with the home URL when needed and POSTed for a PictureBean. MyCallBack then builds a
 * PictureDetailViewAdapter over the pictures and title and binds it to the ViewPager, with a
 * CirclePageIndicator attached. The gallery layout appears only after that success. The loading
 * view is hidden on success, on a null reply, or when there is no URL.
 */
package cn.com.landanor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.adapter.PictureDetailViewAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.model.PictureBean;
import cn.com.landanor.util.HttpUtil;

import com.viewpagerindicator.CirclePageIndicator;

/**
 *	图片详情信息界面 
 */
public class PictureDetailActivity extends FragmentActivity {
	PictureDetailViewAdapter adapter;
	ViewPager viewPager;
	CirclePageIndicator indicator;
	NewsBean newsBean = null;
	/**
	 * Stays "" when no bean was passed, which leads to the no-details branch.
	 */
	String url = "";
	private RelativeLayout loadingView;
	ImageView news_detail_back;
	TextView news_detail_top_title;
	private LinearLayout picture_detail_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_detail);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		newsBean = (NewsBean) this.getIntent().getSerializableExtra("newsBean");
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		viewPager = (ViewPager) findViewById(R.id.product_detail_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.product_detail_indicator);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		picture_detail_layout = (LinearLayout) findViewById(R.id.picture_detail_layout);

		if (newsBean != null) {
			url = newsBean.getContentUrl();
		} 
		
		if (!url.equals("")) {
			// Any URL not starting with "http" gets Constants.getHomeURL() in front of it.
			if (!url.startsWith("http")) {
				url = Constants.getHomeURL() + url;
			}
			HttpUtil.getInstance().execute(url, null, "POST",
					PictureBean.class, new MyCallBack());
		} else {
			// Unlike the photo detail screen, this one stays open on an empty URL. It only hides
			// the spinner and shows a toast, leaving the gallery layout in its initial state.
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无详情信息！", Toast.LENGTH_SHORT).show();
		}
		news_detail_top_title.setText("图集详情");
		news_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PictureDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * Handles the PictureBean result. A null bean only hides the spinner and shows a retry toast,
	 * so nothing else on the screen changes.
	 */
	class MyCallBack implements cn.com.landanor.util.Callback<PictureBean> {

		@Override
		public void execute(PictureBean pictureBean) {
			if (pictureBean == null) {
				Toast.makeText(PictureDetailActivity.this, "获取图片信息失败，请重试！",
						Toast.LENGTH_SHORT).show();
				loadingView.setVisibility(View.GONE);
			} else {
				// The pages are built with the support fragment manager, because the ViewPager
				// adapter works with this FragmentActivity's fragments.
				adapter = new PictureDetailViewAdapter(
						getSupportFragmentManager(), pictureBean.getPics(),pictureBean.getTitle());
				viewPager.setAdapter(adapter);
				// Attached after setAdapter, because the indicator reads its page count from the
				// pager's adapter.
				indicator.setViewPager(viewPager);
				picture_detail_layout.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
			
			
		}
	}

}
