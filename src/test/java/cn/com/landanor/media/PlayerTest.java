/*
 * Opens PlayerActivity with VideoInfo entries, each an ad flag and an address, and walks through
 * header ad, main video and footer ad by preparing each address and firing the VideoView's
 * completion listener. open counts the threads named "Timer-" before building the activity and
 * waits past the delayed address setting; close destroys the activity after every test and waits
 * until no more such threads run than before. prepared hands a player from LiveTest.player to the
 * prepared listener, so durations and positions come from the shadow media player.
 */
package cn.com.landanor.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.PlayerActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.entity.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;

/** PlayerActivity plays header ad, video and footer ad in turn. */
public class PlayerTest extends ServerTest {

	private ActivityController<PlayerActivity> controller;
	private PlayerActivity activity;
	private ShadowVideoView video;
	/**
	 * Count of timer threads before the test, the level close waits to return to.
	 */
	private long timersBefore;

	/** Destroying the player ends its timers: seek bar and both ads. */
	@After
	public void close() {
		controller.destroy();
		waitFor(() -> timers() <= timersBefore);
	}

	private static long timers() {
		// java.util.Timer names its threads "Timer-" plus a number by default, so this counts
		// running timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private void open(ArrayList<VideoInfo> urls) {
		timersBefore = timers();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		PlayerActivity.startActivity(caller, urls);
		controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(caller).getNextStartedActivity())
				.setup();
		activity = controller.get();
		video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
		// The first address is set only after a delay, which 600 ms clears.
		later(600);
	}

	private static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The VideoView's player has prepared the address now set. */
	private MediaPlayer prepared(int duration) throws Exception {
		MediaPlayer mp = LiveTest.player(video.getVideoPath(), duration);
		video.getOnPreparedListener().onPrepared(mp);
		// Idling runs the work the prepared listener posted, such as showing the countdown.
		shadowOf(Looper.getMainLooper()).idle();
		return mp;
	}

	private static ArrayList<VideoInfo> movie() {
		String home = Constants.getHomeURL();
		ArrayList<VideoInfo> urls = new ArrayList<VideoInfo>();
		urls.add(new VideoInfo(true, home + "/media/ad_header.mp4"));
		urls.add(new VideoInfo(false, home + "/media/movie3001.mp4"));
		urls.add(new VideoInfo(true, home + "/media/ad_footer.mp4"));
		return urls;
	}

	@Test
	public void playsHeaderAdVideoAndFooterAdInTurn() throws Exception {
		ArrayList<VideoInfo> urls = movie();
		open(urls);
		final TextView countdown = (TextView) activity.findViewById(R.id.ad_seconds_tv);
		TextView current = (TextView) activity.findViewById(R.id.current_time_tv);
		TextView total = (TextView) activity.findViewById(R.id.total_time_tv);
		final SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		View control = activity.findViewById(R.id.control_layout);

		// header ad: the seconds left count down each second and hide at zero
		assertEquals(urls.get(0).getVideoUrl(), video.getVideoPath());
		// A 2000 ms header ad: the countdown reads " 01 " with one second left, then hides.
		MediaPlayer mp = prepared(2000);
		assertTrue(mp.isPlaying());
		waitFor(() -> " 01 ".equals(countdown.getText().toString()));
		waitFor(() -> countdown.getVisibility() == View.GONE);
		assertEquals(View.GONE, control.getVisibility());
		// Completion moves to the next entry, whose address again appears after the delay.
		video.getOnCompletionListener().onCompletion(mp);
		later(600);

		// the video: no countdown; seek bar and total time from its length, current time as it plays;
		// the control bar shows, then hides after two seconds
		assertEquals(urls.get(1).getVideoUrl(), video.getVideoPath());
		mp = prepared(65000);
		assertEquals(65000, seekBar.getMax());
		// 65000 ms is one minute five seconds, shown as 00:01:05 and used as the seek bar maximum.
		assertEquals("00:01:05", total.getText().toString());
		assertEquals(View.VISIBLE, control.getVisibility());
		// Three seconds pass the two-second hide of the control bar and move the shadow player's
		// position on.
		later(3000);
		assertEquals(View.GONE, control.getVisibility());
		final int position = mp.getCurrentPosition();
		waitFor(() -> seekBar.getProgress() == position);
		// The shadow position follows the looper clock, so about 3000 ms in, the current time
		// reads 00:00:03.
		assertEquals("00:00:03", current.getText().toString());
		video.getOnCompletionListener().onCompletion(mp);
		later(600);

		// footer ad: the countdown shows again; its end closes the player
		assertEquals(urls.get(2).getVideoUrl(), video.getVideoPath());
		mp = prepared(1000);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		waitFor(() -> countdown.getVisibility() == View.GONE);
		assertFalse(activity.isFinishing());
		video.getOnCompletionListener().onCompletion(mp);
		// Completion of the last entry finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapsAndSeekingWorkOnTheVideoOnly() throws Exception {
		open(movie());
		View control = activity.findViewById(R.id.control_layout);
		View whole = activity.findViewById(R.id.whole_view);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
		final View countdown = activity.findViewById(R.id.ad_seconds_tv);
		MediaPlayer mp = prepared(1000);
		// During the header ad a tap leaves the control bar hidden.
		whole.performClick();
		assertEquals(View.GONE, control.getVisibility());
		waitFor(() -> countdown.getVisibility() == View.GONE);
		video.getOnCompletionListener().onCompletion(mp);
		later(600);
		prepared(65000);
		later(3000);
		whole.performClick();
		assertEquals(View.VISIBLE, control.getVisibility());
		whole.performClick();
		assertEquals(View.GONE, control.getVisibility());
		// a drag of the seek bar moves the video; a set from the code does not
		activity.onProgressChanged(seekBar, 20000, true);
		assertEquals(20000, ((VideoView) activity.findViewById(R.id.video_view)).getCurrentPosition());
		activity.onProgressChanged(seekBar, 30000, false);
		assertEquals(20000, ((VideoView) activity.findViewById(R.id.video_view)).getCurrentPosition());
	}

	@Test
	public void closesWithNoAddresses() {
		// An empty list finishes the activity at once; close still runs afterwards.
		open(new ArrayList<VideoInfo>());
		assertTrue(activity.isFinishing());
	}
}
