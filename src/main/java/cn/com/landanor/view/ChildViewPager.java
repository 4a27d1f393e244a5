/*
 * Watches every touch that reaches the pager to spot taps, then always passes the event on so
 * ViewPager paging still works. A gesture counts as a tap only while the finger stays within the
 * system touch slop of where it went down. This is checked on every move and again when the finger
 * lifts.
 */
package cn.com.landanor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ViewPager，单击（按下抬起之间没有拖动）时通知 OnSingleTouchListener
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

	private OnSingleTouchListener mOnSingleTouchListener;
	private float mDownX, mDownY;
	private boolean mIsTap;
	/**
	 * Scaled for screen density, so the same physical movement ends a tap on any device.
	 */
	private final int mTouchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		mOnSingleTouchListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index. Only these four single-pointer actions are handled,
		// and other actions leave the state alone.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsTap = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop
					|| Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mIsTap = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The distance is checked again on lift, because a finger can move past the slop
			// without any ACTION_MOVE being delivered.
			if (mIsTap && Math.abs(ev.getX() - mDownX) <= mTouchSlop
					&& Math.abs(ev.getY() - mDownY) <= mTouchSlop
					&& mOnSingleTouchListener != null) {
				mOnSingleTouchListener.onSingleTouch(this);
			}
			// Cleared after every lift, so a later up without a matching down can't fire a tap.
			mIsTap = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTap = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
