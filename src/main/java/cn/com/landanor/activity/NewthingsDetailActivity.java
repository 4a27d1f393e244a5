/*
 * Shows one item's details. It reads "id" from the launching intent, sends a GET to
 * URL_NEWTHINGS_DETAIL with that id, and lets MyCallBack fill in the name, time and text.
 * MyCallBack also picks one of three media layouts: a video thumbnail, up to five photos, or an
 * audio thumbnail. Both the tap handlers and playVideo hand the address to CommonUtils.startVideo.
 * The loading view covers the screen until the reply arrives or the id is empty. The header back
 * image and the hardware back key both close the activity.
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.common.Constants;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtils;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

/**
 * 身边 新鲜事 内容详情
 */
public class NewthingsDetailActivity extends Activity{
	ImageView news_detail_back;
	TextView news_detail_top_title ;
    private RelativeLayout loadingView;
	LinearLayout layout ;
	TextView title ;
	TextView time ;
	TextView content ;
	ImageView img ;
	
	ImageView img2 ;
	ImageView img3 ;
	ImageView img4 ;
	ImageView img5 ;
	
	String url = "" ;
	String id = "";
	
	/**
	 * Shared by every displayImage call in this activity, so all six image slots use the same
	 * placeholder and decoding rules.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newthings_detail);
		
		// Pictures that are empty or fail to load show logo2 instead. Images are decoded as
		// RGB_565, two bytes per pixel, and cached on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.logo2).showImageOnFail(R.drawable.logo2)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		
		id = this.getIntent().getStringExtra("id");
		news_detail_back = (ImageView) findViewById(R.id.news_detail_back);
		news_detail_top_title = (TextView) findViewById(R.id.news_detail_top_title);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		layout = (LinearLayout) findViewById(R.id.news_detail_layout);
		
		title = (TextView) findViewById(R.id.news_detail_title);
		time = (TextView) findViewById(R.id.news_detail_time);
		img = (ImageView) findViewById(R.id.news_detail_photo);
		img2 = (ImageView) findViewById(R.id.news_detail_photo2);
		img3 = (ImageView) findViewById(R.id.news_detail_photo3);
		img4 = (ImageView) findViewById(R.id.news_detail_photo4);
		img5 = (ImageView) findViewById(R.id.news_detail_photo5);
		content = (TextView) findViewById(R.id.news_detail_summary);

		// The map is built even when the id is empty, but it is only sent when the request below
		// is made.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		// An empty id skips the network call entirely, so MyCallBack never runs. The loading view
		// must be hidden here, or it would cover the screen for good.
		if (!id.equals("")) {
			HttpUtil.getInstance().execute(Constants.URL_NEWTHINGS_DETAIL, param, "GET",
					new TypeReference<HashMap<String, Object>>() {
					}, new MyCallBack());
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}
		news_detail_top_title.setText("内容详情");
		news_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewthingsDetailActivity.this.finish();
			}
		});
	}
	
	/**
	 * 播放视频
	 * @param videoAddress
	 */
	private void playVideo(String videoAddress) {
		CommonUtils.startVideo(this, videoAddress);
	}
	
	/**
	 * Receives the decoded reply from HttpUtil. It expects a map whose "result" entry holds a flat
	 * object of text fields such as username, time, content, is_video, radio and photo1 to photo5.
	 */
	class MyCallBack implements
	Callback<HashMap<String, Object>> {

		@Override
		public void execute(HashMap<String, Object> resultMap) {
			// Hidden first, so the spinner goes away even when the reply is null or parsing throws
			// below.
			loadingView.setVisibility(View.GONE);
			if (resultMap != null) {
				// A null, empty-string or "[]" result skips all filling. The layout is still
				// revealed at the end, showing the views as the layout file defines them.
				if (resultMap.get("result") != null
						&& !"".equals(resultMap.get("result"))
						&& !"[]".equals(resultMap.get("result").toString())) {
					String list_json = null;
					try {
						// The result object is encoded back to JSON text and read again as
						// HashMap<String, String>, so each field can be passed straight to setText
						// and equals checks.
						list_json = JsonUtils.objectMapper
								.writeValueAsString(resultMap.get("result"));
					} catch (JsonProcessingException e1) {
						e1.printStackTrace();
					}
					try {
						/* 先获取到数据，再对数据进行处理填充到控件上 */
						HashMap<String, String> temp = JsonUtils.objectMapper
						.readValue(
								list_json,
								new TypeReference<HashMap<String, String>>() {
								});
						title.setText(temp.get("username"));
						time.setText(temp.get("time"));
						content.setText(temp.get("content"));
						/* 获取到图片地址后，对其进行处理填充到控件上 */
						if (!temp.get("is_video").equals("false")) { // 视频类型的
							img.setVisibility(View.VISIBLE);
							imageLoader.displayImage(temp.get("video_img"), img, options);
							// Copied into a final local so that the anonymous click listener can
							// capture it.
							final String videoAddress = temp.get("video");	//视频地址	
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									playVideo(videoAddress);	//播放视频
								}
							});
						} else{
							// An empty "radio" means a photo post. A non-empty one means audio and
							// takes the else branch.
							if(temp.get("radio").equals("")){ //图片类型的
								if (temp.get("photo") != null && !temp.get("photo").equals("")) {
									img.setVisibility(View.VISIBLE);
									imageLoader.displayImage(temp.get("photo"), img, options);							
								}
								
								// Each photo slot is shown only when its key is present and
								// non-empty. For example, with photo and photo3 set, img and img3
								// become visible while img2, img4 and img5 keep their layout
								// visibility.
								if (temp.get("photo2") != null && !temp.get("photo2").equals("")) {
									img2.setVisibility(View.VISIBLE);
									imageLoader.displayImage(temp.get("photo2"), img2, options);							
								}
								
								if (temp.get("photo3") != null && !temp.get("photo3").equals("")) {
									img3.setVisibility(View.VISIBLE);
									imageLoader.displayImage(temp.get("photo3"), img3, options);							
								}
								
								if (temp.get("photo4") != null && !temp.get("photo4").equals("")) {
									img4.setVisibility(View.VISIBLE);
									imageLoader.displayImage(temp.get("photo4"), img4, options);							
								}
								
								if (temp.get("photo5") != null && !temp.get("photo5").equals("")) {
									img5.setVisibility(View.VISIBLE);
									imageLoader.displayImage(temp.get("photo5"), img5, options);							
								}
							} else {//音频类型的
								img.setVisibility(View.VISIBLE);
								imageLoader.displayImage(temp.get("radio_img"), img, options);
								final String radioAddress = temp.get("radio");
								img.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Audio also goes through playVideo, so
										// CommonUtils.startVideo receives the radio address.
										playVideo(radioAddress);  //播放音频
									}
								});
							}
						}
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Reached for any non-null reply, including an empty result or one whose parsing
				// failed. Only a null reply leaves the content layout in its initial state.
				layout.setVisibility(View.VISIBLE);
			}
		}

	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key finishes the activity and consumes the event. All other keys get the
		 // default handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK){
			 this.finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}
}
