/*
 * Opens VideoViewPlayingActivity through CommonUtils.startVideo from a plain caller activity and
 * checks that its VideoView is given the address as a URI and started, and that destroying the
 * activity stops it. The shadow VideoView records only calls made on the view, so no media info is
 * registered.
 */
package cn.com.landanor.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.VideoViewPlayingActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** VideoViewPlayingActivity plays its intent's address, as CommonUtils.startVideo opens it. */
public class VideoTest extends ServerTest {

	@Test
	public void playsTheIntentsAddress() {
		String url = Constants.getHomeURL() + "/media/news1003.mp4";
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.startVideo(caller, url);
		ActivityController<VideoViewPlayingActivity> controller = Robolectric.buildActivity(
				VideoViewPlayingActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
		ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.video_view));
		// The address is set as a URI, so the URI string is read rather than the path.
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		controller.destroy();
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
	}
}
