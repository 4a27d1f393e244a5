/*
 * Registers its own prepared listener on the platform VideoView once, in the constructor. When the
 * player is ready, it attaches the stored buffering listener to that MediaPlayer and then forwards
 * to any listener given through setOnPreparedListener. The nested interfaces add nothing to
 * MediaPlayer's.
 */
package cn.com.landanor.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 系统 VideoView，另可设置缓冲进度监听（在准备好时挂到 MediaPlayer 上）
 */
public class VideoView extends android.widget.VideoView {

	public interface OnInfoListener extends MediaPlayer.OnInfoListener {
	}

	public interface OnPreparedListener extends MediaPlayer.OnPreparedListener {
	}

	public interface OnCompletionListener extends MediaPlayer.OnCompletionListener {
	}

	public interface OnErrorListener extends MediaPlayer.OnErrorListener {
	}

	public interface OnBufferingUpdateListener extends MediaPlayer.OnBufferingUpdateListener {
	}

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Set on every prepare. A buffering listener assigned after preparation takes
				// effect only at the next prepare, and a null one clears the listener.
				mp.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		// Stored instead of passed to the superclass, so the wrapper above stays registered and
		// the buffering listener is still attached.
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}
}
