/*
 * Shows the signed-in user's items in a pull-to-refresh list, or a button that switches the host
 * activity to the account screen when nobody is signed in. onCreateView reads the login state and
 * uid from the "loginInfo" preferences. When signed in, getRefreshData sends a GET with the uid,
 * and parseData turns "list" into the lower items and "list_slide" into the top items before
 * building a new adapter. A pull from the end instead POSTs to a page URL built from prefix and
 * page, and MyMoreCallback hands each non-empty page to the adapter. Refresh indicators are ended
 * either directly in the callbacks or by a background thread that posts to handler.
 */
package cn.com.landanor.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：天马行空页面
 * @ClassName: NewthingsOfMyFragment
 */
public class NewthingsOfMyFragment extends Fragment {
	/** 上下文 */
	private Context mContext;
	/**
	 * Set in onCreate from the host activity, while mContext is set in onCreateView; both hold the
	 * same activity.
	 */
	private Context context;
	private RelativeLayout loadingView;
	/** 列表控件 */
	private PullToRefreshListView mListView;
	
	/** 适配器 */
	private NewthingsOfMyAdapter newsAdapter;
	/**
	 * Number of the next page that a pull from the end asks for. It starts at 2 because
	 * getRefreshData supplies the first list. A pull from the start resets it, and it only goes up
	 * after a non-empty page arrives.
	 */
	private int page = 2;
	/** 顶部新闻列表 */
	private List<NewthingsBean> topList = new ArrayList<NewthingsBean>();
	/** 非顶部新闻列表 */
	private List<NewthingsBean> mList = new ArrayList<NewthingsBean>();
	private String channelId;
	CategoryMore categoryMore;
	/**
	 * Built in onCreateView from uid; for example uid "42" gives "/newthings/user/42/".
	 */
	String prefix;
	SharedPreferences pref;	
	/**
	 * Empty string when no uid was stored.
	 */
	String uid;
	private SlidingMenu slidingMenu;	
	private View layout;
	/** 顶级view */
	public ViewPager mViewPager = null;
	/**
	 * These views and the two fields below are looked up from the host activity only in invoke,
	 * then the pagers are hidden there.
	 */
	public ViewPager mViewPager2 = null;
	public ViewPager mViewPager3 = null;
	public ViewPager mViewPager4 = null;
	public ViewPager mViewPager5 = null;
	public ViewPager mViewPager6 = null;
	public ViewPager mViewPager7 = null;
	public ViewPager mViewPager8 = null;
	public ViewPager mViewPager9 = null;
	public ViewPager mViewPager10 = null;
	
