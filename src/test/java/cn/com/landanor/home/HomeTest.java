/*
 * Runs the home screen against the local news server and checks its banner. The top title and the
 * pager follow the first item of the index list, and a tap opens NewsDetailActivity with that
 * item. A swipe moves both the title and the tap target to the next item. Two cases take the
 * server's place, one by stopping it and one by answering with an empty list, and each restarts it
 * in a finally block so that later tests find it running.
 */
package cn.com.landanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.IndexBean;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.view.ChildViewPager;

import com.fasterxml.jackson.core.type.TypeReference;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/** The start and the home's banner. */
public class HomeTest extends HomeBase {

	@Test
	public void homeShowsTheBannersAndATapOpensTheOneShown() {
		MainActivity activity = startHome();
		// The index is read from the same server the app uses, so the expected titles and ids
		// follow whatever data it serves.
		IndexBean index = server(Constants.URL_INDEX_ALL, new TypeReference<IndexBean>() { });
		TextView title = (TextView) activity.findViewById(R.id.topTitle);
		ChildViewPager banner = (ChildViewPager) activity.findViewById(R.id.index_banner_viewpager);
		assertEquals(index.getList().get(0).getTitle(), title.getText().toString());
		assertEquals(index.getList().size(), banner.getAdapter().getCount());

		tap(banner);
		// getNextStartedActivity takes the recorded intent off Robolectric's queue, so the
		// assertNull after the swipe shows the swipe started nothing new.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(index.getList().get(0).getContentID(), ((IndexListBean) intent.getSerializableExtra("bannerBean")).getContentID());
		assertEquals("main", intent.getStringExtra("type"));
		assertEquals(index.getChannel_id(), intent.getStringExtra("channelid"));

		// A swipe is no tap; it moves the title and what a tap opens to the next banner.
		drag(banner, -banner.getWidth() * 0.6f, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A leftward drag of 0.6 of the width is more than half a page, so the pager settles on
		// item 1 rather than snapping back to 0.
		assertEquals(1, banner.getCurrentItem());
		assertEquals(index.getList().get(1).getTitle(), title.getText().toString());
		tap(banner);
		assertEquals(index.getList().get(1).getContentID(),
				((IndexListBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("bannerBean")).getContentID());
	}

	@Test
	public void serverDownGivesAToastAndStillTheHome() {
		NewsServer.stop();
		try {
			// Built directly, and only the home layout's visibility is awaited, because the index
			// request fails here.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			View home = activity.findViewById(R.id.index_layout);
			waitFor(() -> home.getVisibility() == View.VISIBLE);
			assertEquals("数据获取失败，请重试！", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
			assertEquals(true, activity.findViewById(R.id.index_news).isShown());
			// Nine cells even with the server down, so the grid's entries do not depend on the
			// index request.
			assertEquals(9, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
		} finally {
			NewsServer.start();
		}
	}

	@Test
	public void noBannerItemsStillShowTheHomeAndATapOpensNothing() throws Exception {
		NewsServer.stop();
		// The stub answers on the home URL's port in the server's place, with a channel id and an
		// empty list.
		try (Answering empty = new Answering(URI.create(Constants.getHomeURL()).getPort(),
				"{\"channel_id\":\"1\",\"list\":[]}", false)) {
			MainActivity activity = startHome();
			ChildViewPager banner = (ChildViewPager) activity.findViewById(R.id.index_banner_viewpager);
			assertEquals(0, banner.getAdapter().getCount());
			// With zero banner items there is nothing to open, so a tap must start no activity.
			tap(banner);
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			NewsServer.start();
		}
	}
}
