/*
 * Launches MainActivity under Robolectric against the server that ServerTest provides, waits for
 * the home layout to show, and prints the action-bar title, the banner title and every home
 * entry's label as one block on standard output.
 */
package cn.com.landanor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landanor.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, not a test (surefire's default patterns skip it): starts the stand-in news
 * server, launches MainActivity under Robolectric, lets the home load and prints what it shows.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends ServerTest {

	@Test
	public void run() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View home = activity.findViewById(R.id.index_layout);
		// Reading the texts before the home view turns visible would see the layout still hidden.
		waitFor(() -> home.getVisibility() == View.VISIBLE);
		StringBuilder out = new StringBuilder("\n=== home (server " + cn.com.landanor.common.Constants.getHomeURL() + ") ===\n");
		out.append("action bar: ").append(text(activity.getActionBar().getCustomView(), R.id.actionTitle)).append('\n');
		out.append("banner: ").append(text(home, R.id.topTitle)).append('\n');
		out.append("entries:");
		// The labels are printed in this array's order. Each id must name a LinearLayout whose
		// first child is a TextView, or the casts below throw ClassCastException.
		int[] entries = { R.id.index_news, R.id.index_live, R.id.index_movie, R.id.index_information,
				R.id.index_weather, R.id.index_newthings, R.id.index_picture, R.id.index_food, R.id.index_qr,
				R.id.index_bike, R.id.index_vote, R.id.index_setting, R.id.waiting_layout };
		for (int id : entries) {
			out.append(' ').append(((TextView) ((LinearLayout) home.findViewById(id)).getChildAt(0)).getText());
		}
		System.out.println(out.append('\n'));
	}

	/**
	 * Finds a TextView under parent by id. An id missing under parent gives null and then a
	 * NullPointerException.
	 */
	private static CharSequence text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText();
	}
}