	/** 副view */
	public FrameLayout mFrameLayout = null;
	/** 头条配置按钮 */
	public Button discloseBtn;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// The host must be MainActivity, or this cast throws.
		slidingMenu = ((MainActivity)context).getSlidingMenu();
	}
	
	/**
	 * The handler is created with the fragment on the main thread, so handleMessage runs there
	 * even when the message comes from addMsgThread. The message content is never read.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			mListView.onRefreshComplete();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.newthings_list_layout, null);
		loadingView = (RelativeLayout)view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		empty_text = (Button) view.findViewById(R.id.empty_text);
		empty_text.setVisibility(View.GONE);
		// The list stays invisible until parseData or the empty-reply branch of MyCallback shows
		// it.
		mListView.setVisibility(View.INVISIBLE);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the two pull directions trigger a request; any other mode does nothing.
				Mode mode = mListView.getCurrentMode();
				switch (mode) {
				case PULL_FROM_START:
					// Resets paging so that the next load-more after a fresh list asks for page 2
					// again.
					page = 2;
					getRefreshData();
					break;
				case PULL_FROM_END:
					getMoreData();
					break;
				}
			}
		});
		pref = mContext.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		Boolean login_state = pref.getBoolean("login_state", false);
		uid = pref.getString("uid", "");
		prefix = "/newthings/user/" + uid + "/";
		// When signed out, no request is made, the list stays invisible and only the button is
		// shown.
		if(login_state!=true)
		{
			loadingView.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
			empty_text.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					invoke();
				}
			});
		}
		else
		{
			// The item click listener is only installed on the signed-in path.
			initView();
			page =2;
			//获取要显示的新闻列表
			getRefreshData();
		}
		return view;
	}
	
	private void getRefreshData(){
		HashMap<String,Object> param = new HashMap<>();
		param.put("userid", uid);
		// The reply is read as a map of keys to values and passed to MyCallback.
		HttpUtil.getInstance().execute(Constants.URL_NEWTHINGS, param, "GET", new TypeReference<HashMap<String, Object>>() {}, new MyCallback());
	}
	
	/**
	 * 类描述：回调函数
	 * @ClassName: MyCallback
	 */
	class MyCallback implements Callback<HashMap<String, Object>> {
		@Override
		public void execute(HashMap<String, Object> o) {
			// The reply can arrive after the fragment has detached or been removed. Returning here
			// keeps it from touching views that are no longer shown.
			if(isDetached() || getActivity() == null){
				return ;
			}
			// With no usable reply, the loading view is hidden and the list stays shown, so a pull
			// can refresh it. The refresh indicator is still ended so it does not spin forever.
			if(o != null && !o.isEmpty()){
				parseData(o);
			}else{
				loadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
			}
		}
	}
	
	/**
	 * 解析数据
	 */
	void parseData(HashMap<String,Object> resultMap){
		List<NewthingsBean> resultList = new ArrayList<NewthingsBean>();
		// The key is skipped when it is absent, equals the empty string or prints as "[]".
		if(resultMap.get("list") != null && !"".equals(resultMap.get("list")) && !"[]".equals(resultMap.get("list").toString())){
			String list_json = null;
			try {
				// Re-serializes the already parsed value so that it can be read back as a typed
				// list.
				list_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				// If this read fails, the error is only printed. resultList stays empty and an
				// empty list is still shown. The status key is read as "Status".
				List<HashMap<String,String>> tempList = JsonUtils.objectMapper.readValue(list_json, new TypeReference<List<HashMap<String, String>>>(){});
				for(int i=0;i<tempList.size();i++){
					NewthingsBean bean= new NewthingsBean();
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
		if(resultMap.get("list_slide") != null && !"".equals(resultMap.get("list_slide")) && !"[]".equals(resultMap.get("list_slide").toString())){
			String list_slide_json = null;
			try {
				list_slide_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_slide"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				// Unlike "list", this key maps straight onto NewthingsBean. When the key is
				// missing, topList keeps whatever an earlier refresh stored.
				topList = JsonUtils.objectMapper.readValue(list_slide_json, new TypeReference<List<NewthingsBean>>(){});
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//非顶部新闻
		mList = resultList;
		// A new adapter is built on each refresh and is given the list view as well as both lists.
		newsAdapter = new NewthingsOfMyAdapter(mContext,topList,mList,mListView);
		mListView.setAdapter(newsAdapter);
		loadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// The thread only posts to handler, so onRefreshComplete runs on the main thread after
		// this method has returned.
		Thread thread = new Thread(new addMsgThread());
		thread.start();
	}
	
	class addMsgThread implements Runnable 
	{
		@Override
		public void run() 
		{
			Message msg = Message.obtain();
			msg.obj = 1;
			handler.sendMessage(msg);
		} 
	}
	
	/**
	 * 加载更多
	 */
	private void getMoreData(){
		// No parameters are sent. The reply is read as a list whose first element should be a map.
		HttpUtil.getInstance().execute(getMoreUrl(), null, "POST", new TypeReference<List<Object>>() {}, new MyMoreCallback());
	}
	private String getMoreUrl(){
		// For example, home URL plus "/newthings/user/42/list_3.shtml" when page is 3.
		String url = Constants.getHomeURL() + prefix + "list_" + page + ".shtml";
		return url;
	}
	
	/**
	 * 类描述：更多回调
	 * @ClassName: MyMoreCallback
	 */
	class MyMoreCallback implements Callback<List<Object>> {
		@SuppressWarnings("unchecked")
		@Override
		public void execute(List<Object> o) {
			if(isDetached() || getActivity() == null){
				return ;
			}
			if(o != null && !o.isEmpty()){
				// Only the first element is used, and it must be a map or the cast throws.
				HashMap<String,Object> resultMap = (HashMap<String, Object>) o.get(0);
				if( resultMap == null ){
					Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				}else if(resultMap.get("list") != null && !"".equals(resultMap.get("list")) && !"[]".equals(resultMap.get("list").toString())){
					String list_json = null;
					try {
						list_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list"));
					} catch (JsonProcessingException e1) {
						e1.printStackTrace();
					}
					try {
						// mList now holds only the new page, and that page alone is passed to the
						// adapter.
						mList = JsonUtils.objectMapper.readValue(list_json, new TypeReference<List<NewthingsBean>>(){});
						if(mList!=null&&!mList.isEmpty()){
							// Page advances only on a non-empty page, so an empty or failed reply
							// leaves the same page to be asked for next time.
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
					// Ends the indicator whether or not the parse succeeded.
					mListView.onRefreshComplete();
				}else{
					Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				}
			}else{
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 设置item点击事件，跳转到详情页面
	 */
	private void initView(){
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a non-empty top list, every position but 0 is shifted down by one; for
				// example, position 3 reads item 2 and position 0 reads item 0. Without top items
				// the position is used as is.
				int i = (topList != null && !topList.isEmpty()) ? (position != 0) ? position -1 : position : position ;
				NewthingsBean newsBean = (NewthingsBean) parent.getAdapter().getItem(i);
				// A null item opens nothing.
				if(newsBean != null){
					Intent intent = new Intent(mContext, NewthingsDetailActivity.class);
					intent.putExtra("id", newsBean.getContentID());
					startActivity(intent);
				}
			}
		});
	}
	
	/** 提示"暂无数据"view */
	Button empty_text = null;
	/**
	 * 切换到账号页面
	 */
	void invoke()
	{
		// The host layout must contain all of these ids, because each result is used below without
		// a null check.
		mViewPager = (ViewPager)getActivity().findViewById(R.id.viewpager);
		mViewPager2 = (ViewPager)getActivity().findViewById(R.id.viewpager2);
		mViewPager3 = (ViewPager)getActivity().findViewById(R.id.viewpager3);
		mViewPager4 = (ViewPager)getActivity().findViewById(R.id.viewpager4);
		mViewPager5 = (ViewPager)getActivity().findViewById(R.id.viewpager5);
		mViewPager6 = (ViewPager)getActivity().findViewById(R.id.viewpager6);
		mViewPager7 = (ViewPager)getActivity().findViewById(R.id.viewpager7);
		mViewPager8 = (ViewPager)getActivity().findViewById(R.id.viewpager8);
		mViewPager9 = (ViewPager)getActivity().findViewById(R.id.viewpager9);
		mViewPager10 = (ViewPager)getActivity().findViewById(R.id.viewpager10);
		
		mFrameLayout = (FrameLayout)getActivity().findViewById(R.id.content);
		discloseBtn = (Button)getActivity().findViewById(R.id.discloseBtn);
		
		setTitle("账号");
		
		// A later click on this button replaces the content with a fresh AccountFragment, not with
		// the tagged one added at the end of this method.
		discloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity().getFragmentManager();  
				AccountFragment account = new AccountFragment();
				fragmentManager.beginTransaction().replace(R.id.content, account).commit();
			}
		});

		// The static index is set before the options menu is invalidated, so anything reading it
		// while the menu is rebuilt sees the new value.
		MainActivity.index = 12;
		getActivity().invalidateOptionsMenu();
		// The action bar must have a custom view that contains actionImage.
		getActivity().getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
		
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

		getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		FragmentManager fragmentManager = getActivity().getFragmentManager();
		AccountFragment fragment = (AccountFragment) fragmentManager.findFragmentByTag("account");
		// Reuses the fragment tagged "account" if one exists. commitAllowingStateLoss lets this
		// run even after the activity state was saved, but then the change may be lost on restore.
		fragmentManager.beginTransaction().replace(R.id.content,fragment==null ? new AccountFragment() : fragment, "account").commitAllowingStateLoss();
	}
	
	/**
	 * Works only while the host is MainActivity.
	 */
	public void setTitle(String actionTitle) { 
        ((MainActivity)getActivity()).setActionTitle(actionTitle);    
    }  

}
