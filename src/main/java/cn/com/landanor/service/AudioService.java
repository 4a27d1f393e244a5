/*
 * Plays the audio at the static AudioActivity.uriPath as soon as the service is created. The
 * player is prepared asynchronously and starts once it is ready. Binding returns an AudioBinder
 * whose getService exposes this instance. On destroy, playback stops and the player is released.
 */
package cn.com.landanor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import cn.com.landanor.activity.AudioActivity;
import cn.com.landanor.util.LogUtils;

/**
 * 播放 AudioActivity.uriPath 的语音，停止服务时停止播放
 */
public class AudioService extends Service {

	private static final String TAG = "AudioService";

	private final IBinder binder = new AudioBinder();

	private MediaPlayer player;

	public class AudioBinder extends Binder {
		public AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// With no path, no player is created, and onDestroy's null check then skips cleanup.
		if (AudioActivity.uriPath == null) {
			return;
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(this, AudioActivity.uriPath);
			// prepareAsync returns immediately and the prepared listener above starts playback, so
			// onCreate never blocks the main thread on loading.
			player.prepareAsync();
		} catch (Exception e) {
			// A source that can't be set is only logged. The player object stays allocated until
			// onDestroy releases it.
			LogUtils.i(TAG, "无法播放 " + AudioActivity.uriPath + ": " + e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
