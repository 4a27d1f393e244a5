/*
 * Shows one channel's items in a pull-to-refresh list. newInstance puts the channel and kind in
 * the arguments. The first load and each pull-down fetch the channel's url and replace the lists;
 * each pull-up fetches the next list_N.shtml page and appends it. Two lists move together: rawList
 * keeps the server's maps for opening items, and items keeps their IndexListBean forms for
 * display. kind chooses the row adapter (movie or the rest) and, on a tap, the detail screen.
 */
package cn.com.landanor.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.JmdActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.activity.PictureDetailActivity;
import cn.com.landanor.activity.VoteDetailActivity;
import cn.com.landanor.adapter.IndexMovieGridViewAdapter;
import cn.com.landanor.adapter.IndexNewsGridViewAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.model.VoteBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个频道的条目列表：下拉刷新第1页，上拉加载list_N.shtml；点击按kind打开对应页面
 * （news、live、movie、music、picture、vote）。
 */
public class ChannelFragment extends Fragment {

	private CategoryMore categoryMore;
	private String kind;
	private RelativeLayout loadingView;
	private PullToRefreshListView mListView;
	private BaseAdapter adapter;
	/** 服务器返回的原始条目，点击时转换成对应的bean */
	private List<Object> rawList = new ArrayList<Object>();
	/** 列表显示用的条目 */
	private List<IndexListBean> items = new ArrayList<IndexListBean>();
	/**
	 * Next page for load-more. Refresh stands for page 1, so a successful refresh resets this to 2
	 * and the first pull-up requests list_2.shtml. It goes up by one only when that page returns
	 * items.
	 */
	private int page = 2;

	/**
	 * Values travel in arguments so the pager can recreate the fragment; CategoryMore goes in as a
	 * Serializable.
	 */
	public static ChannelFragment newInstance(CategoryMore categoryMore, String kind) {
		ChannelFragment fragment = new ChannelFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("categoryMore", categoryMore);
		bundle.putString("kind", kind);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		categoryMore = (CategoryMore) getArguments().getSerializable("categoryMore");
		kind = getArguments().getString("kind");
		View view = inflater.inflate(R.layout.news_list_layout, container, false);
		loadingView = (RelativeLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Both adapters read the same items list, so appending to it and notifying updates the
		// rows.
		adapter = "movie".equals(kind) ? new IndexMovieGridViewAdapter(getActivity(), items)
				: new IndexNewsGridViewAdapter(getActivity(), items);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current mode tells which end was pulled: the start means refresh, and
				// anything else means load more.
				if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					getRefreshData();
				} else {
					getMoreData();
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 减去下拉头所占的位置
				int i = position - mListView.getRefreshableView().getHeaderViewsCount();
				// The bounds check also ignores taps outside the data rows, such as a footer.
				if (i >= 0 && i < rawList.size()) {
					open(rawList.get(i));
				}
			}
		});
		// Runs on every view creation; loadingView stays visible until the first reply arrives.
		getRefreshData();
		return view;
	}

	private void getRefreshData() {
		// The channel url is relative, so the home URL goes in front. It is sent as POST with no
		// parameters.
		HttpUtil.getInstance().execute(Constants.getHomeURL() + categoryMore.getUrl(), null, "POST",
				new TypeReference<HashMap<String, Object>>() {
				}, new Callback<HashMap<String, Object>>() {
					@Override
					public void execute(HashMap<String, Object> data) {
						if (getActivity() == null) {
							return;
						}
						// Hidden on every reply to an attached fragment, failed ones included, so
						// a failed load does not leave the spinner up.
						loadingView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						if (data == null) {
							Toast.makeText(getActivity(), "数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
						} else {
							// Reset only on success; a failed refresh keeps the old rows and
							// paging.
							page = 2;
							rawList.clear();
							items.clear();
							// If "list" is missing or not a list, the cleared lists stay empty and
							// the screen shows no rows.
							append(data.get("list"));
						}
						// Called on every attached path so the pull indicator is released.
						mListView.onRefreshComplete();
					}
				});
	}

	private void getMoreData() {
		// Example: with prefix "/news/" and page 2, this gives the home URL plus
		// "/news/list_2.shtml".
		String url = Constants.getHomeURL() + categoryMore.getPrefix() + "list_" + page + ".shtml";
		// Unlike refresh, this reply is a JSON array, and its first element holds the list.
		HttpUtil.getInstance().execute(url, null, "POST", new TypeReference<List<Object>>() {
		}, new Callback<List<Object>>() {
			@Override
			public void execute(List<Object> data) {
				if (getActivity() == null) {
					return;
				}
				// 第一个元素是{list:[...]}
				Object list = (data == null || data.isEmpty() || !(data.get(0) instanceof Map)) ? null
						: ((Map<?, ?>) data.get(0)).get("list");
				// An empty or missing list means no more pages. page does not move, so a later
				// pull asks for the same page again.
				if (list instanceof List && !((List<?>) list).isEmpty()) {
					page++;
					append(list);
				} else {
					Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
				}
				mListView.onRefreshComplete();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void append(Object list) {
		if (list instanceof List) {
			// rawList and items grow by the same count, so index i in rawList stays matched to row
			// i.
			rawList.addAll((List<Object>) list);
			items.addAll(JsonUtils.objectMapper.convertValue(list,
					new TypeReference<List<IndexListBean>>() {
					}));
		}
		// Notifies even when nothing was added, so a refresh that cleared the lists still redraws
		// as empty.
		adapter.notifyDataSetChanged();
	}

	/** 按频道类型打开条目 */
	private void open(Object raw) {
		Context context = getActivity();
		// Every kind except vote reads the raw map as a NewsBean; vote turns the same map into a
		// VoteBean.
		NewsBean newsBean = JsonUtils.objectMapper.convertValue(raw, NewsBean.class);
		Intent intent;
		// live hands the item to JmdActivity's own starter and returns before the shared
		// startActivity.
		if ("live".equals(kind)) {
			JmdActivity.startActivity(context, newsBean);
			return;
		} else if ("picture".equals(kind)) {
			intent = new Intent(context, PictureDetailActivity.class);
			intent.putExtra("newsBean", newsBean);
		} else if ("vote".equals(kind)) {
			intent = new Intent(context, VoteDetailActivity.class);
			intent.putExtra("voteBean", JsonUtils.objectMapper.convertValue(raw, VoteBean.class));
			intent.putExtra("flag", "vote");
		} else {
			intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("newsBean", newsBean);
			intent.putExtra("channelid", categoryMore.getChannelId());
			intent.putExtra("type", kind);
			if ("movie".equals(kind)) {
				intent.putExtra("flag", "movie");
				intent.putExtra("header_ad", newsBean.getHeader_ad());
				intent.putExtra("footer_ad", newsBean.getFooter_ad());
			} else if ("music".equals(kind)) {
				intent.putExtra("flag", "music");
			}
		}
		startActivity(intent);
	}
}
