/*
 * Plays the video whose URI arrives as the intent's data, on a screen without a title bar and with
 * a standard MediaController, starting in onCreate and stopping in onDestroy.
 */
package cn.com.landanor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;

import cn.com.landanor.R;
import cn.com.landanor.view.VideoView;

/**
 * 播放intent data中的视频地址
 */
public class VideoViewPlayingActivity extends Activity {

	VideoView mVideoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_playing);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(getIntent().getData());
		mVideoView.start();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy so the player is halted while the view still
		// exists.
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
