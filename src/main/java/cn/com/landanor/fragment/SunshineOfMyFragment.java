/*
 * Lists the signed-in user's own posts in a pull-to-refresh list. onCreateView reads the login
 * flag and uid from the "loginInfo" preferences; without a login it shows a button that switches
 * the activity to the account screen, and with one it wires item clicks and requests the first
 * page. A pull from the top calls the JSON service again through MyCallback and parseData, which
 * builds a new adapter. A pull from the end fetches a numbered page URL through MyMoreCallback,
 * which passes the parsed list to the existing adapter and advances page. Refresh animations end
 * in the callbacks or through a Handler message posted from a short worker thread.
 */
package cn.com.landanor.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewthingsDetailActivity;
import cn.com.landanor.adapter.NewthingsOfMyAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.NewthingsBean;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阳光问政-我的,包括发表，回复
 */
public class SunshineOfMyFragment extends Fragment {

	private Context context;
	private View layout;
	private RelativeLayout loadingView;
	private PullToRefreshListView mListView;
	private Context mContext;
	private NewthingsOfMyAdapter newsAdapter;
	private List<NewthingsBean> topList = new ArrayList<NewthingsBean>();// 存放幻灯片广告的列表
	private List<NewthingsBean> mList = new ArrayList<NewthingsBean>();// 存放新闻列表
	private String channelId;// 频道ID
	/**
	 * Number of the next page that getMoreUrl asks for; it starts at 2 because the first page
	 * comes from getRefreshData, is reset to 2 on every top pull, and rises only after a non-empty
	 * page arrives.
	 */
	private int page = 2;
	private SlidingMenu slidingMenu;
	String prefix;
	CategoryMore categoryMore;
	Button empty_text;
	SharedPreferences pref;
	String uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host activity must be MainActivity, or this cast throws ClassCastException.
		slidingMenu = ((MainActivity) context).getSlidingMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.newthings_list_layout, null);
		loadingView = (RelativeLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);

		empty_text = (Button) view.findViewById(R.id.empty_text);
		empty_text.setVisibility(View.GONE);

		// The list stays invisible until parseData or an empty refresh result shows it, so the
		// loading view is seen first.
		mListView.setVisibility(View.INVISIBLE);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshBase.Mode mode = mListView.getCurrentMode();
				switch (mode) {
				case PULL_FROM_START:
					// After a top refresh, the next bottom pull asks for list_2 again.
					page = 2;
					getRefreshData();
					break;
				case PULL_FROM_END:
					getMoreData();
					break;
				default:
					break;
				}

			}
		});

		// Read each time the view is created, so a later login takes effect the next time the view
		// is built.
		pref = mContext.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		boolean login_state = pref.getBoolean("login_state", false);
		uid = pref.getString("uid", "");
		// For uid "42" this gives "/sunshine/user/42/", so page 3 is fetched from the home URL
		// followed by "/sunshine/user/42/list_3.shtml".
		prefix = "/sunshine/user/" + uid + "/";
		// Without a login no request is made and item clicks are not wired; the button leads to
		// the account screen through invoke.
		if (login_state == false) {
			loadingView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
			empty_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke();
				}
			});

		} else {
			// 初始化方法
			initView();
			page = 2;
			// 处理数据
			getRefreshData();
		}

		return view;
	}

	private void getRefreshData() {

		HashMap<String, Object> param = new HashMap<String, Object>();
		// The first page is requested by GET from URL_NEWTHINGS with the user id as a parameter;
		// later pages come from the .shtml URLs that getMoreUrl builds.
		param.put("set", 1);
		param.put("userid", uid);
		HttpUtil.getInstance().execute(Constants.URL_NEWTHINGS, param, "GET",
				new TypeReference<HashMap<String, Object>>() {
				}, new MyCallback());
	}

	/**
	 * Builds beans key by key from string maps; the server key "Status" has a capital S, and any
	 * key that is missing leaves its bean field null.
	 */
	void parseData(HashMap<String, Object> resultMap) {
		List<NewthingsBean> resultList = new ArrayList<NewthingsBean>();

		// 列表
		if (resultMap.get("list") != null && !"".equals(resultMap.get("list"))
				&& !"[]".equals(resultMap.get("list").toString())) {
			String list_json = null;
			try {
				// Writing the generic value back to JSON and reading it again turns the parsed
				// maps into a typed list of string maps.
				list_json = JsonUtils.objectMapper.writeValueAsString(resultMap
						.get("list"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				List<HashMap<String, String>> tempList = JsonUtils.objectMapper
						.readValue(
								list_json,
								new TypeReference<List<HashMap<String, String>>>() {
								});
				for (int i = 0; i < tempList.size(); i++) {
					NewthingsBean bean = new NewthingsBean();
					bean.setAvatar(tempList.get(i).get("avatar"));
					bean.setContent(tempList.get(i).get("content"));
					bean.setContentID(tempList.get(i).get("contentID"));
					bean.setPhoto(tempList.get(i).get("photo"));
					bean.setStatus(tempList.get(i).get("Status"));
					bean.setTime(tempList.get(i).get("time"));
					bean.setTitle(tempList.get(i).get("title"));
					bean.setUrl(tempList.get(i).get("url"));
					bean.setVideo(tempList.get(i).get("video"));
					bean.setVideo_img(tempList.get(i).get("video_img"));
					resultList.add(bean);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// 最上面的可以滑动的图片
		if (resultMap.get("list_slide") != null
				&& !"".equals(resultMap.get("list_slide"))
				&& !"[]".equals(resultMap.get("list_slide").toString())) {
			String list_slide_json = null;
			try {
				list_slide_json = JsonUtils.objectMapper
						.writeValueAsString(resultMap.get("list_slide"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				// topList is replaced only when list_slide has content; otherwise the slide list
				// from an earlier refresh stays.
				topList = JsonUtils.objectMapper.readValue(
						list_slide_json,
						new TypeReference<List<NewthingsBean>>() {
						});
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Each refresh replaces the list, so pages loaded earlier by bottom pulls are dropped.
		mList = resultList;

		// 创建适配器
		newsAdapter = new NewthingsOfMyAdapter(mContext, topList, mList,
				mListView);

		mListView.setAdapter(newsAdapter);
		loadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// The worker thread only posts a message; handler delivers it on the looper it was created
		// on, where onRefreshComplete runs after the adapter is set.
		Thread thread = new Thread(new addMsgThread());
		thread.start();
	}

	/**
	 * 结束刷新任务
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListView.onRefreshComplete();
		}
	};

	class addMsgThread implements Runnable {
		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.obj = 1;
			handler.sendMessage(msg);
		}
	}

	private void getMoreData() {
		// Later pages are fetched by POST with no parameters, and the reply is expected to be a
		// JSON array whose first element is a map.
		HttpUtil.getInstance().execute(getMoreUrl(), null, "POST",
				new TypeReference<List<Object>>() {
				}, new MyMoreCallback());
	}

	private String getMoreUrl() {

		String url = Constants.getHomeURL();

		url += prefix + "list_" + page + ".shtml";

		return url;
	}

	private void initView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When slide items exist, every tapped position except 0 is shifted down by one
				// before the adapter lookup; for example, position 3 reads adapter item 2.
				int itemPos = position;
				if (topList != null && !topList.isEmpty() && position != 0) {
					itemPos = position - 1;
				}

				NewthingsBean newsBean = (NewthingsBean) parent.getAdapter()
						.getItem(itemPos);
				if (newsBean == null) {
					return;
				}

				Intent intent = new Intent(mContext, NewthingsDetailActivity.class);
				// The detail screen receives the post's contentID under the key "id".
				intent.putExtra("id", newsBean.getContentID());
				startActivity(intent);
			}
		});
	}

	/**
	 * Switches the host activity to the account screen: it hides the ten view pagers, shows the
	 * content frame, sets the title and index 12, and puts an AccountFragment into R.id.content.
	 * Every looked-up view id must exist in the activity layout.
	 */
	void invoke() {
		mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
		mViewPager2 = (ViewPager) getActivity().findViewById(R.id.viewpager2);
		mViewPager3 = (ViewPager) getActivity().findViewById(R.id.viewpager3);
		mViewPager4 = (ViewPager) getActivity().findViewById(R.id.viewpager4);
		mViewPager5 = (ViewPager) getActivity().findViewById(R.id.viewpager5);
		mViewPager6 = (ViewPager) getActivity().findViewById(R.id.viewpager6);
		mViewPager7 = (ViewPager) getActivity().findViewById(R.id.viewpager7);
		mViewPager8 = (ViewPager) getActivity().findViewById(R.id.viewpager8);
		mViewPager9 = (ViewPager) getActivity().findViewById(R.id.viewpager9);
		mViewPager10 = (ViewPager) getActivity().findViewById(R.id.viewpager10);
		mFrameLayout = (FrameLayout) getActivity().findViewById(R.id.content);
		discloseBtn = (Button) getActivity().findViewById(R.id.discloseBtn);
		setTitle("账号");
		// From now on the disclose button replaces the content with a new AccountFragment each
		// time it is clicked.
		discloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getFragmentManager();
				AccountFragment account = new AccountFragment();
				fragmentManager.beginTransaction()
						.replace(R.id.content, account).commit();
			}
		});
		MainActivity.index = 12;
		// Makes the activity rebuild its options menu after index has changed.
		getActivity().invalidateOptionsMenu();
		getActivity().getActionBar().getCustomView()
				.findViewById(R.id.actionImage).setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		mViewPager2.setVisibility(View.GONE);
		mViewPager3.setVisibility(View.GONE);
		mViewPager4.setVisibility(View.GONE);
		mViewPager5.setVisibility(View.GONE);
		mViewPager6.setVisibility(View.GONE);
		mViewPager7.setVisibility(View.GONE);
		mViewPager8.setVisibility(View.GONE);
		mViewPager9.setVisibility(View.GONE);
		mViewPager10.setVisibility(View.GONE);
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		FragmentManager fragmentManager = getActivity().getFragmentManager();
		AccountFragment fragment = (AccountFragment) fragmentManager
				.findFragmentByTag("account");
		// An AccountFragment already tagged "account" is reused instead of being created again.
		if (fragment == null) {
			fragment = new AccountFragment();
		}
		fragmentManager.beginTransaction()
				.replace(R.id.content, fragment, "account")
				.commitAllowingStateLoss();
	}

	public void setTitle(String title) {
		((MainActivity) getActivity()).setActionTitle(title);
	}

	/**
	 * These fields are filled in by invoke and stay null until it runs.
	 */
	public ViewPager mViewPager = null;
	public ViewPager mViewPager2 = null;
	public ViewPager mViewPager3 = null;
	public ViewPager mViewPager4 = null;
	public ViewPager mViewPager5 = null;
	public ViewPager mViewPager6 = null;
	public ViewPager mViewPager7 = null;
	public ViewPager mViewPager8 = null;
	public ViewPager mViewPager9 = null;
	public ViewPager mViewPager10 = null;
	public Button discloseBtn;
	public FrameLayout mFrameLayout = null;

	class MyCallback implements cn.com.landanor.util.Callback<HashMap<String, Object>> {

		@Override
		public void execute(HashMap<String, Object> result) {
			// Responses that arrive after the fragment is detached or removed are dropped without
			// touching views.
			if (isDetached() || getActivity() == null) {
				return;
			}

			// An empty or failed refresh hides the loading view and keeps the list shown, so a pull
			// can refresh it, and shows no message.
			if (result == null || result.isEmpty()) {
				loadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
				return;
			}

			// parseData shows the list and ends the refresh through the handler.
			parseData(result);
		}
	}

	class MyMoreCallback implements
			cn.com.landanor.util.Callback<List<Object>> {

		@Override
		public void execute(List<Object> result) {
			if (isDetached() || getActivity() == null) {
				return;
			}

			if (result == null || result.isEmpty()) {
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), "已经没有更多数据了！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first element is read, and it must be a map or this cast throws.
			HashMap<String, Object> resultMap = (HashMap<String, Object>) result.get(0);
			if (resultMap == null) {
				Toast.makeText(getActivity(), "已经没有更多数据了！",
						Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
				return;
			}
			// 列表
			if (resultMap.get("list") != null
					&& !"".equals(resultMap.get("list"))
					&& !"[]".equals(resultMap.get("list").toString())) {
				String list_json = null;
				try {
					list_json = JsonUtils.objectMapper
							.writeValueAsString(resultMap.get("list"));
				} catch (JsonProcessingException e1) {
					e1.printStackTrace();
				}
				try {
					// mList now holds only this page, and it is passed to the existing adapter's
					// notifyDataSetChanged(List) overload.
					mList = JsonUtils.objectMapper.readValue(
							list_json,
							new TypeReference<List<NewthingsBean>>() {
							});
					if (mList != null && !mList.isEmpty()) {
						// page rises only when the page has items. For example, after a refresh
						// list_2 is fetched and page becomes 3, while an empty page means the same
						// number is asked for on the next pull.
						page++;
						newsAdapter.notifyDataSetChanged(mList);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getActivity(), "已经没有更多数据了！",
						Toast.LENGTH_SHORT).show();
			}
			// Reached after data, after a list with no content, and after parse errors, so each of
			// these ends the pull animation.
			mListView.onRefreshComplete();
		}
	}
}
