/*
 * Checks that AudioActivity, opened with an audio address, starts and binds AudioService, which
 * prepares and starts a media player on that address, and that the back key unbinds and stops the
 * service and finishes the activity. Order matters: the media info and the bind target must be
 * registered before the activity is set up, the service is created only after the start request is
 * checked, and it is destroyed last so the player's release can be seen.
 */
package cn.com.landanor.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.AudioActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.service.AudioService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioActivity plays its address through AudioService; back stops it. */
public class AudioTest extends ServerTest {

	@Test
	public void playsThroughTheServiceAndBackStopsIt() {
		Application app = RuntimeEnvironment.getApplication();
		String url = Constants.getHomeURL() + "/media/n3.mp3";
		// The shadow player can only prepare a data source that has registered media info; 60000
		// is the duration in milliseconds and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A one-slot array lets the create listener record the shadow of whichever player the
		// service makes, since a lambda can only capture effectively final locals.
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		// the system binds the activity to the service it starts
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class);
		// A bind only reaches a service once a component name is mapped to a binder, so the binder
		// comes from onBind on the built but not yet created service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
				service.get().onBind(null));

		Intent intent = new Intent(app, AudioActivity.class).setData(Uri.parse(url));
		intent.putExtra("img", Constants.getHomeURL() + "/img/n3_radio.png");
		AudioActivity a = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.create();
		// Idling runs the main-looper work the created service queued, which brings the player to
		// STARTED.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		// back unbinds and stops the service, which releases its player
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(a.isFinishing());
		// Destroying the service is what releases the player, so END can only be checked after it.
		service.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}
}
