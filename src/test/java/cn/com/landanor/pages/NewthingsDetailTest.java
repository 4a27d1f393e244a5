/*
 * Opens NewthingsDetailActivity with the report id the report list passes and checks what it shows
 * for the server's reports: the text fields, which of the five photo slots are visible, and that
 * tapping the first slot of a video or audio report opens VideoViewPlayingActivity with the media
 * address. open waits for the detail layout only when an id is given, because an empty id ends in
 * a toast with the layout hidden.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.NewthingsDetailActivity;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewthingsDetailTest extends ServerTest {

	/**
	 * The five photo slots in display order; shown reports them in this order.
	 */
	private static final int[] PHOTOS = { R.id.news_detail_photo, R.id.news_detail_photo2, R.id.news_detail_photo3,
			R.id.news_detail_photo4, R.id.news_detail_photo5 };

	/** 爆料列表点一条时给的 intent："id" */
	private static Activity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewthingsDetailActivity.class).putExtra("id", id);
		Activity activity = Robolectric.buildActivity(NewthingsDetailActivity.class, intent).setup().get();
		// With an empty id the layout never shows, so waiting for it would only time out.
		if (!id.isEmpty()) {
			View layout = activity.findViewById(R.id.news_detail_layout);
			waitFor(() -> layout.getVisibility() == View.VISIBLE);
		}
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 各图片位是否显示，如 "VVVGG" */
	private static String shown(Activity activity) {
		StringBuilder sb = new StringBuilder();
		// 'V' marks a visible slot and 'G' any other visibility, gone or invisible alike.
		for (int id : PHOTOS) sb.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : 'G');
		return sb.toString();
	}

	/** 点第一张图后打开的播放界面的地址 */
	private static String playedOnTap(Activity activity) {
		activity.findViewById(R.id.news_detail_photo).performClick();
		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), played.getComponent().getClassName());
		return played.getDataString();
	}

	@Test
	public void reportDetailShowsTextTimeAndTheSetPhotos() {
		Activity activity = open("n1");
		assertEquals("内容详情", text(activity, R.id.news_detail_top_title));
		assertEquals("zhangsan", text(activity, R.id.news_detail_title));
		assertEquals("2024-09-01 08:10:00", text(activity, R.id.news_detail_time));
		assertEquals("下雨后路口积水，车辆难行。", text(activity, R.id.news_detail_summary));
		// The first report has three pictures, filling the first three slots.
		assertEquals("VVVGG", shown(activity));
		PictureTest.assertInColour((ImageView) activity.findViewById(R.id.news_detail_photo));
	}

	@Test
	public void videoAndAudioReportsPlayOnATapAndNoIdGivesAToast() {
		Activity video = open("n2");
		// A video or audio report uses only the first slot, and tapping it plays the media.
		assertEquals("VGGGG", shown(video));
		assertEquals(Constants.getHomeURL() + "/media/n2.mp4", playedOnTap(video));
		Activity audio = open("n3");
		assertEquals("VGGGG", shown(audio));
		assertEquals(Constants.getHomeURL() + "/media/n3.mp3", playedOnTap(audio));
		Activity none = open("");
		assertEquals("无内容详情！", ShadowToast.getTextOfLatestToast());
		// With no id both the loading view and the content stay hidden.
		assertEquals(View.GONE, none.findViewById(R.id.loadingView).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.news_detail_layout).getVisibility());
	}
}
