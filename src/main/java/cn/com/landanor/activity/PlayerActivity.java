/*
 * Plays a list of VideoInfo entries one after another in a VideoView, where some entries are
 * flagged as ads. The list arrives through the intent built by startActivity. onResume takes a
 * wake lock and calls playVideo, which shows the loading view and posts a delayed message whose
 * handler loads the current entry's URL. When the player reports prepared, playback starts, the
 * seek bar range and total time are set, and either an ad countdown or the periodic seek-bar
 * refresh begins. On completion the index advances until the last entry, then the activity
 * finishes. Timer tasks run off the UI thread and hop back with runOnUiThread, and mIsStop, set in
 * onPause and onDestroy, stops them and completion handling from acting on a stopped player.
 */
package cn.com.landanor.activity;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.entity.VideoInfo;
import cn.com.landanor.util.LogUtils;
import cn.com.landanor.view.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends FragmentActivity implements VideoView.OnInfoListener,
		VideoView.OnPreparedListener, VideoView.OnCompletionListener,
		VideoView.OnErrorListener, VideoView.OnBufferingUpdateListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Intent key under which startActivity stores the list and initData reads it back.
	 */
	private static final String EXTRA_URLS = "extra_urls";
	private static final String TAG = "PlayerActivity";
	private static final String POWER_LOCK = "PlayerActivity";

	private VideoView mVideoView;
	private View mLoadingView;
	private View mWholeView;
	private TextView mAdSecondsTv;
	private SeekBar mSeekBar;
	private TextView mCurrentTimeTv, mTotalTimeTv;
	private RelativeLayout mControlLayout;
	/**
	 * Player handed over in onPrepared; it stays null until the first entry is prepared, and the
	 * seek-bar task checks for that.
	 */
	private MediaPlayer mMediaPlayer;

	private PowerManager.WakeLock mWakeLock = null;

	private String mVideoUrl = "";
	private ArrayList<VideoInfo> mUrls = new ArrayList<VideoInfo>();
	/**
	 * Position in mUrls of the entry now playing; only onCompletion advances it, and only after
	 * hasNextVideo, so it stays within 0..size-1.
	 */
	private int mVideoIndex = 0;
	/**
	 * Seconds left on the ad countdown, set from the duration in onPrepared (15500 ms gives 15)
	 * and then decremented once a second by whichever ad task is running; both ad tasks share it.
	 */
	private int mVideoSeconds = 0;

	/**
	 * A TimerTask can be scheduled only once, so the mHas...TimerTask flags below guard every
	 * schedule call on these timers.
	 */
	private Timer mHeaderAdTimer = new Timer();
	private Timer mFooterAdTimer = new Timer();
	private Timer mSeekBarTimer = new Timer();
	private boolean mIsStop = false;

	/**
	 * The list travels as a Serializable extra, so every VideoInfo in it must be serializable for
	 * the intent to carry it.
	 */
	public static void startActivity(Context context, ArrayList<VideoInfo> urls) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra(EXTRA_URLS, urls);
		context.startActivity(intent);
	}

	/**
	 * The message content is ignored: whatever mVideoUrl holds when the message fires is loaded,
	 * so a change to mVideoUrl before the delay ends takes effect.
	 */
	private Handler mPlayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mVideoView.setVideoPath(mVideoUrl);
			mVideoView.requestFocus();
			mVideoView.invalidate();
		}

	};

	/**
	 * Header ad countdown, ticking once a second. Values below ten get a leading zero, so 9 shows
	 * as " 09 ". At zero it cancels its own timer and hides the label.
	 */
	private TimerTask mHeaderAdTimerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVideoSeconds--;
					if (mVideoSeconds < 10) {
						mAdSecondsTv.setText(" 0" + mVideoSeconds + " ");
					} else {
						mAdSecondsTv.setText(" " + mVideoSeconds + " ");
					}
					if (mVideoSeconds <= 0) {
						mHeaderAdTimer.cancel();
						mAdSecondsTv.setVisibility(View.GONE);
					}
				}
			});
		}
	};

	/**
	 * Copies the player position in milliseconds into the seek bar each second; the bar uses
	 * milliseconds because onPrepared sets its max to the duration. Exceptions from the player are
	 * swallowed and the tick is skipped.
	 */
	private TimerTask mSeekBarTimerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMediaPlayer != null && !mIsStop) {
						try {
							int currentMilliSeconds = mMediaPlayer.getCurrentPosition();
							mSeekBar.setProgress(currentMilliSeconds);
							setTimeText(currentMilliSeconds, mCurrentTimeTv);
						} catch (Exception e) {

						}
					}
				}
			});
		}
	};

	/**
	 * Footer ad countdown; it works like the header task but cancels mFooterAdTimer.
	 */
	private TimerTask mFooterAdTimerTask = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVideoSeconds--;
					if (mVideoSeconds < 10) {
						mAdSecondsTv.setText(" 0" + mVideoSeconds + " ");
					} else {
						mAdSecondsTv.setText(" " + mVideoSeconds + " ");
					}
					if (mVideoSeconds <= 0) {
						mFooterAdTimer.cancel();
						mAdSecondsTv.setVisibility(View.GONE);
					}
				}
			});
		}
	};

	/**
	 * Set when the matching task is scheduled and never cleared, so each countdown and the
	 * seek-bar refresh start at most once per activity instance.
	 */
	private boolean mHasHeaderAdTimerTask = false;
	private boolean mHasFooterAdTimerTask = false;
	private boolean mHasSeekBarTimerTask = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_player);

		init();
	}

	/**
	 * 初始化ui
	 */
	private void init() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mLoadingView = findViewById(R.id.loading_view);
		mWholeView = findViewById(R.id.whole_view);
		mAdSecondsTv = (TextView) findViewById(R.id.ad_seconds_tv);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mCurrentTimeTv = (TextView) findViewById(R.id.current_time_tv);
		mTotalTimeTv = (TextView) findViewById(R.id.total_time_tv);
		mControlLayout = (RelativeLayout) findViewById(R.id.control_layout);

		initData();
		initEvents();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		// getSerializableExtra yields null when the extra is absent; the check below then closes
		// the activity instead of reading index 0.
		if (intent != null) {
			mUrls = (ArrayList<VideoInfo>) intent.getSerializableExtra(EXTRA_URLS);
		}

		if (mUrls == null || mUrls.isEmpty()) {
			this.finish();
		} else {
			mVideoUrl = mUrls.get(mVideoIndex).getVideoUrl();
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvents() {
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		mWholeView.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(TAG, "onPause()...");

		try {
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		} catch (Exception e) {
			LogUtils.i(TAG, "mWakeLock.release() 抛异常");
		}

		mIsStop = true;
		mVideoView.stopPlayback();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		}
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}

		mIsStop = false;
		playVideo();
	}

	/**
	 * Shows the loading view and stops the current video, then loads mVideoUrl 500 ms later
	 * through mPlayHandler; used both on resume and to move to the next entry.
	 */
	private void playVideo() {
		mLoadingView.setVisibility(View.VISIBLE);
		mVideoView.stopPlayback();
		mPlayHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtils.i(TAG, "onBufferingUpdate percent->" + percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		LogUtils.i(TAG, "onError");
		mLoadingView.setVisibility(View.GONE);
		showErrorDialog();
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.i(TAG, "onCompletion");
		if (!mIsStop) {
			if (hasNextVideo()) {
				if (!mUrls.get(mVideoIndex).isAd()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mControlLayout.setVisibility(View.GONE);
						}
					});
				}
				mVideoIndex++;
				mVideoUrl = mUrls.get(mVideoIndex).getVideoUrl();
				playVideo();
			} else {
				finish();
			}
		}
	}

	private boolean hasNextVideo() {
		// False for a list of size zero or one, since size - 1 is then -1 or 0.
		return mVideoIndex < (mUrls.size() - 1);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.i(TAG, "onPrepared");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingView.setVisibility(View.GONE);
			}
		});

		if (mp != null && !mp.isPlaying()) {
			mp.start();

			mMediaPlayer = mp;

			final int durationMilliSeconds = mp.getDuration();
			if (durationMilliSeconds > 0) {
				mVideoSeconds = durationMilliSeconds / 1000;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSeekBar.setMax(durationMilliSeconds);
				}
			});

			LogUtils.i(TAG, "mVideoSeconds->" + mVideoSeconds);
			if (mVideoSeconds == -1) {
				// 重新播放当前视频
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playVideo();
					}
				});
			}

			// Whether the current entry is an ad decides between the countdown and the seek-bar
			// and controls display.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adSecondsDisplay();
					seekBarAndTimeDisplay();
					setTimeText(durationMilliSeconds, mTotalTimeTv);
				}
			});
		}
	}

	/**
	 * An ad at index 0 counts as the header ad and an ad at any other index as the footer ad. Only
	 * the footer path makes the label visible itself. Non-ad entries hide the label.
	 */
	private void adSecondsDisplay() {
		VideoInfo videoInfo = mUrls.get(mVideoIndex);
		if (videoInfo.isAd()) {
			if (mVideoIndex == 0) {// 头
				if (!mHasHeaderAdTimerTask) {
					mHeaderAdTimer.schedule(mHeaderAdTimerTask, 1000, 1000);
					mHasHeaderAdTimerTask = true;
				}
			} else {// 尾
				if (!mHasFooterAdTimerTask) {
					mAdSecondsTv.setVisibility(View.VISIBLE);
					mFooterAdTimer.schedule(mFooterAdTimerTask, 1000, 1000);
					mHasFooterAdTimerTask = true;
				}
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdSecondsTv.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * For non-ad entries the controls are shown at once and hidden after 2000 ms. The seek-bar
	 * refresh starts after 5 ms and repeats every second.
	 */
	private void seekBarAndTimeDisplay() {
		VideoInfo videoInfo = mUrls.get(mVideoIndex);
		if (!videoInfo.isAd()) {// 非广告
			mControlLayoutHandler.sendEmptyMessageDelayed(0, 0);
			mControlLayoutHandler.sendEmptyMessageDelayed(1, 2000);

			if (!mHasSeekBarTimerTask) {
				mSeekBarTimer.schedule(mSeekBarTimerTask, 5, 1000);
				mHasSeekBarTimerTask = true;
			}
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogUtils.i(TAG, "onInfo what->" + what);

		if (mp != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				LogUtils.i(TAG, "onInfo MEDIA_INFO_BUFFERING_START");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoadingView.setVisibility(View.VISIBLE);
					}
				});
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				LogUtils.i(TAG, "onInfo MEDIA_INFO_BUFFERING_END");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoadingView.setVisibility(View.GONE);
					}
				});
			}
		}
		return false;
	}

	private void showErrorDialog() {
		// The button does nothing beyond dismissing the dialog, and back or outside taps can also
		// cancel it.
		new AlertDialog.Builder(this).setMessage("抱歉无法播放此视频")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						return;
					}
				}).setCancelable(true).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			if (mSeekBarTimer != null) {
				mSeekBarTimer.cancel();
			}
			mHeaderAdTimer.cancel();
			mFooterAdTimer.cancel();
		} catch (Exception e) {
			LogUtils.i(TAG, "mWakeLock.release() 抛异常");
		}
		mIsStop = true;
		mVideoView.stopPlayback();
	}

	/**
	 * Example: 3725000 ms gives s = 3725, so seconds "05"; m = 62 and 62 % 60 = 2, so "02"; h = 1,
	 * so "01"; the result is "01:02:05". Hours do not wrap, and zero or negative input gives
	 * "00:00:00".
	 */
	private void setTimeText(int milliSeconds, TextView textView) {
		String hString = "00";
		String mString = "00";
		String sString = "00";

		if (milliSeconds > 0) {
			int s = milliSeconds / 1000;
			if (s % 60 >= 10) {
				sString = (s % 60) + "";
			} else {
				sString = "0" + s % 60;
			}

			int m = s / 60;
			if (m % 60 >= 10) {
				mString = (m % 60) + "";
			} else {
				mString = "0" + m % 60;
			}

			int h = m / 60;
			if (h >= 10) {
				hString = h + "";
			} else {
				hString = "0" + h;
			}
		}
		textView.setText(hString + ":" + mString + ":" + sString);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			LogUtils.i(TAG, "progress->" + progress);
			mVideoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Message 0 shows the control layout and message 1 hides it; seekBarAndTimeDisplay posts both.
	 */
	private Handler mControlLayoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mControlLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				mControlLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.whole_view:
			LogUtils.i(TAG, "whole_view clicked...");
			handleVideoClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the controls only for non-ad entries, so taps during an ad do nothing.
	 */
	private void handleVideoClick() {
		if (!mUrls.get(mVideoIndex).isAd()) {// 非广告
			mControlLayout.setVisibility(mControlLayout.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		}
	}

}
