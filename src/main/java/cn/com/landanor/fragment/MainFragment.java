/*
 * Drives the home screen and the switch from it into each content section. onCreateView inflates
 * the home layout with its content hidden behind a loading view. onActivityCreated must run after
 * it: it binds views from that layout and from the host MainActivity, then requests the index
 * data, and MyCallBack uses the answer to fill the banner pager and grid. Every section tile goes
 * through categoryListener, which records the section in MainActivity.index and then either uses a
 * category list cached in a MainActivity static field or fetches it under a loading dialog,
 * finishing in a per-section callback. Showing a section makes one of the ten activity ViewPagers
 * (or the content FrameLayout) visible, rebuilds the action bar tabs and installs a fresh adapter,
 * while onPageChangeListener and tabListener keep pager and tabs on the same position.
 */
package cn.com.landanor.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.adapter.HomeGridAdapter;
import cn.com.landanor.adapter.LiveViewPagerFragmentAdapter;
import cn.com.landanor.adapter.MovieViewPagerFragmentAdapter;
import cn.com.landanor.adapter.MusicViewPagerFragmentAdapter;
import cn.com.landanor.adapter.NewsGalleryPagerAdapter;
import cn.com.landanor.adapter.NewthingsViewPagerFragmentAdapter;
import cn.com.landanor.adapter.PictureViewPagerFragmentAdapter;
import cn.com.landanor.adapter.SunshineViewPagerFragmentAdapter;
import cn.com.landanor.adapter.ViewPagerFragmentAdapter;
import cn.com.landanor.adapter.VoteViewPagerFragmentAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.IndexBean;
import cn.com.landanor.model.IndexListBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtil;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.view.ChildViewPager;
import cn.com.landanor.view.MyGridView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Timer;

/**
 * Home fragment. As the grid's OnItemClickListener it turns grid taps into clicks on the matching
 * section tile, so the grid and the tiles share one code path.
 */
