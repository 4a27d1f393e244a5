/*
 * Checks channel pages against the server's own JSON. Expected pages are fetched with
 * HomeBase.server and compared with the rows on screen after pulls. Each home entry's first item
 * is tapped to check which activity it starts and with what extras. A last test gives three grid
 * adapters an item with a photo and then one without, to check cell reuse. The helpers lead from a
 * home entry to its pager, then to the channel's ChannelFragment, then to the first row.
 */
package cn.com.landanor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.landanor.R;
import cn.com.landanor.activity.JmdActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.activity.PictureDetailActivity;
import cn.com.landanor.activity.VoteDetailActivity;
import cn.com.landanor.adapter.IndexCategoryGridViewAdapter;
import cn.com.landanor.adapter.IndexMovieGridViewAdapter;
import cn.com.landanor.adapter.IndexNewsGridViewAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.model.VoteBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A channel's page of items. */
public class ChannelPageTest extends HomeBase {

	@Test
	public void aChannelListsTheServersItemsLoadsTheNextPageAndReloads() {
		MainActivity activity = startHome();
		activity.findViewById(R.id.index_news).performClick();
		CategoryMore channel = channels(Constants.URL_NEWS).get(0);
		PullToRefreshListView list = channelPage(activity, (ViewPager) activity.findViewById(R.id.viewpager), channel);
		// Page one comes from the channel's url and page two from its prefix plus list_2.shtml.
		// both joins them in order, so a pull up must append page two.
		List<String> first = ids(serverPage(channel, 1)), both = new ArrayList<String>(first);
		both.addAll(ids(serverPage(channel, 2)));
		// Page two must not be empty, or the load-more step would prove nothing.
		assertTrue(both.size() > first.size());
		assertTrue(list.getRefreshableView().isShown());
		assertEquals(first, ids(items(list)));

		pull(list, -300);
		assertEquals(both, ids(items(list)));
		// A further pull up finds no more pages: a toast says so and the rows stay unchanged.
		pull(list, -300);
		assertEquals("已经没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals(both, ids(items(list)));

		// A pull down reloads page one only, dropping page two; a pull up then appends it again.
		pull(list, 300);
		assertEquals(first, ids(items(list)));
		pull(list, -300);
		assertEquals(both, ids(items(list)));
	}

	@Test
	public void aTapOpensTheScreenOfTheItemsKind() {
		MainActivity activity = startHome();

		CategoryMore channel = channels(Constants.URL_NEWS).get(0);
		Map<String, Object> item = firstItem(channel);
		// Taps the entry, waits for its dialog to close, then taps the first row of this channel's
		// page in the entry's pager.
		Intent intent = openFirst(activity, R.id.index_news, R.id.viewpager, channel);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item.get("contentID"), ((NewsBean) intent.getSerializableExtra("newsBean")).getContentID());
		assertEquals(channel.getChannelId(), intent.getStringExtra("channelid"));
		assertEquals("news", intent.getStringExtra("type"));

		channel = channels(Constants.URL_LIVE).get(0);
		intent = openFirst(activity, R.id.index_live, R.id.viewpager6, channel);
		assertEquals(JmdActivity.class.getName(), intent.getComponent().getClassName());
		// The live intent's extra key is not fixed here. The first key is taken, which assumes the
		// intent carries exactly this one extra.
		NewsBean live = (NewsBean) intent.getExtras().get(intent.getExtras().keySet().iterator().next());
		assertEquals(firstItem(channel).get("live_url"), live.getLive_url());

		channel = channels(Constants.URL_MOVIE).get(0);
		item = firstItem(channel);
		intent = openFirst(activity, R.id.index_movie, R.id.viewpager2, channel);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("movie", intent.getStringExtra("flag"));
		// A non-empty header ad shows the ads are really carried, not merely equal because both
		// sides are empty.
		assertFalse(intent.getStringExtra("header_ad").isEmpty());
		assertEquals(item.get("header_ad"), intent.getStringExtra("header_ad"));
		assertEquals(item.get("footer_ad"), intent.getStringExtra("footer_ad"));

		channel = channels(Constants.URL_PIC).get(0);
		intent = openFirst(activity, R.id.index_picture, R.id.viewpager4, channel);
		assertEquals(PictureDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(firstItem(channel).get("contentID"), ((NewsBean) intent.getSerializableExtra("newsBean")).getContentID());

		channel = channels(Constants.URL_VOTE).get(0);
		intent = openFirst(activity, R.id.index_vote, R.id.viewpager7, channel);
		assertEquals(VoteDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("vote", intent.getStringExtra("flag"));
		assertEquals(firstItem(channel).get("contentUrl"), ((VoteBean) intent.getSerializableExtra("voteBean")).getContentUrl());

	}

	private static Intent openFirst(MainActivity activity, int entry, int pager, CategoryMore channel) {
		activity.findViewById(entry).performClick();
		// The entry tap must have shown a dialog, or getLatestDialog is null. The wait ends once
		// that dialog is dismissed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return open(activity, (ViewPager) activity.findViewById(pager), channel);
	}

	/** A tap on the channel page's first item. */
	private static Intent open(MainActivity activity, ViewPager pager, CategoryMore channel) {
		ListView list = channelPage(activity, pager, channel).getRefreshableView();
		// The first item comes right after the header views, so its position equals the header
		// count; the id passed is 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Reads page one as raw maps, so any field the server sent, such as contentID, live_url or the
	 * ads, can be compared as it is.
	 */
	private static Map<String, Object> firstItem(CategoryMore channel) {
		return server(Constants.getHomeURL() + channel.getUrl(), new TypeReference<Map<String, List<Map<String, Object>>>>() { })
				.get("list").get(0);
	}

	/**
	 * Page 1 is the channel's url, answered as one object. Page n > 1 is prefix + "list_" + n +
	 * ".shtml", answered as an array whose first object holds the list; for example, n = 2 reads
	 * the prefix followed by list_2.shtml.
	 */
	private static List<IndexListBean> serverPage(CategoryMore channel, int n) {
		if (n == 1) {
			return server(Constants.getHomeURL() + channel.getUrl(),
					new TypeReference<Map<String, List<IndexListBean>>>() { }).get("list");
		}
		return server(Constants.getHomeURL() + channel.getPrefix() + "list_" + n + ".shtml",
				new TypeReference<List<Map<String, List<IndexListBean>>>>() { }).get(0).get("list");
	}

	/** A grid cell reused for an item with no photo shows the default picture, not the last item's. */
	@Test
	public void aReusedCellForAnItemWithNoPhotoShowsTheDefaultPicture() {
		Context context = RuntimeEnvironment.getApplication();
		List<IndexListBean> beans = new ArrayList<IndexListBean>();
		List<Object> entries = new ArrayList<Object>();
		// Row 0 has a photo and row 1 an empty one. Every adapter gets the same pair, the category
		// adapter as string maps.
		for (String photo : new String[] { Constants.getHomeURL() + "/img/1001.png", "" }) {
			IndexListBean bean = new IndexListBean();
			bean.setTitle("条目");
			bean.setPhoto(photo);
			beans.add(bean);
			HashMap<String, String> entry = new HashMap<String, String>();
			entry.put("title", "条目");
			entry.put("photo", photo);
			entries.add(entry);
		}
		for (BaseAdapter adapter : new BaseAdapter[] { new IndexNewsGridViewAdapter(context, beans),
				new IndexMovieGridViewAdapter(context, beans), new IndexCategoryGridViewAdapter(context, entries) }) {
			// With no convertView, row 0 inflates a new cell. The wait lets its photo arrive, and
			// that photo must not be logo2.
			View cell = adapter.getView(0, null, null);
			ImageView image = (ImageView) cell.findViewById(adapter instanceof IndexCategoryGridViewAdapter
					? R.id.index_category_photo : R.id.index_news_img);
			waitFor(() -> image.getDrawable() != null);
			assertTrue(shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.logo2);
			// Row 1 must reuse the cell passed in, and its image must be reset to logo2 rather
			// than keep row 0's photo.
			assertSame(cell, adapter.getView(1, cell, null));
			assertEquals(R.drawable.logo2, shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}
}
