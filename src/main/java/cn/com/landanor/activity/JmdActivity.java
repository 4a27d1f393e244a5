/*
 * Plays one live video stream in a VideoView and hosts a NewLiveFragment below it, using the
 * NewsBean that startActivity passes as an Intent extra. onCreate reads that bean, wires the click
 * and player listeners, shows the preview image and adds the fragment. onResume takes a screen
 * wake lock and calls playVideo, which stops the player and posts a message; 500 ms later
 * mPlayHandler loads mVideoUrl. onPause undoes this. Player callbacks show or hide mLoadingView.
 * All play/pause icon changes go through mPlayPauseHandler, and onSwitchChannel swaps mVideoUrl
 * and restarts through the same delayed path.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.fragment.NewLiveFragment;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.util.CommonUtils;
import cn.com.landanor.util.LogUtils;
import cn.com.landanor.view.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JmdActivity extends FragmentActivity implements
		View.OnClickListener, VideoView.OnInfoListener,
		VideoView.OnPreparedListener, VideoView.OnCompletionListener,
		VideoView.OnErrorListener, VideoView.OnBufferingUpdateListener {

	private static final String TAG = "JmdActivity";

	private static final String POWER_LOCK = "JmdActivity";

	// handler event
	private static final int SHOW_PLAY_IMG_EVENT = 0;
	/**
	 * Message codes shared by both handlers: mPlayPauseHandler maps 0 (SHOW_PLAY_IMG_EVENT) to the
	 * play icon and 1 to the stop icon, while mPlayHandler ignores msg.what and only ever receives
	 * 0 from playVideo.
	 */
	private static final int SHOW_PAUSE_IMG_EVENT = 1;

	// title
	private ImageView mBackImg;
	private TextView mTitleTv;

	private VideoView mVideoView; // 播放控件
	private View mLoadingView; // 缓冲条
	private ImageView mPreviewImg; // 视频预览图

	private RelativeLayout mVideoLayout; // 视频布局
	private RelativeLayout mControlLayout; // 控制栏
	/**
	 * Starts true in init and flips on each tap of mVideoLayout, which shows or hides
	 * mControlLayout.
	 */
	private boolean mIsControlShow; // 控制栏是否显示
	private ImageView mPlayPauseImg; // 暂停、播放开关
	private TextView mFullScreenTv; // 全屏

	// fragment
	private FragmentManager mFragmentManager;

	// image loader
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	// 传递过来的数据
	private NewsBean mNewsBean;
	/**
	 * Created on the first onResume and reused afterwards; onPause and onDestroy release it only
	 * while it is held.
	 */
	private PowerManager.WakeLock mWakeLock = null;// 电源管理
	/**
	 * Set from the bean's live URL in initData and replaced by onSwitchChannel; mPlayHandler reads
	 * it when its message runs, not when the message is posted.
	 */
	private String mVideoUrl = "";

	/**
	 * The bean travels as a Serializable extra under EXTRA_NEWS_BEAN and is read back in initData
	 * with getSerializableExtra.
	 */
	public static void startActivity(Context context, NewsBean newsBean) {
		Intent intent = new Intent(context, JmdActivity.class);
		intent.putExtra(EXTRA_NEWS_BEAN, newsBean);
		context.startActivity(intent);
	}

	private static final String EXTRA_NEWS_BEAN = "extra_news_bean";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jmd);

		// init must run first, because initDisplay and showLiveChannel both read the mNewsBean
		// that initData sets.
		init();
		initDisplay();
		showLiveChannel();
	}

	private void init() {
		mIsControlShow = true;

		mFragmentManager = getFragmentManager();

		mBackImg = (ImageView) findViewById(R.id.back_img);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mLoadingView = findViewById(R.id.loading_view);
		mPreviewImg = (ImageView) findViewById(R.id.preview_img);
		mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
		mControlLayout = (RelativeLayout) findViewById(R.id.control_layout);
		mPlayPauseImg = (ImageView) findViewById(R.id.play_pause_img);
		mFullScreenTv = (TextView) findViewById(R.id.fullscreen_tv);

		// Runs after the findViewById calls, because initData writes the title into mTitleTv.
		initData();
		initEvents();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mNewsBean = (NewsBean) intent
					.getSerializableExtra(EXTRA_NEWS_BEAN);
			mVideoUrl = mNewsBean.getLive_url();
			mTitleTv.setText(mNewsBean.getTitle()); // set title
		}
	}

	private void initEvents() {
		mBackImg.setOnClickListener(this);
		mVideoLayout.setOnClickListener(this);
		mPlayPauseImg.setOnClickListener(this);
		mFullScreenTv.setOnClickListener(this);

		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
	}

	private void initDisplay() {
		String photo1 = mNewsBean.getPhoto1();
		// The preview is shown only when CommonUtils.isNull rejects photo1; otherwise mPreviewImg
		// keeps its visibility from the layout.
		if (!CommonUtils.isNull(photo1)) {
			mImageLoader.displayImage(photo1, mPreviewImg);
			mPreviewImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(TAG, "onPause()...");
		try {
			if (mWakeLock != null) {
				if (mWakeLock.isHeld()) {
					mWakeLock.release();
				}
			}
		} catch (Exception e) {
			LogUtils.i(TAG, "mWakeLock.release() 抛异常");
		}
		// Drops a play message still waiting in its 500 ms delay, so the stream path is not set
		// after the screen has paused.
		mPlayHandler.removeMessages(SHOW_PLAY_IMG_EVENT);
		mVideoView.stopPlayback();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On later resumes the lock released in onPause is taken again, and no new lock is
		// created.
		if (mWakeLock != null) {
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		}

		// 只在首次创建电源锁，避免已获取的旧锁丢失引用
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness during playback;
			// ON_AFTER_RELEASE resets the screen-off timer when the lock is released.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
			mWakeLock.acquire();
		}
		playVideo();
		// The stop icon is shown ahead of time, because playback is about to start.
		mPlayPauseHandler.sendEmptyMessage(SHOW_PAUSE_IMG_EVENT);
	}

	private void showLiveChannel() {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		NewLiveFragment fragment = new NewLiveFragment();
		fragment.setNewsEntity(mNewsBean);
		// commitAllowingStateLoss lets the replace go through even if the activity state has
		// already been saved.
		fragmentTransaction.replace(R.id.content, fragment)
				.commitAllowingStateLoss();
	}

	private void playVideo() {
		mLoadingView.setVisibility(View.VISIBLE);
		// Stops the current stream before the new path is set. Example: two onSwitchChannel calls
		// within 500 ms post two messages, and both load the second URL, because mVideoUrl is read
		// only when each message is handled.
		mVideoView.stopPlayback();
		mPlayHandler.sendEmptyMessageDelayed(SHOW_PLAY_IMG_EVENT, 500);
	}

	private void handlePlayPauseClick() {
		// The current player state decides the action. The icon message is posted first and
		// handled later on the main thread, after pause or resume has run.
		if (mVideoView.isPlaying()) {
			LogUtils.i(TAG, "暂停...");
			mPlayPauseHandler.sendEmptyMessage(SHOW_PLAY_IMG_EVENT);
			mVideoView.pause();
		} else {
			LogUtils.i(TAG, "重新播放...");
			mPlayPauseHandler.sendEmptyMessage(SHOW_PAUSE_IMG_EVENT);
			mVideoView.resume();
		}
	}

	private void handleVideoViewClick() {
		mIsControlShow = !mIsControlShow;
		mControlLayout.setVisibility(mIsControlShow ? View.VISIBLE
				: View.GONE);
	}

	private void fullscreen() {
		// Hands the current stream URL to CommonUtils.startVideo for full-screen viewing and does
		// nothing when isNull rejects it.
		if (!CommonUtils.isNull(mVideoUrl)) {
			CommonUtils.startVideo(this, mVideoUrl);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mPlayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mVideoView.setVideoPath(mVideoUrl);
			mVideoView.requestFocus();
			mVideoView.invalidate();
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler mPlayPauseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_PLAY_IMG_EVENT:
				mPlayPauseImg.setImageResource(R.drawable.ic_hs_play);
				break;

			case SHOW_PAUSE_IMG_EVENT:
				mPlayPauseImg.setImageResource(R.drawable.ic_hs_stop);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		case R.id.video_layout:
			handleVideoViewClick();
			break;

		case R.id.play_pause_img:
			handlePlayPauseClick();
			break;

		case R.id.fullscreen_tv:
			fullscreen();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mWakeLock != null) {
				if (mWakeLock.isHeld()) {
					mWakeLock.release();
				}
			}
		} catch (Exception e) {
			LogUtils.i(TAG, "mWakeLock.release() 抛异常");
		}
		// Releases the lock and stops the player again here as well, in case onPause did not
		// already do so.
		mVideoView.stopPlayback();
	}

	// ==================================事件监听=====================================//
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the buffering view is hidden; the play/pause icon stays as it was.
		mLoadingView.setVisibility(View.GONE);
		LogUtils.i(TAG, "onCompletion");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.i(TAG, "onError");
		mLoadingView.setVisibility(View.GONE);
		mPlayPauseHandler.sendEmptyMessage(SHOW_PLAY_IMG_EVENT);
		showErrorDialog();
		// Returns true to report the error as handled, after the spinner is hidden, the play icon
		// is shown and the dialog is opened.
		return true;
	}

	private void showErrorDialog() {
		// 提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The OK button has an empty handler, so tapping it or cancelling only closes the dialog.
		builder.setMessage("抱歉无法播放此视频")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).setCancelable(true).show();

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.i(TAG, "onPrepared");
		mLoadingView.setVisibility(View.GONE);
		mPlayPauseHandler.sendEmptyMessage(SHOW_PAUSE_IMG_EVENT);
		// Starts the player only if it is not already playing, so a second prepare does not
		// restart it.
		if (mp != null) {
			if (!mp.isPlaying()) {
				mp.start();
			}
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mp != null) {
			// Buffering start shows the loading view. Buffering end restarts a stalled player and
			// hides the view again.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				LogUtils.i(TAG, "onInfo MEDIA_INFO_BUFFERING_START");
				mLoadingView.setVisibility(View.VISIBLE);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				LogUtils.i(TAG, "onInfo MEDIA_INFO_BUFFERING_END");
				if (!mVideoView.isPlaying()) {
					mp.start();
				}
				mLoadingView.setVisibility(View.GONE);
			}
		}
		// Returns false, so the info event is not marked as consumed.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtils.i(TAG, "onBufferingUpdate percent->" + percent);
	}

	/**
	 * Public entry point for changing the channel: it replaces mVideoUrl, then reuses playVideo,
	 * so the new URL is loaded after the usual 500 ms delay, and it sets the stop icon.
	 */
	public void onSwitchChannel(String channelUrl) {
		LogUtils.i(TAG, "切换频道 channelUrl->" + channelUrl);
		mVideoUrl = channelUrl;
		mLoadingView.setVisibility(View.VISIBLE);
		playVideo();
		mPlayPauseHandler.sendEmptyMessage(SHOW_PAUSE_IMG_EVENT);
	}
}
