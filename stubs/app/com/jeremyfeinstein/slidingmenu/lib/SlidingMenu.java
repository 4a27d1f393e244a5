/*
 * Stand-in for the SlidingMenu library's side menu, which is not served by any registry.
 * A FrameLayout whose first child is the activity's content and whose second child is the menu,
 * laid over the content's left side; toggle() shows or hides the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** A drag anywhere on the content may open the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Only a drag from the content's edge may open the menu. */
	public static final int TOUCHMODE_MARGIN = 0;

	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchModeAbove(int mode) {
		// Only stored in this stub: touches are never handled, so no drag ever opens the menu,
		// unlike the library.
		touchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public boolean isMenuShowing() {
		return getChildAt(1).getVisibility() == View.VISIBLE;
	}

	/** Shows the menu when it is hidden, hides it when it is shown. */
	public void toggle() {
		getChildAt(1).setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}
}
