/*
 * Checks the picture screens against the test server: PictureDetailActivity pages through a
 * picture set with a dot indicator, PhotoDetailActivity lists the set and opens PhotoScanActivity
 * for the tapped picture, and PhotoScanActivity closes only on a double tap, also when its picture
 * failed and the default drawable shows. picture builds the intent the picture channel gives, a
 * NewsBean with a title and content address; texts gathers texts by id through a whole view tree,
 * because pager pages and list rows repeat one id; assertInColour is shared with
 * NewthingsDetailTest.
 */
package cn.com.landanor.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.PhotoDetailActivity;
import cn.com.landanor.activity.PhotoScanActivity;
import cn.com.landanor.activity.PictureDetailActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.NewsBean;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PictureTest extends ServerTest {

	/** 图片频道的条目被点时给的 intent：newsBean */
	private static Intent picture(Class<?> screen, String contentUrl) {
		NewsBean bean = new NewsBean();
		// The set's title, shown for a picture that has none.
		bean.setTitle("图集：秋日莲花湖");
		bean.setContentUrl(contentUrl);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("newsBean", bean);
	}

	/** 视图树中各个 id 的文字 */
	private static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		// Any view with a matching id is cast to TextView, so the id must belong to text views.
		if (root.getId() == id) out.add(((TextView) root).getText().toString());
		if (root instanceof ViewGroup) {
			// Children are visited depth first in index order, so texts come in page or row order.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
		}
		return out;
	}

	@Test
	public void pictureSetPagesThroughItsPicturesWithDots() {
		PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class,
				picture(PictureDetailActivity.class, "/pic/4001.json")).setup().get();
		View content = activity.findViewById(R.id.picture_detail_layout);
		waitFor(() -> content.getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.product_detail_viewpager);
		// The set holds three pictures.
		assertEquals(3, pager.getAdapter().getCount());
		// 第二张没有标题，用图集的标题
		assertEquals("[湖面, 图集：秋日莲花湖]", texts(pager, R.id.detail_tittle).toString());
		assertEquals("[清晨的湖面, 湖心亭]", texts(pager, R.id.detail_content).toString());
		// The first page's picture must have loaded in colour.
		assertInColour((ImageView) pager.getChildAt(0).findViewById(R.id.product_detail_image));
		((CirclePageIndicator) activity.findViewById(R.id.product_detail_indicator)).setCurrentItem(2);
		// The indicator moves the pager to the third page; this waits until the page with its
		// title has been made.
		waitFor(() -> texts(pager, R.id.detail_tittle).contains("落日"));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void noItemOrAFailedLoadGivesAToast() {
		PictureDetailActivity none = Robolectric.buildActivity(PictureDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class)).setup().get();
		// With no newsBean extra the activity gives a toast and hides the loading view without a
		// request.
		assertEquals("无详情信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, none.findViewById(R.id.loadingView).getVisibility());
		PictureDetailActivity failed = Robolectric.buildActivity(PictureDetailActivity.class,
				picture(PictureDetailActivity.class, "/pic/none.json")).setup().get();
		// An address that fails to load gives this toast and leaves the content hidden.
		waitFor(() -> "获取图片信息失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, failed.findViewById(R.id.picture_detail_layout).getVisibility());
	}

	@Test
	@Config(qualifiers = "h1000dp") // 三张图一屏放得下
	public void photoDetailListsThePicturesAndATapOpensThatPictureFullScreen() {
		PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
				picture(PhotoDetailActivity.class, "/pic/4001.json")).setup().get();
		View root = activity.findViewById(android.R.id.content);
		// Waits until all three rows have been made.
		waitFor(() -> texts(root, R.id.image_detail_title).size() == 3);
		assertEquals("[湖面, 图集：秋日莲花湖, 落日]", texts(root, R.id.image_detail_title).toString());
		assertEquals("[清晨的湖面, 湖心亭, 傍晚的落日]", texts(root, R.id.image_detail_summary).toString());
		// The content root's first child is the list of pictures.
		ListView list = (ListView) ((ViewGroup) root).getChildAt(0);
		// Position 2 is the third picture, so its full-screen address is the third image.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoScanActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(Constants.getHomeURL() + "/img/pic4001_3.png", scan.getStringExtra("url"));
	}

	@Test
	public void fullScreenPictureClosesOnADoubleTapOnly() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoScanActivity.class)
				.putExtra("url", Constants.getHomeURL() + "/img/pic4001_1.png");
		PhotoScanActivity activity = Robolectric.buildActivity(PhotoScanActivity.class, intent).setup().get();
		View image = activity.findViewById(R.id.photo_scan);
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
		// 两次按下相隔一秒以上：不关闭
		tap(image);
		// Every tap event carries time 0, so only this real 1100 ms sleep separates the presses;
		// more than a second apart, they don't close the screen.
		Thread.sleep(1100);
		tap(image);
		assertFalse(activity.isFinishing());
		tap(image);
		tap(image);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fullScreenPictureThatFailsToLoadShowsTheDefaultAndClosesOnADoubleTap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoScanActivity.class)
				.putExtra("url", Constants.getHomeURL() + "/none.png");
		PhotoScanActivity activity = Robolectric.buildActivity(PhotoScanActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.photo_scan);
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
		// A picture that fails to load leaves the logo2 default drawable, and a double tap still
		// closes the screen.
		assertEquals(R.drawable.logo2, shadowOf(image.getDrawable()).getCreatedFromResId());
		tap(image);
		tap(image);
		assertTrue(activity.isFinishing());
	}

	/** The image view shows a loaded picture, decoded with its colours. */
	public static void assertInColour(ImageView image) {
		waitFor(() -> image.getDrawable() != null);
		// logo2 is the default drawable, so anything else means a picture loaded; ALPHA_8 keeps
		// only alpha, so any other config keeps its colours.
		assertNotEquals(R.drawable.logo2, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertNotEquals(Bitmap.Config.ALPHA_8, ((BitmapDrawable) image.getDrawable()).getBitmap().getConfig());
	}

	private static void tap(View view) {
		// A down and an up at the same point and time make one tap inside the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
