/*
 * Shows a single image from the intent's "url" in full screen. A loading view covers the screen
 * until the loader reports completion or failure. Only after that does a touch listener get
 * installed, which closes the screen on a double tap. The tap counter and the two timestamps are
 * fields shared across touch events, and they are reset after every pair of taps.
 */
package cn.com.landanor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.landanor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//图片全屏放大浏览
public class PhotoScanActivity extends FragmentActivity{
	String url ;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	ImageView scanImage;
	/**
	 * Counts ACTION_DOWN events in the current pair and is reset to 0 after the second one.
	 * firClick and secClick hold the millisecond times of those two taps.
	 */
	int count = 0;
	long firClick = 0;
	long secClick = 0;
	RelativeLayout loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_scan);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.logo2).showImageOnFail(R.drawable.logo2)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		scanImage = (ImageView) findViewById(R.id.photo_scan);
		// The image stays hidden and the loading view stays shown until loading completes or fails;
		// a failed load shows logo2. On cancel neither changes.
		scanImage.setVisibility(View.GONE);
		url = this.getIntent().getStringExtra("url");
		imageLoader.displayImage(url, scanImage, options, new ImageLoadingListener() {
			
			@Override  
    		public void onLoadingCancelled(String imageUri, View view) {}  
    		@Override  
    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
    			loadingView.setVisibility(View.GONE); 
    			scanImage.setVisibility(View.VISIBLE);
    			// 双击关闭
    			scanImage.setOnTouchListener(new View.OnTouchListener() {
    				@Override
    				public boolean onTouch(View v, MotionEvent event) {
    					if (event.getAction() == MotionEvent.ACTION_DOWN) {
    						count++;
    						if (count == 1) {
    							firClick = System.currentTimeMillis();
    						} else if (count == 2) {
    							secClick = System.currentTimeMillis();
    							// Two downs 600 ms apart close the screen. Two downs 1500 ms apart
    							// do not, and after the reset the next tap starts a new pair.
    							if (secClick - firClick < 1000) {
    								PhotoScanActivity.this.finish();
    							}
    							count = 0;
    							firClick = 0;
    							secClick = 0;
    						}
    					}
    					// Returns true for every event so the view keeps receiving the rest of
    					// each gesture.
    					return true;
    				}
    			}); 
    		}  
    		@Override  
    		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    			// A failure goes through the same reveal path with a null bitmap, so the user
    			// still sees the image view and can double tap to leave.
    			onLoadingComplete(imageUri, view, null);
    		}  
    		@Override  
    		public void onLoadingStarted(String imageUri, View view) {}  
		});
	}
}