public class MainFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final int CHANGE_VP = 0;
	/**
	 * View with id waiting_layout; despite its name it acts as the 通川教育 (education) tile, handled
	 * by the R.id.waiting_layout case of categoryListener and by grid position 8.
	 */
	private LinearLayout mWaitingLayout;
	public  int index = 0; 
	/**
	 * Button from the host activity's layout. Every pager section installs a new click listener
	 * that rebuilds its own adapter, so a tap acts on whichever section was chosen last; bike and
	 * settings only make it INVISIBLE and leave the previous listener attached.
	 */
	public Button discloseBtn;
	ChildViewPager viewpager = null;
	CirclePageIndicator indicator = null;
	/**
	 * Last index response handed to parseData; the banner tap handler reads its channel id and the
	 * page listener reads its item titles.
	 */
	IndexBean bannerBean = null;
	NewsGalleryPagerAdapter bannerAdapter;
	/**
	 * Page currently shown in the banner, written by the indicator's page listener and read by the
	 * tap handler; its start value 0 matches the page a newly set adapter opens on.
	 */
	int index_banner_position=0;
	LinearLayout index_news,index_live,index_movie,index_information,index_weather, index_newthings,index_picture,index_food,index_vote,index_bike,index_setting,index_qr;
	FragmentManager fragmentManager=null;
	/**
	 * These ten pagers live in the activity's layout, not this fragment's, and each serves one
	 * section: mViewPager news, mViewPager2 on-demand (点播), mViewPager3 阳光政务, mViewPager4
	 * pictures, mViewPager5 爆料, mViewPager6 live, mViewPager7 voting, mViewPager8 both 微达州 and
	 * 通川教育, mViewPager9 food, mViewPager10 hotel.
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
	/**
	 * Activity container with id content. It is visible only for the bike and settings sections,
	 * whose fragments are put into it with a replace transaction.
	 */
	public FrameLayout mFrameLayout = null;
	private MainActivity mActivity = null;
	RelativeLayout loadingView;
	DisplayImageOptions options;
	DisplayImageOptions option1;
	ImageLoader imageLoader;
	TextView topTitle;
	LinearLayout index_layout;
	private Context context;
	SharedPreferences prefs;
	/**
	 * Loading dialog shown while a section's category list is fetched; the field holds the most
	 * recent one, and each list callback dismisses it if it is still showing.
	 */
	Dialog myDialog = null;
	/** The section shown before the latest tap; a failed fetch puts MainActivity.index back to it. */
	private int lastIndex;
	private Timer mTimer;
	String cache_key="";
	String cache_key_time="";
	String cache_key_last_time="";
	/**
	 * Host activity's sliding menu; only onPageChangeListener changes its touch mode.
	 */
	private SlidingMenu slidingMenu;
	/**
	 * Shortcut grid; its adapter is created only once the index response arrives, on success and
	 * failure alike.
	 */
	private MyGridView mGridView;
	private HomeGridAdapter mGridAdapter;
	/**
	 * Root view returned by onCreateView, kept so onActivityCreated can look up the fragment's own
	 * views in it.
	 */
	private View layout;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
		 // attachToRoot is false because the framework adds the returned view to the container
		 // itself.
		 layout = inflater.inflate(R.layout.activity_main, container, false);
		 loadingView = (RelativeLayout) layout.findViewById(R.id.loadingView);
		 index_layout = (LinearLayout) layout.findViewById(R.id.index_layout);
		 // The home block stays hidden, with loadingView showing, until the index response
		 // arrives; parseData and MyCallBack both reverse this.
		 index_layout.setVisibility(View.GONE);
		 return layout;
	 }
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
   	   super.onActivityCreated(savedInstanceState);
		 options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.logo2)
			.showImageOnFail(R.drawable.logo2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
		 option1 = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.logo2)
			.showImageOnFail(R.drawable.logo2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
	  		imageLoader = ImageLoader.getInstance();
	  		context = getActivity();
	  		// Both casts assume the host is MainActivity; any other host throws ClassCastException
	  		// here.
	  		slidingMenu = ((MainActivity)context).getSlidingMenu();
			mActivity = (MainActivity)getActivity();
			prefs = context.getSharedPreferences(getResources().getString(R.string.cache_info), Context.MODE_PRIVATE);
			fragmentManager = mActivity.getFragmentManager();
			viewpager = (ChildViewPager) layout.findViewById(R.id.index_banner_viewpager);
			indicator = (CirclePageIndicator) layout.findViewById(R.id.indicator_Circle);
			topTitle = (TextView) layout.findViewById(R.id.topTitle);
			index_news = (LinearLayout) layout.findViewById(R.id.index_news);
			index_live = (LinearLayout) layout.findViewById(R.id.index_live);
			index_movie = (LinearLayout) layout.findViewById(R.id.index_movie);
			index_information = (LinearLayout) layout.findViewById(R.id.index_information);
			index_newthings = (LinearLayout) layout.findViewById(R.id.index_newthings);
			index_bike = (LinearLayout) layout.findViewById(R.id.index_bike);
			index_picture = (LinearLayout) layout.findViewById(R.id.index_picture);
			index_food = (LinearLayout) layout.findViewById(R.id.index_food);
			index_vote = (LinearLayout) layout.findViewById(R.id.index_vote);
			index_setting = (LinearLayout) layout.findViewById(R.id.index_setting);
			index_weather = (LinearLayout) layout.findViewById(R.id.index_weather);
			index_qr = (LinearLayout) layout.findViewById(R.id.index_qr);
			mWaitingLayout = (LinearLayout) layout.findViewById(R.id.waiting_layout);

			// Looked up through the activity rather than through layout because the pagers sit
			// outside this fragment's view; the section code dereferences all ten, so the activity
			// layout has to contain every one of these ids.
			mViewPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
			
			
			mViewPager2 = (ViewPager) mActivity.findViewById(R.id.viewpager2);
			mViewPager3 = (ViewPager) mActivity.findViewById(R.id.viewpager3);
			mViewPager4 = (ViewPager) mActivity.findViewById(R.id.viewpager4);
			mViewPager5 = (ViewPager) mActivity.findViewById(R.id.viewpager5);
			
			mViewPager6 = (ViewPager) mActivity.findViewById(R.id.viewpager6);
			mViewPager7 = (ViewPager) mActivity.findViewById(R.id.viewpager7);
			mViewPager8 = (ViewPager) mActivity.findViewById(R.id.viewpager8);
			mViewPager9 = (ViewPager) mActivity.findViewById(R.id.viewpager9);
			mViewPager10 = (ViewPager) mActivity.findViewById(R.id.viewpager10);
			mFrameLayout = (FrameLayout) mActivity.findViewById(R.id.content);
			// All tiles share one listener, which tells the sections apart by view id.
			index_news.setOnClickListener(categoryListener);
			index_live.setOnClickListener(categoryListener);
			index_movie.setOnClickListener(categoryListener);
			index_information.setOnClickListener(categoryListener);
			index_newthings.setOnClickListener(categoryListener);
			index_bike.setOnClickListener(categoryListener);
			index_picture.setOnClickListener(categoryListener);
			index_food.setOnClickListener(categoryListener);
			index_vote.setOnClickListener(categoryListener);
			index_setting.setOnClickListener(categoryListener);
			index_weather.setOnClickListener(categoryListener);
			index_qr.setOnClickListener(categoryListener);
			// The education tile is wired like the others and lands in the R.id.waiting_layout
			// case.
			mWaitingLayout.setOnClickListener(categoryListener);
			mGridView = (MyGridView) layout.findViewById(R.id.grid_view);
			// Grid taps are forwarded to the tiles in onItemClick.
			mGridView.setOnItemClickListener(this);
			// Taken from the activity, not from layout; every section case sets its visibility and
			// most replace its click listener.
			discloseBtn = (Button) mActivity.findViewById(R.id.discloseBtn);
			// The index request is fired last, after every view its callback touches has been
			// bound.
			startService();
	}
	
	void startService() {
		
		// POSTs with no parameters to the index endpoint; the result, parsed as IndexBean, reaches
		// MyCallBack, which treats null as failure.
		HttpUtil.getInstance().execute(Constants.URL_INDEX_ALL, null, "POST", IndexBean.class, new MyCallBack());
			
	}
	

	
	
	/**
	 * Builds the home screen from the index response: installs a grid adapter, fills the banner
	 * pager from the response's list, wires its tap and page listeners, then swaps the loading
	 * view for the home block.
	 */
	void parseData(IndexBean indexBean){
		mGridAdapter = new HomeGridAdapter(mActivity);
		mGridView.setAdapter(mGridAdapter);
		bannerBean = indexBean;
		if(bannerBean==null){
			Toast.makeText(mActivity, "轮播数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
			loadingView.setVisibility(View.GONE);
			index_layout.setVisibility(View.VISIBLE);
		}else{
			// The banner adapter takes this fragment's own FragmentManager, unlike the section
			// adapters, which are given the activity's.
			bannerAdapter = new NewsGalleryPagerAdapter(getFragmentManager(), bannerBean.getList());
			// Held in a final local so the anonymous tap listener below can read it.
			final List<IndexListBean> indexListBean = bannerBean.getList();
			viewpager.setAdapter(bannerAdapter);
			// Taps arrive through ChildViewPager's single-touch hook and open the item at
			// index_banner_position, which the page listener below keeps in step. Items whose
			// content URL is empty, and a banner with no items, do nothing.
			viewpager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch(View v) {
					if(index_banner_position<indexListBean.size()&&indexListBean.get(index_banner_position)!=null&&!indexListBean.get(index_banner_position).getContentUrl().equals("")){
						// The detail screen receives the tapped item, the type "main" and the
						// index response's channel id.
						Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
						intent.putExtra("bannerBean", indexListBean.get(index_banner_position));
						intent.putExtra("type", "main");
						intent.putExtra("channelid", bannerBean.getChannel_id());
						getActivity().startActivity(intent);
					}
				}
			});
			// After setViewPager the indicator draws one dot per banner page and follows the
			// pager.
			indicator.setViewPager(viewpager);
			// The first item's title is set here directly; an empty list leaves the title as it
			// was, and later titles come from the page listener below.
			if (!bannerBean.getList().isEmpty()) {
				topTitle.setText(bannerBean.getList().get(0).getTitle());
			}
				// The listener is set on the indicator rather than on the pager because
				// setViewPager makes the indicator the pager's page listener, and the indicator
				// passes page events on to its own listener.
				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// Example: swiping to the third item gives position 2, so the title shows
						// item 2's title and a later tap opens item 2.
						index_banner_position=position;
						 topTitle.setText(bannerBean.getList().get(position).getTitle());
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
			loadingView.setVisibility(View.GONE);
			index_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Receives the index response. Null means the request failed: the home block is then shown
	 * with a toast instead of staying behind the loading view. An answer that comes after the home
	 * was replaced is dropped.
	 */
	class MyCallBack implements Callback<IndexBean>{ 

		@Override
		public void execute(IndexBean o) {
			if(getActivity()==null){
				return;
			}
			if(o!=null){
				parseData(o);
			}else{
				Toast.makeText(mActivity, "数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
				// The failure path still installs a grid adapter and reveals the home block, so
				// the grid works even without banner data.
				mGridAdapter = new HomeGridAdapter(mActivity);
				mGridView.setAdapter(mGridAdapter);
				loadingView.setVisibility(View.GONE);
				index_layout.setVisibility(View.VISIBLE);
			}
		}

		
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 导航切换
	 */
	
	View.OnClickListener categoryListener = new View.OnClickListener() {

		// Each tile tap first switches the custom action bar to its text title, then records the
		// previous section and branches on the tapped view's id. Sections with a category list
		// show it at once when MainActivity already holds a non-empty one; otherwise they fetch it
		// and leave the switch to the matching callback.
		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).getActionBar().getCustomView()
			.findViewById(R.id.actionTitle).setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).getActionBar().getCustomView()
			.findViewById(R.id.actionImage).setVisibility(View.GONE);
			// Saved before any case overwrites MainActivity.index, because a failing list callback
			// puts index back to this value.
			lastIndex = MainActivity.index;
			MainActivity.flag=1;
			// Each case writes its own section code to MainActivity.index: news 1, live 2,
			// on-demand 3, 阳光政务 4, 通川教育 5, pictures 6, 爆料 7, bike 8, voting 10, settings 11, 微达州
			// 20, food 21, hotel 22; tabListener tests for 4.
			switch (v.getId()) {
			//新闻
			case R.id.index_news:
				MainActivity.index=1;
				discloseBtn.setVisibility(View.VISIBLE);
				// The disclose listener rebuilds the news adapter from MainActivity.newsList but
				// reads the current page first, because setAdapter sends the pager back to page 0;
				// for example, on page 3 it rebuilds and then scrolls back to page 3.
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager.getCurrentItem();
						
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.newsList);
						// ViewPager raises any limit below 1 to 1, so one neighbouring page on
						// each side is still kept.
						mViewPager.setOffscreenPageLimit(0);
						mViewPager.setAdapter(demoFragmentAdapter);
						mViewPager.setOnPageChangeListener(onPageChangeListener);
						mViewPager.setCurrentItem(currentPostion,true);
						
					}
				});
				// An empty cached list triggers a fetch: the dialog shows and NewsCallBack does
				// the switch later, so nothing else on screen changes until it answers.
				if (MainActivity.newsList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_NEWS, null, "POST", new TypeReference<List<CategoryMore>>() { }, new NewsCallBack());
				} else {
					// Cached path: shows only the news pager and hides the content frame and the
					// other nine pagers.
					setTitle("新闻");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					// Has the activity rebuild its options menu for the newly chosen section.
					getActivity().invalidateOptionsMenu();
					ActionBar actionBar = mActivity.getActionBar();
					// Tabs are removed before adding so none from the previous section remain; one
					// tab is added per channel in list order, and because the adapter is built
					// from the same list, tab i and pager page i name the same channel.
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBar.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.newsList) {
						actionBar.addTab(actionBar.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
							// A new adapter every time; setCurrentItem(0) opens the first channel,
							// and the shared page listener then keeps tabs and sliding menu in
							// step.
							ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
									mActivity.getFragmentManager(), true,null, MainActivity.newsList);
							mViewPager.setOffscreenPageLimit(0);
							mViewPager.setAdapter(demoFragmentAdapter);
							mViewPager.setCurrentItem(0);
							mViewPager.setOnPageChangeListener(onPageChangeListener);
				}
				
				break;

			
			
			//微达州
			case R.id.index_weather:
				// 微达州 keeps its channels in MainActivity.soundList, which MicroDZCallBack fills,
				// and shows them in mViewPager8, the same pager the 通川教育 section uses with its own
				// list.
				MainActivity.index=20;
				
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager8.getCurrentItem();
						
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.soundList);
						mViewPager8.setOffscreenPageLimit(0);
						mViewPager8.setAdapter(demoFragmentAdapter);
						mViewPager8.setOnPageChangeListener(onPageChangeListener);
						mViewPager8.setCurrentItem(currentPostion,true);
						
					}
				});
				discloseBtn.setVisibility(View.VISIBLE);
				// Same cached-or-fetch split as news, with MicroDZCallBack finishing the fetch
				// path.
				if (MainActivity.soundList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_MICRODZ, null, "POST", new TypeReference<List<CategoryMore>>() { }, new MicroDZCallBack());
			
				} else {
					setTitle("微达州");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.VISIBLE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBarMicroDZ = mActivity.getActionBar();
					actionBarMicroDZ.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBarMicroDZ.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.soundList) {
						actionBarMicroDZ.addTab(actionBarMicroDZ.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					ViewPagerFragmentAdapter microDZAdapter = new ViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.soundList);
					mViewPager8.setOffscreenPageLimit(0);
					mViewPager8.setAdapter(microDZAdapter);
					mViewPager8.setCurrentItem(0);
					mViewPager8.setOnPageChangeListener(onPageChangeListener);
					
				}
				break;
				//爆料
			case R.id.index_newthings:
				// 爆料 fetches nothing: it always shows mViewPager5 with two fixed tabs and an
				// adapter given no list, so tabs 0 and 1 select pages 0 and 1.
				setTitle("爆料");
				MainActivity.index=7;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager5.getCurrentItem();
						
						NewthingsViewPagerFragmentAdapter demoFragmentAdapter = new NewthingsViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, null);
						mViewPager5.setOffscreenPageLimit(0);
						mViewPager5.setAdapter(demoFragmentAdapter);
						mViewPager5.setOnPageChangeListener(onPageChangeListener);
						mViewPager5.setCurrentItem(currentPostion,true);
						
					}
				});
				

				
					
					
					getActivity().invalidateOptionsMenu();
					((MainActivity) getActivity()).getActionBar().getCustomView()
					.findViewById(R.id.actionImage).setVisibility(View.GONE);
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					// Only the 爆料 pager is made visible; the content frame and the other nine
					// pagers are hidden.
					mViewPager5.setVisibility(View.VISIBLE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBarNewthings = mActivity.getActionBar();
					actionBarNewthings.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBarNewthings.removeAllTabs();
					actionBarNewthings.addTab(actionBarNewthings.newTab()
							.setText("我的爆料").setTabListener(tabListener));
					actionBarNewthings.addTab(actionBarNewthings.newTab().setText(
							"我要爆料").setTabListener(tabListener));
					
					NewthingsViewPagerFragmentAdapter newthings = new NewthingsViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, null);
					mViewPager5.setOffscreenPageLimit(0);
					mViewPager5.setAdapter(newthings);
					mViewPager5.setOnPageChangeListener(onPageChangeListener);
					mViewPager5.setCurrentItem(0);
				
				break;

			//直播
			case R.id.index_live:
				// Live follows the news pattern with MainActivity.liveList, mViewPager6 and
				// LiveCallBack; its shown path also hides the banner indicator.
				MainActivity.index=2;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager6.getCurrentItem();
						
						LiveViewPagerFragmentAdapter demoFragmentAdapter = new LiveViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.liveList);
						mViewPager6.setOffscreenPageLimit(0);
						mViewPager6.setAdapter(demoFragmentAdapter);
						mViewPager6.setOnPageChangeListener(onPageChangeListener);
						mViewPager6.setCurrentItem(currentPostion,true);
						
					}
				});
				
				if (MainActivity.liveList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_LIVE, null, "POST", new TypeReference<List<CategoryMore>>() { }, new LiveCallBack());
			
				} else {
					setTitle("直播");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.VISIBLE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBar = mActivity.getActionBar();
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBar.removeAllTabs();
					for (CategoryMore categoryMore : MainActivity.liveList) {
						actionBar.addTab(actionBar.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					LiveViewPagerFragmentAdapter liveAdapter = new LiveViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.liveList);
					mViewPager6.setOffscreenPageLimit(0);
					mViewPager6.setAdapter(liveAdapter);
					mViewPager6.setOnPageChangeListener(onPageChangeListener);
					mViewPager6.setCurrentItem(0);
				}
				break;
				
				

				//阳光政务
				case R.id.index_information: {
					// 阳光政务, like 爆料, fetches nothing and shows two fixed tabs; reselecting its
					// first tab reloads that page through tabListener.onTabReselected.
					setTitle("阳光政务");
					MainActivity.index=4;
					discloseBtn.setVisibility(View.VISIBLE);
					discloseBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							int currentPostion = mViewPager3.getCurrentItem();
							
							SunshineViewPagerFragmentAdapter demoFragmentAdapter = new SunshineViewPagerFragmentAdapter(
									mActivity.getFragmentManager(), true,null, null);
							mViewPager3.setOffscreenPageLimit(0);
							mViewPager3.setAdapter(demoFragmentAdapter);
							mViewPager3.setOnPageChangeListener(onPageChangeListener);
							mViewPager3.setCurrentItem(currentPostion,true);
							
						}
					});
					
						
						
						getActivity().invalidateOptionsMenu();
						((MainActivity) getActivity()).getActionBar().getCustomView()
						.findViewById(R.id.actionImage).setVisibility(View.GONE);
						mFrameLayout.setVisibility(View.GONE);
						mViewPager.setVisibility(View.GONE);
						mViewPager2.setVisibility(View.GONE);
						mViewPager3.setVisibility(View.VISIBLE);
						mViewPager4.setVisibility(View.GONE);
						mViewPager5.setVisibility(View.GONE);
						mViewPager6.setVisibility(View.GONE);
						mViewPager7.setVisibility(View.GONE);
						mViewPager8.setVisibility(View.GONE);
						indicator.setVisibility(View.GONE);
						mViewPager9.setVisibility(View.GONE);
						mViewPager10.setVisibility(View.GONE);
						
						getActivity().invalidateOptionsMenu();
						ActionBar actionBar = mActivity.getActionBar();
						actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
						actionBar.removeAllTabs();
						actionBar.addTab(actionBar.newTab()
								.setText("正在问").setTabListener(tabListener));
						actionBar.addTab(actionBar.newTab().setText(
								"我有话说").setTabListener(tabListener));
						
						// Built with no list, like the disclose listener's adapter above;
						// setCurrentItem(0) opens the first of the two tabbed pages.
						SunshineViewPagerFragmentAdapter demoFragmentAdapter = new SunshineViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, null);
						mViewPager3.setOffscreenPageLimit(0);
						mViewPager3.setAdapter(demoFragmentAdapter);
						mViewPager3.setOnPageChangeListener(onPageChangeListener);
						mViewPager3.setCurrentItem(0);
					
					break; }
				

			//点播
			case R.id.index_movie:
				// On-demand follows the news pattern with MainActivity.movieList, mViewPager2 and
				// MovieCallBack.
				MainActivity.index=3;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager2.getCurrentItem();
						
						MovieViewPagerFragmentAdapter demoFragmentAdapter = new MovieViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.movieList);
						mViewPager2.setOffscreenPageLimit(0);
						mViewPager2.setAdapter(demoFragmentAdapter);
						mViewPager2.setOnPageChangeListener(onPageChangeListener);
						mViewPager2.setCurrentItem(currentPostion,true);
						
					}
				});
				if (MainActivity.movieList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_MOVIE, null, "POST", new TypeReference<List<CategoryMore>>() { }, new MovieCallBack());
				} else {
					setTitle("点播");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.VISIBLE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBar = mActivity.getActionBar();
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBar.removeAllTabs();
					for (CategoryMore categoryMore : MainActivity.movieList) {
							actionBar.addTab(actionBar.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
							
					}
					MovieViewPagerFragmentAdapter movieFragmentAdapter = new MovieViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.movieList);
					mViewPager2.setOffscreenPageLimit(0);
					mViewPager2.setAdapter(movieFragmentAdapter);
					mViewPager2.setOnPageChangeListener(onPageChangeListener);
					mViewPager2.setCurrentItem(0);
					
				}
				break;

			
			//图片集
			case R.id.index_picture:
				// Pictures follow the news pattern with MainActivity.picList, mViewPager4 and
				// PicCallBack.
				MainActivity.index=6;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager4.getCurrentItem();
						
						PictureViewPagerFragmentAdapter demoFragmentAdapter = new PictureViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.picList);
						mViewPager4.setOffscreenPageLimit(0);
						mViewPager4.setAdapter(demoFragmentAdapter);
						mViewPager4.setOnPageChangeListener(onPageChangeListener);
						mViewPager4.setCurrentItem(currentPostion,true);
						
					}
				});
				
				if (MainActivity.picList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_PIC, null, "POST", new TypeReference<List<CategoryMore>>() { }, new PicCallBack());
			
				} else {
					setTitle("图片集");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.VISIBLE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBar = mActivity.getActionBar();
					actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBar.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.picList) {
						actionBar.addTab(actionBar.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					PictureViewPagerFragmentAdapter picFragmentAdapter = new PictureViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.picList);
					mViewPager4.setOffscreenPageLimit(0);
					mViewPager4.setAdapter(picFragmentAdapter);
					mViewPager4.setOnPageChangeListener(onPageChangeListener);
					mViewPager4.setCurrentItem(0);
				
				}
				break;
			
			//美食订餐
			case R.id.index_food:
				// Food follows the news pattern with MainActivity.foodList, mViewPager9 and
				// FoodCallBack.
				MainActivity.index=21;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager9.getCurrentItem();
						
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.foodList);
						mViewPager9.setOffscreenPageLimit(0);
						mViewPager9.setAdapter(demoFragmentAdapter);
						mViewPager9.setOnPageChangeListener(onPageChangeListener);
						mViewPager9.setCurrentItem(currentPostion,true);
						
					}
				});
				
				if (MainActivity.foodList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_FOOD, null, "POST", new TypeReference<List<CategoryMore>>() { }, new FoodCallBack());
			
				} else {
					setTitle("美食订餐");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.VISIBLE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBarFood = mActivity.getActionBar();
					actionBarFood.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBarFood.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.foodList) {
						actionBarFood.addTab(actionBarFood.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					ViewPagerFragmentAdapter foodAdapter = new ViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.foodList);
					mViewPager9.setOffscreenPageLimit(0);
					mViewPager9.setAdapter(foodAdapter);
					mViewPager9.setCurrentItem(0);
					mViewPager9.setOnPageChangeListener(onPageChangeListener);
					
				}
				break;
			//酒店入住
			case R.id.index_qr:
				// Hotel follows the news pattern with MainActivity.hotelList, mViewPager10 and
				// HotelCallBack.
				MainActivity.index=22;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager10.getCurrentItem();
						
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.hotelList);
						mViewPager10.setOffscreenPageLimit(0);
						mViewPager10.setAdapter(demoFragmentAdapter);
						mViewPager10.setOnPageChangeListener(onPageChangeListener);
						mViewPager10.setCurrentItem(currentPostion,true);
						
					}
				});
				
				if (MainActivity.hotelList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_HOTEL, null, "POST", new TypeReference<List<CategoryMore>>() { }, new HotelCallBack());
			
				} else {
					setTitle("酒店入住");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.VISIBLE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBarHotel = mActivity.getActionBar();
					actionBarHotel.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBarHotel.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.hotelList) {
						actionBarHotel.addTab(actionBarHotel.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					ViewPagerFragmentAdapter hotelAdapter = new ViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.hotelList);
					mViewPager10.setOffscreenPageLimit(0);
					mViewPager10.setAdapter(hotelAdapter);
					mViewPager10.setCurrentItem(0);
					mViewPager10.setOnPageChangeListener(onPageChangeListener);
					
				}
				break;
			//生活服务
			case R.id.index_bike: {
				// Bike shows a fragment in the content frame instead of a pager; INVISIBLE hides
				// the disclose button but keeps its space in the layout.
				setTitle("生活服务");
				discloseBtn.setVisibility(View.INVISIBLE);
				MainActivity.index=8;
				
					
					
				getActivity().invalidateOptionsMenu();
				((MainActivity) getActivity()).getActionBar().getCustomView()
				.findViewById(R.id.actionImage).setVisibility(View.GONE);
				// The content frame becomes the only visible container, holding the bike fragment
				// put there below.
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

				// Standard navigation mode takes the tabs out of the action bar, as this section
				// has no pager for them to drive.
				getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				FragmentManager mylife = (((MainActivity) getActivity()).getFragmentManager());
				// Reuses the instance tagged "bike" if the FragmentManager still holds one, so its
				// state carries over; otherwise a new one is created and tagged. commit schedules
				// the replace rather than running it at once.
				BikeFragment fragment = (BikeFragment)mylife.findFragmentByTag("bike");
				mylife.beginTransaction().replace(R.id.content,
						fragment == null ? new BikeFragment() : fragment ,"bike").commit();
					
		
				break; }

				//投票
			case R.id.index_vote:
				
				// Voting follows the news pattern with MainActivity.voteList, mViewPager7 and
				// VoteCallBack.
				MainActivity.index=10;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager7.getCurrentItem();
						
						VoteViewPagerFragmentAdapter demoFragmentAdapter = new VoteViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.voteList);
						mViewPager7.setOffscreenPageLimit(0);
						mViewPager7.setAdapter(demoFragmentAdapter);
						mViewPager7.setOnPageChangeListener(onPageChangeListener);
						mViewPager7.setCurrentItem(currentPostion,true);
						
					}
				});
				if (MainActivity.voteList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					HttpUtil.getInstance().execute(Constants.URL_VOTE, null, "POST", new TypeReference<List<CategoryMore>>() { }, new VoteCallBack());
			
				} else {
					setTitle("投票");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.VISIBLE);
					mViewPager8.setVisibility(View.GONE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					getActivity().invalidateOptionsMenu();
					ActionBar voteactionBar = mActivity.getActionBar();
					voteactionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					voteactionBar.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.voteList) {
						voteactionBar.addTab(voteactionBar.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					VoteViewPagerFragmentAdapter voteFragmentAdapter = new VoteViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.voteList);
					mViewPager7.setOffscreenPageLimit(0);
					mViewPager7.setAdapter(voteFragmentAdapter);
					mViewPager7.setCurrentItem(0);
					mViewPager7.setOnPageChangeListener(onPageChangeListener);
					
				}
				break;

			//设置
			case R.id.index_setting:
				// Settings works like bike, reusing the fragment tagged "setting"; the local
				// fragmentManager below hides the field of the same name inside the switch.
				setTitle("设置");
				MainActivity.index=11;
				discloseBtn.setVisibility(View.INVISIBLE);
				getActivity().invalidateOptionsMenu();
				((MainActivity) getActivity()).getActionBar().getCustomView()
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
				FragmentManager fragmentManager = (((MainActivity) getActivity())
						.getFragmentManager());
				SettingFragment fragment = (SettingFragment)fragmentManager.findFragmentByTag("setting");
				fragmentManager.beginTransaction().replace(R.id.content,
						fragment == null ? new SettingFragment() : fragment,"setting").commit();
				
				break;
			
			//通川教育
			case R.id.waiting_layout:
				// 通川教育 shares mViewPager8 with 微达州. Its list is
				// MainActivity.eductionlList.
				MainActivity.index=5;
				discloseBtn.setVisibility(View.VISIBLE);
				discloseBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int currentPostion = mViewPager8.getCurrentItem();
						
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								mActivity.getFragmentManager(), true,null, MainActivity.eductionlList);
						mViewPager8.setOffscreenPageLimit(0);
						mViewPager8.setAdapter(demoFragmentAdapter);
						mViewPager8.setOnPageChangeListener(onPageChangeListener);
						mViewPager8.setCurrentItem(currentPostion,true);
					}
				});
				if (MainActivity.eductionlList.isEmpty()) {
					myDialog = CommonUtil.createLoadingDialog(
							mActivity, "加载中...");
					myDialog.show();
					// The education fetch finishes in EductionCallBack, which stores the list in
					// MainActivity.eductionlList.
					HttpUtil.getInstance().execute(Constants.URL_EDUCTION, null, "POST", new TypeReference<List<CategoryMore>>() { }, new EductionCallBack());
			
				} else {
					setTitle("通川教育");
					mFrameLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.GONE);
					mViewPager2.setVisibility(View.GONE);
					mViewPager3.setVisibility(View.GONE);
					mViewPager4.setVisibility(View.GONE);
					mViewPager5.setVisibility(View.GONE);
					mViewPager6.setVisibility(View.GONE);
					mViewPager7.setVisibility(View.GONE);
					mViewPager8.setVisibility(View.VISIBLE);
					mViewPager9.setVisibility(View.GONE);
					mViewPager10.setVisibility(View.GONE);
					
					
					
					getActivity().invalidateOptionsMenu();
					ActionBar actionBar_eduction = mActivity.getActionBar();
					actionBar_eduction.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
					actionBar_eduction.removeAllTabs();
					
					for (CategoryMore categoryMore : MainActivity.eductionlList) {
						actionBar_eduction.addTab(actionBar_eduction.newTab().setText(
								categoryMore.getChannelName())
								.setTabListener(tabListener));
					}
					ViewPagerFragmentAdapter demoEductionFragmentAdapter = new ViewPagerFragmentAdapter(
							mActivity.getFragmentManager(), true,null, MainActivity.eductionlList);
					mViewPager8.setOffscreenPageLimit(0);
					mViewPager8.setAdapter(demoEductionFragmentAdapter);
					mViewPager8.setCurrentItem(0);
					mViewPager8.setOnPageChangeListener(onPageChangeListener);
					
				}
				break;
			// Other ids reach here after the action bar title change, the lastIndex save and the
			// flag write above, which have already happened.
			default:
				break;
			}
		}

		
	};
	
	/**
	 * 投票
	 */
	
	class VoteCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Finishes the voting fetch. The loading dialog is dismissed whatever the outcome. A
		 * non-null list, even an empty one, is stored and shown; because the tile tests isEmpty,
		 * an empty list makes the next tap fetch again. Null restores MainActivity.index and shows
		 * an error dialog whose button handler does nothing, leaving the previous section on
		 * screen.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("投票");
				// Stored before the tabs and adapter are built, since both read the static field;
				// later tile taps then take the cached path.
				MainActivity.voteList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.VISIBLE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.voteList) {
					actionBar.addTab(actionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				// Fresh adapter over the list just stored; setCurrentItem(0) opens its first
				// channel.
				VoteViewPagerFragmentAdapter demoFragmentAdapter = new VoteViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.voteList);
				mViewPager7.setOffscreenPageLimit(0);
				mViewPager7.setAdapter(demoFragmentAdapter);
				mViewPager7.setOnPageChangeListener(onPageChangeListener);
				mViewPager7.setCurrentItem(0);
			} else {
				// The tile tap already wrote the voting code; putting lastIndex back makes index
				// match the section still on screen.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "投票分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
		
	}
	/**
	 * 直播
	 */
	class LiveCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.liveList and mViewPager6; success also
		 * hides the banner indicator.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("直播");
				MainActivity.liveList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.VISIBLE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.liveList) {
					actionBar.addTab(actionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				LiveViewPagerFragmentAdapter demoFragmentAdapter = new LiveViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.liveList);
				mViewPager6.setOffscreenPageLimit(0);
				mViewPager6.setAdapter(demoFragmentAdapter);
				mViewPager6.setOnPageChangeListener(onPageChangeListener);
				mViewPager6.setCurrentItem(0);
			} else {
				// Restores the section code the live tap replaced, since the live section was
				// never shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "直播分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}


		
	}
	
	/**
	 * 新闻
	 */
	class NewsCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.newsList and mViewPager; success also
		 * hides the banner indicator.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("新闻");
				MainActivity.newsList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.VISIBLE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.newsList) {
					actionBar.addTab(actionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.newsList);
				mViewPager.setOffscreenPageLimit(0);
				mViewPager.setAdapter(demoFragmentAdapter);
				mViewPager.setCurrentItem(0);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
			}else {
				// Restores the section code the news tap replaced, since the news section was
				// never shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "新闻分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	/**
	 * 点播
	 */
	
	class MovieCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.movieList and mViewPager2; success also
		 * hides the banner indicator.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("点播");
				MainActivity.movieList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.VISIBLE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				
				getActivity().invalidateOptionsMenu();
				ActionBar movieActionBar = mActivity.getActionBar();
				movieActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				movieActionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.movieList) {
					movieActionBar.addTab(movieActionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				MovieViewPagerFragmentAdapter movieFragmentAdapter = new MovieViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.movieList);
				mViewPager2.setOffscreenPageLimit(0);
				mViewPager2.setAdapter(movieFragmentAdapter);
				mViewPager2.setOnPageChangeListener(onPageChangeListener);
				mViewPager2.setCurrentItem(0);
			} else {
				// Restores the section code the on-demand tap replaced, since that section was
				// never shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "点播分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	/**
	 * 图片
	 */
	
	class PicCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.picList and mViewPager4.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("图片集");
				MainActivity.picList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.VISIBLE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.picList) {
					actionBar.addTab(actionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				PictureViewPagerFragmentAdapter demoFragmentAdapter = new PictureViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.picList);
				mViewPager4.setOffscreenPageLimit(0);
				mViewPager4.setAdapter(demoFragmentAdapter);
				mViewPager4.setOnPageChangeListener(onPageChangeListener);
				mViewPager4.setCurrentItem(0);
			} else {
				// Restores the section code the pictures tap replaced, since that section was
				// never shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "图片分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	/**
	 * 阳光政务
	 */
	
	class SoundCallBack implements Callback<List<CategoryMore>>{

		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("阳光政务");
				MainActivity.soundList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.VISIBLE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar soundActionBar = mActivity.getActionBar();
				soundActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				soundActionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.soundList) {
					soundActionBar.addTab(soundActionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				MusicViewPagerFragmentAdapter soundFragmentAdapter = new MusicViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.soundList);
				mViewPager3.setOffscreenPageLimit(0);
				mViewPager3.setAdapter(soundFragmentAdapter);
				mViewPager3.setOnPageChangeListener(onPageChangeListener);
				mViewPager3.setCurrentItem(0);
			} else {
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "阳光政务分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	/**
	 * 微达州
	 */
	
	class MicroDZCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, storing MainActivity.soundList and showing it in
		 * mViewPager8; the 通川教育 section puts a different list into that same pager.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("微达州");
				MainActivity.soundList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.VISIBLE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBarMicroDZ = mActivity.getActionBar();
				actionBarMicroDZ.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBarMicroDZ.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.soundList) {
					actionBarMicroDZ.addTab(actionBarMicroDZ.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.soundList);
				mViewPager8.setOffscreenPageLimit(0);
				mViewPager8.setAdapter(demoFragmentAdapter);
				mViewPager8.setCurrentItem(0);
				mViewPager8.setOnPageChangeListener(onPageChangeListener);
			} else {
				// Restores the section code the 微达州 tap replaced, since that section was never
				// shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "微达州分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	/** 
	 * 美食
	 */
	
	class FoodCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.foodList and mViewPager9.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("美食订餐");
				MainActivity.foodList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.VISIBLE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBarFood = mActivity.getActionBar();
				actionBarFood.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBarFood.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.foodList) {
					actionBarFood.addTab(actionBarFood.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.foodList);
				mViewPager9.setOffscreenPageLimit(0);
				mViewPager9.setAdapter(demoFragmentAdapter);
				mViewPager9.setCurrentItem(0);
				mViewPager9.setOnPageChangeListener(onPageChangeListener);
			} else {
				// Restores the section code the food tap replaced, since that section was never
				// shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "美食分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	/**
	 * 酒店
	 */
	
	class HotelCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, for MainActivity.hotelList and mViewPager10.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("酒店入住");
				MainActivity.hotelList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.GONE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBarHotel = mActivity.getActionBar();
				actionBarHotel.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBarHotel.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.hotelList) {
					actionBarHotel.addTab(actionBarHotel.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.hotelList);
				mViewPager10.setOffscreenPageLimit(0);
				mViewPager10.setAdapter(demoFragmentAdapter);
				mViewPager10.setCurrentItem(0);
				mViewPager10.setOnPageChangeListener(onPageChangeListener);
			} else {
				// Restores the section code the hotel tap replaced, since that section was never
				// shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "酒店入住分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	
	/**
	 * 通川教育
	 */
	
	class EductionCallBack implements Callback<List<CategoryMore>>{

		/**
		 * Same contract as VoteCallBack, storing MainActivity.eductionlList and showing it in
		 * mViewPager8, so whichever of 微达州 and 通川教育 was opened last owns that pager's adapter.
		 */
		@Override
		public void execute(List<CategoryMore> o) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (o != null) {
				setTitle("通川教育");
				MainActivity.eductionlList = o;
				mFrameLayout.setVisibility(View.GONE);
				mViewPager.setVisibility(View.GONE);
				mViewPager2.setVisibility(View.GONE);
				mViewPager3.setVisibility(View.GONE);
				mViewPager4.setVisibility(View.GONE);
				mViewPager5.setVisibility(View.GONE);
				mViewPager6.setVisibility(View.GONE);
				mViewPager7.setVisibility(View.GONE);
				mViewPager8.setVisibility(View.VISIBLE);
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				indicator.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				
				for (CategoryMore categoryMore : MainActivity.eductionlList) {
					actionBar.addTab(actionBar.newTab().setText(
							categoryMore.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						mActivity.getFragmentManager(), true,null, MainActivity.eductionlList);
				mViewPager8.setOffscreenPageLimit(0);
				mViewPager8.setAdapter(demoFragmentAdapter);
				mViewPager8.setCurrentItem(0);
				mViewPager8.setOnPageChangeListener(onPageChangeListener);
			} else {
				// Restores the section code the education tap replaced, since that section was
				// never shown.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(mActivity, "通川教育分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
					
					@Override
					public void back(String name) {
						
						}
				});
				confirmDialog.show();
			}
			
		}

		
	}
	
	
	/**
	 * Shared by every section pager. Selecting page i selects action bar tab i, so swipes move the
	 * tab highlight; that selection reaches tabListener, which finds the pager already on i and
	 * does nothing, so the two listeners do not call each other in a loop.
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mActivity.getActionBar().setSelectedNavigationItem(position);
			switch (position) {
			// On page 0 the sliding menu accepts drags anywhere above the content, so swiping
			// right from the first channel opens it; on any later page only the edge margin opens
			// it, leaving swipes to the pager. Example: page 2 selects tab 2 and sets
			// TOUCHMODE_MARGIN.
			case 0:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				break;
			default:
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
		}
	};
	
	/**
	 * Moves the visible pager to the chosen tab. Tab position equals page index because tabs and
	 * adapter come from the same list, or from the same fixed pair of pages.
	 */
	ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Only the visible pager is moved, since hidden pagers keep adapters from sections
			// shown earlier; the inequality check skips the move when the selection came from a
			// swipe.
			if(mViewPager.getVisibility()==View.VISIBLE && mViewPager.getCurrentItem()!=tab.getPosition()){
				mViewPager.setCurrentItem(tab.getPosition());
			}
			if(mViewPager2.getVisibility()==View.VISIBLE && mViewPager2.getCurrentItem()!=tab.getPosition()){
				mViewPager2.setCurrentItem(tab.getPosition());
			}
			if(mViewPager3.getVisibility()==View.VISIBLE && mViewPager3.getCurrentItem()!=tab.getPosition()){
				mViewPager3.setCurrentItem(tab.getPosition());
			}
			if(mViewPager4.getVisibility()==View.VISIBLE && mViewPager4.getCurrentItem()!=tab.getPosition()){
				mViewPager4.setCurrentItem(tab.getPosition());
			}
			if(mViewPager5.getVisibility()==View.VISIBLE && mViewPager5.getCurrentItem()!=tab.getPosition()){
				mViewPager5.setCurrentItem(tab.getPosition());
			}
			if(mViewPager6.getVisibility()==View.VISIBLE && mViewPager6.getCurrentItem()!=tab.getPosition()){
				mViewPager6.setCurrentItem(tab.getPosition());
			}
			if(mViewPager7.getVisibility()==View.VISIBLE && mViewPager7.getCurrentItem()!=tab.getPosition()){
				mViewPager7.setCurrentItem(tab.getPosition());
			}
			if(mViewPager8.getVisibility()==View.VISIBLE && mViewPager8.getCurrentItem()!=tab.getPosition()){
				mViewPager8.setCurrentItem(tab.getPosition());
			}
			if(mViewPager9.getVisibility()==View.VISIBLE && mViewPager9.getCurrentItem()!=tab.getPosition()){
				mViewPager9.setCurrentItem(tab.getPosition());
			}
			if(mViewPager10.getVisibility()==View.VISIBLE && mViewPager10.getCurrentItem()!=tab.getPosition()){
				mViewPager10.setCurrentItem(tab.getPosition());
			}
		}
		
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Reselecting the first tab while index is 4 (阳光政务) reloads that page through
			// SunshineChildFragment; reselecting a tab in any other section does nothing.
			if(MainActivity.index==4 && tab.getPosition()==0){
				//阳光政务正在问 被点击
				System.out.println("阳光政务 正在问  被点击");
				SunshineChildFragment.reloadUrl();
			}
		}
	};
	/**
	 * The section title is shown through MainActivity's setActionTitle.
	 */
	public void setTitle (String title) {
		mActivity.setActionTitle(title);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions 0 to 8 map to tiles: 0 news, 1 live, 2 on-demand, 3 阳光政务, 4 微达州, 5 爆料, 6
		// pictures, 7 food, 8 通川教育 (waiting_layout). performClick runs categoryListener just as a
		// real tap would. Any other position does nothing; voting, bike, settings and hotel have
		// no grid entry here.
		switch (position) {
		case 0:
			index_news.performClick();
			break;
		case 1:
			index_live.performClick();
			break;
		case 2:
			index_movie.performClick();
			break;
		case 3:
			index_information.performClick();
			break;
		case 4:
			index_weather.performClick();
			break;
		case 5:
			index_newthings.performClick();
			break;
		case 6:
			index_picture.performClick();
			break;
		case 7:
			index_food.performClick();
			break;
		case 8:
			mWaitingLayout.performClick();
			break;


		default:
			break;
		}
		
	}
	
	
}
