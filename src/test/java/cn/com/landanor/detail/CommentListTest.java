/*
 * Opens CommentListActivity with or without an itemid extra, then checks the rendered comment rows
 * and the refusals for a missing or empty item.
 */
package cn.com.landanor.detail;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.ServerTest;
import cn.com.landanor.activity.CommentListActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CommentListActivity lists an item's comments from the server. */
public class CommentListTest extends ServerTest {

	private CommentListActivity open(String itemid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		// A null itemid leaves the extra out, which differs from an empty string: the missing
		// extra is refused locally, while the empty one reaches the server.
		if (itemid != null) {
			intent.putExtra("itemid", itemid);
		}
		return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheItemsComments() {
		CommentListActivity a = open("1001");
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// the data's comment; comments posted by other tests of the run come before it
		ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		// Rendering the last row through getView checks the row layout's two text views, not only
		// the bean.
		View row = rows.getView(rows.getCount() - 1, null, list.getRefreshableView());
		assertEquals("lisi", ((TextView) row.findViewById(R.id.downTextViewTitle)).getText().toString());
		assertEquals("终于通车了", ((TextView) row.findViewById(R.id.downTextViewContent)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());
	}

	@Test
	public void refusals() {
		// no item: nothing is asked
		open(null);
		// Asserted without waiting, because the refusal is already shown when setup returns.
		assertEquals("内容获取失败！", ShadowToast.getTextOfLatestToast());
		// the server refuses (status 0): its message
		CommentListActivity a = open("");
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listView);
		waitFor(() -> "缺少参数itemid".equals(ShadowToast.getTextOfLatestToast()));
		// After the server's refusal the list stays GONE.
		assertEquals(View.GONE, list.getVisibility());
	}
}
