/*
 * Drives JmdActivity as ChannelFragment would, through its static startActivity, against the test
 * server, and checks the VideoView's address, the row of programme days, time-shifted playback of
 * past programmes, the refusal for programmes not yet started, and the play/pause icon, control
 * bar and error dialog. open builds the activity and caches its views in the fields; settle
 * advances the main looper past the delay before an address is set; player makes a prepared
 * MediaPlayer to hand to the VideoView's listeners by hand, and PlayerTest reuses it.
 */
package cn.com.landanor.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.JmdActivity;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.detail.NewsDetailTest;
import cn.com.landanor.entity.Jmd;
import cn.com.landanor.model.NewsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** JmdActivity plays a live channel from the server and lists its programmes by day. */
public class LiveTest extends ServerTest {

	/**
	 * Set by open(NewsBean) and read by each test afterwards.
	 */
	private NewsBean bean;
	private JmdActivity activity;
	private ShadowVideoView video;
	private LinearLayout dates;
	private ListView list;

	/** Opens the live item as ChannelFragment does and waits for the programme days. */
	private void open() {
		open(NewsDetailTest.item("/live/tv1/", "2001"));
		// The days come from the server after setup, so this polls until the first label exists;
		// settle then lets the delayed address be set.
		waitFor(() -> dates.getChildCount() > 0);
		settle();
	}

	private void open(NewsBean item) {
		// A plain activity stands in as caller so the intent JmdActivity.startActivity builds can
		// be read back from its shadow and used to build JmdActivity.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		bean = item;
		JmdActivity.startActivity(caller, bean);
		activity = Robolectric.buildActivity(JmdActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup().get();
		video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.video_view));
		dates = (LinearLayout) activity.findViewById(R.id.date_layout);
		list = (ListView) activity.findViewById(R.id.list_view);
	}

	/** The players set their address half a second after being asked. */
	private static void settle() {
		// 600 ms clears the half-second delay with some margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private TextView day(int i) {
		return (TextView) dates.getChildAt(i).findViewById(R.id.date_tv);
	}

	private Jmd programme(int i) {
		return (Jmd) list.getAdapter().getItem(i);
	}

	/** A player prepared on the address, as the VideoView's own player would be. */
	static MediaPlayer player(String url, int duration) throws Exception {
		// The media info must be registered before setDataSource or the shadow cannot prepare the
		// source; prepare is synchronous, so the returned player is ready to start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(url);
		mp.prepare();
		return mp;
	}

	private static long seconds(String time) throws Exception {
		// Epoch seconds, the unit the time-shifted address carries, parsed in the default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
	}

	@Test
	public void playsTheChannelAndListsProgrammesByDay() throws Exception {
		open();
		assertEquals(bean.getLive_url(), video.getVideoPath());
		// today, yesterday, then the weekday of the day before, each with its date
		Calendar c = Calendar.getInstance();
		SimpleDateFormat md = new SimpleDateFormat("MM月dd日");
		String[] week = activity.getResources().getStringArray(R.array.day_of_week_array);
		assertEquals(3, dates.getChildCount());
		assertEquals("今天\n " + md.format(c.getTime()), day(0).getText().toString());
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals("昨天\n " + md.format(c.getTime()), day(1).getText().toString());
		c.add(Calendar.DAY_OF_MONTH, -1);
		// DAY_OF_WEEK runs from 1 to 7, so subtracting 1 indexes the weekday array from 0; a day
		// whose field is 4 takes entry 3.
		assertEquals(week[c.get(Calendar.DAY_OF_WEEK) - 1] + "\n " + md.format(c.getTime()),
				day(2).getText().toString());
		assertTrue(day(0).isSelected());

		// a programme of yesterday plays from its time-shifted address
		day(1).performClick();
		assertFalse(day(0).isSelected());
		Jmd past = programme(0);
		// 86400000 ms is one day, so the first programme under the second label must start on
		// yesterday's date.
		assertTrue(past.getStart_time().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(
				System.currentTimeMillis() - 86400000L)));
		list.performItemClick(null, 0, 0);
		settle();
		// The shifted address replaces "live." with the start and end in epoch seconds and a dot;
		// a programme from 07:00:00 to 07:59:59 gives two numbers 3599 apart.
		String shifted = bean.getLive_url().replace("live.",
				seconds(past.getStart_time()) + "," + seconds(past.getEnd_time()) + ".");
		assertEquals(shifted, video.getVideoPath());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.status_chk).getVisibility());
		// Characters 11 to 16 of a "yyyy-MM-dd HH:mm:ss" time are its HH:mm.
		assertEquals(past.getStart_time().substring(11, 16), ((TextView) row.findViewById(R.id.time_tv)).getText());

		// full screen hands the address now playing on
		activity.findViewById(R.id.fullscreen_tv).performClick();
		Intent full = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(shifted, full.getDataString());

		// today's last programme has not started
		day(0).performClick();
		Jmd future = programme(list.getAdapter().getCount() - 1);
		// Both sides use the same pattern, so the string comparison is chronological.
		assertTrue(future.getStart_time().compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0);
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
		settle();
		assertEquals("还没开始，不能播放", ShadowToast.getTextOfLatestToast());
		// The address is still yesterday's shifted one, so the refused tap changed nothing.
		assertEquals(shifted, video.getVideoPath());
	}

	@Test
	public void aGuideOfProgrammesStillToComeListsNoDay() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// The guide holds one programme, tomorrow, so nothing falls on today or earlier.
		try (Answering guide = new Answering(0, "[{\"name\":\"晨间新闻\",\"start_time\":\"" + tomorrow
				+ " 07:00:00\",\"end_time\":\"" + tomorrow + " 07:59:59\"}]", false)) {
			NewsBean item = NewsDetailTest.item("/live/tv1/", "2001");
			item.setJmd(guide.url() + "/jmd.json");
			open(item);
			// Gives the activity time to fetch the guide and handle it before checking that no day
			// and no adapter were made.
			idleFor(500);
			assertEquals(0, dates.getChildCount());
			assertNull(list.getAdapter());
		}
	}

	@Test
	public void playPauseControlBarAndErrorDialog() throws Exception {
		open();
		ImageView playPause = (ImageView) activity.findViewById(R.id.play_pause_img);
		View control = activity.findViewById(R.id.control_layout);
		View loading = activity.findViewById(R.id.loading_view);
		assertEquals(View.VISIBLE, loading.getVisibility());
		MediaPlayer mp = player(bean.getLive_url(), -1);
		// Calling the listener by hand stands in for the VideoView's own preparation; it should
		// start the player, hide the loading view and show the stop icon.
		video.getOnPreparedListener().onPrepared(mp);
		assertTrue(mp.isPlaying());
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(R.drawable.ic_hs_stop, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		// the VideoView plays (its state here follows its own calls, not the player's): a tap
		// pauses and shows play; another resumes and shows stop
		((android.widget.VideoView) activity.findViewById(R.id.video_view)).start();
		// The shadow VideoView only pauses if it was started through the view, which the preceding
		// start call ensures.
		playPause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(R.drawable.ic_hs_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
		playPause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
		assertEquals(R.drawable.ic_hs_stop, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		// a tap on the video hides the control bar, another shows it
		activity.findViewById(R.id.video_layout).performClick();
		assertEquals(View.GONE, control.getVisibility());
		activity.findViewById(R.id.video_layout).performClick();
		assertEquals(View.VISIBLE, control.getVisibility());

		// a failed stream: the error dialog and the play icon
		assertTrue(video.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("抱歉无法播放此视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(R.drawable.ic_hs_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
	}
}
