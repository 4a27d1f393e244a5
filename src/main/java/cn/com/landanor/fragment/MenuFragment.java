/*
 * Runs the app's slide-out navigation menu. Each menu entry, identified by its preference key,
 * switches the main screen to one section: it sets the shared MainActivity.index, shows one
 * section pager or the R.id.content frame, and rebuilds the action bar tabs. A section whose
 * channel list is still empty first fetches the list by HTTP POST while a loading dialog shows. A
 * per-section callback then finishes the switch and caches the list on MainActivity, or restores
 * the previous index from lastIndex if the result is null. Tab taps and page swipes are kept in
 * step by tabListener and onPageChangeListener, and discloseBtn is rebound on each switch to an
 * action for the chosen section.
 */
package cn.com.landanor.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.landanor.R;
import cn.com.landanor.activity.FeedbackActivity;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.adapter.LiveViewPagerFragmentAdapter;
import cn.com.landanor.adapter.MovieViewPagerFragmentAdapter;
import cn.com.landanor.adapter.NewthingsViewPagerFragmentAdapter;
import cn.com.landanor.adapter.PictureViewPagerFragmentAdapter;
import cn.com.landanor.adapter.SunshineViewPagerFragmentAdapter;
import cn.com.landanor.adapter.ViewPagerFragmentAdapter;
import cn.com.landanor.adapter.VoteViewPagerFragmentAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtil;
import cn.com.landanor.util.HttpUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mining.app.zxing.MipcaActivityCapture;

import java.util.List;

/**
 * Acts as the one OnPreferenceClickListener for every menu entry. The switching state it reads and
 * writes sits in static fields of MainActivity (index, flag, mActivity and the cached channel
 * lists), so other screens see the same section number this class sets.
 */
public class MenuFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{
	/**
	 * Lives in the activity's layout, not in the menu. Most menu taps replace its click listener,
	 * so what it does depends on the last section chosen: home, bike, setting and account reopen a
	 * content fragment, and the list sections rebuild their pager's adapter. The breakrule and
	 * scan taps leave the previous listener in place.
	 */
	public Button discloseBtn;
	/**
	 * Section pagers, each looked up once in onCreate. News uses mViewPager, movie mViewPager2,
	 * information mViewPager3, picture mViewPager4, newthings mViewPager5, live mViewPager6, vote
	 * mViewPager7 and eduction mViewPager8; mViewPager9 and mViewPager10 are only ever hidden
	 * here. tabListener depends on each switch leaving no more than one of them visible.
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
	 * The R.id.content container that home, bike, setting and account replace their fragment into;
	 * every pager section hides it.
	 */
	public FrameLayout mFrameLayout = null;
	private Bitmap bitmap = null;
	/**
	 * Holds only the loading dialog made by the most recent fetch. Whichever callback runs
	 * dismisses that dialog, and the isShowing check skips the dismiss when it is already closed.
	 */
	private Dialog myDialog = null;
	/** The section shown before the latest tap; a failed fetch puts MainActivity.index back to it. */
	private int lastIndex;

	/**
	 * Shared by every pager. A swipe selects the matching action bar tab, which calls
	 * tabListener.onTabSelected. By then the pager is already on that position, so nothing more
	 * happens and the two listeners do not call each other in a loop.
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			getActivity().getActionBar().setSelectedNavigationItem(position);
			 // Page 0 lets the sliding menu open with a swipe anywhere on screen; on every later
			 // page only a swipe from the margin opens it, leaving horizontal swipes to the pager.
			 // Example: swiping to page 2 sets TOUCHMODE_MARGIN, and swiping back to page 0
			 // restores TOUCHMODE_FULLSCREEN.
			 switch (position) {
            case 0:
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                break;
            default:
                getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                break;
            }         
		}
	};

	/**
	 * Shared by every tab this class creates. Tabs are added in the same order as the list handed
	 * to the pager's adapter, so the tab position is used directly as the page position.
	 */
	ActionBar.TabListener tabListener = new ActionBar.TabListener() {

		// 如果ActionBar中的Tab被选中,则对应ViewPager跳转到相应fragment
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Checks every pager instead of tracking the active one; since each section switch
			// leaves one pager visible, only that pager moves. The currentItem comparison ends the
			// round trip: after a swipe to page 3, onPageSelected selects tab 3, and here the
			// pager already shows 3, so setCurrentItem is skipped.
			if (mViewPager.getVisibility() == View.VISIBLE) {
				if(mViewPager.getCurrentItem()!=tab.getPosition()){
					mViewPager.setCurrentItem(tab.getPosition());
				}
			
			}
			if (mViewPager2.getVisibility() == View.VISIBLE) {
				if(mViewPager2.getCurrentItem()!=tab.getPosition()){
					mViewPager2.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager3.getVisibility() == View.VISIBLE) {
				if(mViewPager3.getCurrentItem()!=tab.getPosition()){
					mViewPager3.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager4.getVisibility() == View.VISIBLE) {
				if(mViewPager4.getCurrentItem()!=tab.getPosition()){
					mViewPager4.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager5.getVisibility() == View.VISIBLE) {
				if(mViewPager5.getCurrentItem()!=tab.getPosition()){
					mViewPager5.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager6.getVisibility() == View.VISIBLE) {
				if(mViewPager6.getCurrentItem()!=tab.getPosition()){
					mViewPager6.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager7.getVisibility() == View.VISIBLE) {
				if(mViewPager7.getCurrentItem()!=tab.getPosition()){
					mViewPager7.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager8.getVisibility() == View.VISIBLE) {
				if(mViewPager8.getCurrentItem()!=tab.getPosition()){
					mViewPager8.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager9.getVisibility() == View.VISIBLE) {
				if(mViewPager9.getCurrentItem()!=tab.getPosition()){
					mViewPager9.setCurrentItem(tab.getPosition());
				}
			}
			if (mViewPager10.getVisibility() == View.VISIBLE) {
				if(mViewPager10.getCurrentItem()!=tab.getPosition()){
					mViewPager10.setCurrentItem(tab.getPosition());
				}
			}

		}

		// Nothing to undo here; the pager only follows the newly selected tab.
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}

		// Tapping the tab that is already selected matters only in the information section, which
		// uses index 4.
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Only the first tab of that section reloads, through a static method on
			// SunshineChildFragment; every other reselect is ignored.
			if (MainActivity.index==4&&tab.getPosition() == 0) {
				System.out.println("阳光政务 正在问  被点击");
				SunshineChildFragment.reloadUrl();
			}
		}

	};

	/**
	 * Leaves view building to PreferenceFragment, which makes the list from the preferences added
	 * in onCreate.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}


	   /**
	    * Resolves the activity's views through the static MainActivity.mActivity rather than
	    * getActivity(). That field must already point at an activity whose layout holds these ids:
	    * findViewById returns null for a missing id, and the later setVisibility calls would then
	    * throw.
	    */
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // A retained instance is not destroyed and re-created with the activity, so on a
	        // configuration change Android skips this onCreate and keeps the current field values.
	        setRetainInstance(true);       
	        mViewPager = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager);
	        mViewPager2 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager2);
	        mViewPager3 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager3);
	        mViewPager4 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager4);
	        mViewPager5 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager5);
	        mViewPager6 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager6);
	        mViewPager7 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager7);
	        mViewPager8 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager8);
	        mViewPager9 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager9);
	        mViewPager10 = (ViewPager) MainActivity.mActivity.findViewById(R.id.viewpager10);
	        mFrameLayout = (FrameLayout) MainActivity.mActivity.findViewById(R.id.content);
	        // Must come before any findPreference call. Every key looked up below has to exist in
	        // R.xml.menu, because findPreference returns null for an unknown key and calling
	        // setOnPreferenceClickListener on it would throw a NullPointerException.
	        addPreferencesFromResource(R.xml.menu);
	       
	        // Every entry routes to onPreferenceClick, which branches on the key string, not on
	        // these local names. For example, the information entry is held in sunshine and the
	        // breakrule entry in feedback.
	        Preference home = findPreference("home");
	        home.setOnPreferenceClickListener(this);
	        Preference news = findPreference("news");
	        news.setOnPreferenceClickListener(this);
	        Preference live = findPreference("live");
	        live.setOnPreferenceClickListener(this);
	        Preference movie = findPreference("movie");
	        movie.setOnPreferenceClickListener(this);
	        Preference sunshine = findPreference("information");
	        sunshine.setOnPreferenceClickListener(this);
	        Preference picture = findPreference("picture");
	        picture.setOnPreferenceClickListener(this);
	        Preference newthings = findPreference("newthings");
	        newthings.setOnPreferenceClickListener(this);
	        Preference feedback = findPreference("breakrule");
	        feedback.setOnPreferenceClickListener(this);
			
	        Preference bike = findPreference("bike");
	        bike.setOnPreferenceClickListener(this);
	        //扫码
	        Preference scan = findPreference("scan");
	        scan.setOnPreferenceClickListener(this);
	        Preference setting = findPreference("setting");
	        setting.setOnPreferenceClickListener(this);
	        Preference account = findPreference("account");
	        account.setOnPreferenceClickListener(this);
	        Preference eduction = findPreference("eduction");
	        eduction.setOnPreferenceClickListener(this);
	        Preference vote = findPreference("vote");
	        vote.setOnPreferenceClickListener(this);
	        // Changes the background of the whole activity window, not just the menu's list.
	        getActivity().getWindow().setBackgroundDrawableResource(R.color.newbrown);
	         // This first binding does the same as the home branch of onPreferenceClick, and later
	         // menu taps overwrite it.
	         discloseBtn=(Button) getActivity().findViewById(R.id.discloseBtn);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						// Each tap builds a new MainFragment instead of looking one up by tag, so
						// the home content starts over every time.
						FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
						MainFragment home = new MainFragment();
						fragmentManager.beginTransaction().replace(R.id.content, home).commit();						
					}
				});
	    }

	/**
	 * Delegates to MainActivity.setActionTitle, so the fragment must be attached: getActivity() is
	 * null otherwise. The same holds for the HTTP callbacks, which call this method when their
	 * response arrives.
	 */
	public void setTitle(String title) {
		((MainActivity) getActivity()).setActionTitle(title);
	}
	
	/**
	 * 侧边菜单各项的点击事件
	 */
	public boolean onPreferenceClick(Preference preference) {
		 // Returns true only when the tapped entry is already the current section: the menu then
		 // closes and nothing else changes. Every other path reaches the shared toggle at the end
		 // and returns false, which lets the preference run its own default click handling.
		 String key = preference.getKey();
		 // Recorded before any branch changes MainActivity.index, so a fetch that fails can fall
		 // back to it. Example: on home (index 0), tap news with an empty list; lastIndex becomes
		 // 0 and index becomes 1, and a null response sets index back to 0. The next two lines
		 // show the text title and hide the image title on every tap, including scan and
		 // breakrule.
		 lastIndex = MainActivity.index;
		 ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionTitle).setVisibility(View.VISIBLE);
		 ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
		 // Home is the only section whose early return also needs MainActivity.flag to be 0. If
		 // flag has been set to something else, a home tap while index is 0 still rebuilds the
		 // home content.
		 if ("home".equals(key)) {
			 setTitle("达州全搜索");	
			 discloseBtn.setVisibility(View.VISIBLE);
	         // The listener is replaced before the early-return check, so it is rebound even when
	         // the tap only closes the menu; every section branch below follows this order.
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
						MainFragment home = new MainFragment();
						fragmentManager.beginTransaction().replace(R.id.content, home).commit();						
					}
				});			 
			  // With both values at 0 the home screen is already showing, so the tap only closes
			  // the menu.
			  if(MainActivity.index == 0&&MainActivity.flag == 0){
          		((MainActivity) getActivity()).getSlidingMenu().toggle();
          		return true;
          	}
			  // flag is reset together with index, so the next home tap from here takes the early
			  // return above.
			  MainActivity.index = 0;
			  MainActivity.flag = 0;
			  getActivity().invalidateOptionsMenu();
			  // Hiding every pager and switching to standard navigation removes the tab strip left
			  // by a pager section.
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
			  FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
			  MainFragment mainFragment = new MainFragment();
			  // commit() runs the transaction later, so the new MainFragment attaches after this
			  // method returns; the frame is made visible right after.
			  fragmentManager.beginTransaction().replace(R.id.content, mainFragment).commit();
			  mFrameLayout.setVisibility(View.VISIBLE);
	
		}else if("news".equals(key)) {
			// The news disclose action reloads the news pager: a new adapter over
			// MainActivity.newsList replaces the old one, and the page that was showing is
			// restored with a smooth scroll. Example: on page 2, a tap rebuilds the adapter and
			// scrolls back to page 2.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager
								.getCurrentItem();
						ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								MainActivity.newsList);
						// ViewPager raises any limit below 1 to its default of 1, so one
						// neighbouring page on each side is still kept alive.
						mViewPager.setOffscreenPageLimit(0);
						mViewPager.setAdapter(demoFragmentAdapter);
						mViewPager.setOnPageChangeListener(onPageChangeListener);
						mViewPager.setCurrentItem(currentPostion,true);
					}
				});
			 // Index 1 means news. Each section branch opens with the same check, toggle and
			 // return, using its own index.
			 if(MainActivity.index == 1){
           		((MainActivity) getActivity()).getSlidingMenu().toggle();
           		return true;
           	}
			 // The index is set before any fetch finishes. Another tap on "news" while it is still
			 // loading only closes the menu; a load that returned null puts the index back.
			 MainActivity.index = 1;
			// A cached non-empty list switches the screen at once, and an empty list starts a
			// fetch. A response that is empty but not null is stored as it is and shows a pager
			// with no tabs; entering news again from another section finds the list empty and
			// fetches once more.
			if(!MainActivity.newsList.isEmpty()) {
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
				getActivity().invalidateOptionsMenu();
				// Tabs are rebuilt on every switch: removeAllTabs drops the previous section's
				// tabs, then one tab is added per CategoryMore, labelled with its channel name, in
				// list order.
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.newsList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
							.setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.newsList);
				mViewPager.setOffscreenPageLimit(0);
				mViewPager.setAdapter(demoFragmentAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
				// A new adapter is set on each entry, and the section starts on its first channel
				// even when it is re-entered.
				mViewPager.setCurrentItem(0);
			} else {
				// The dialog is made on MainActivity.mActivity and kept in myDialog so the
				// callback can close it. The request passes null for its parameters, and the
				// TypeReference tells Jackson to decode the response as a List<CategoryMore>. The
				// menu still closes at the end of this method while the request is running.
				myDialog = CommonUtil.createLoadingDialog(
						MainActivity.mActivity, "加载中...");
				myDialog.show();
				HttpUtil.getInstance().execute(Constants.URL_NEWS, null, "POST",
						new TypeReference<List<CategoryMore>>() {

						}, new NewsCallBack());
			}
		} else if ("live".equals(key)) {
			// Live follows the news pattern with index 2, mViewPager6, MainActivity.liveList,
			// LiveViewPagerFragmentAdapter and LiveCallBack.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager6
								.getCurrentItem();
						LiveViewPagerFragmentAdapter demoFragmentAdapter = new LiveViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								MainActivity.liveList);
						mViewPager6.setOffscreenPageLimit(0);
						mViewPager6.setAdapter(demoFragmentAdapter);
						mViewPager6.setOnPageChangeListener(onPageChangeListener);
						mViewPager6.setCurrentItem(currentPostion,true);
					}
				});
			 if(MainActivity.index == 2){
         		((MainActivity) getActivity()).getSlidingMenu().toggle();
         		return true;
         	}
			 MainActivity.index = 2;
			// The title is set only on this cached path; on the fetch path LiveCallBack sets it
			// once the list arrives.
			if(!MainActivity.liveList.isEmpty()) {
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
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.liveList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
							.setTabListener(tabListener));
				}
				LiveViewPagerFragmentAdapter demoFragmentAdapter = new LiveViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.liveList);
				mViewPager6.setOffscreenPageLimit(0);
				mViewPager6.setAdapter(demoFragmentAdapter);
				mViewPager6.setOnPageChangeListener(onPageChangeListener);
				mViewPager6.setCurrentItem(0);
			} else {
				myDialog = CommonUtil.createLoadingDialog(
						MainActivity.mActivity, "加载中...");
				myDialog.show();
				HttpUtil.getInstance().execute(Constants.URL_LIVE, null, "POST",
						new TypeReference<List<CategoryMore>>() {

						}, new LiveCallBack());
			}
		} else if("movie".equals(key)) {
			// Movie follows the same pattern with index 3, mViewPager2, MainActivity.movieList,
			// MovieViewPagerFragmentAdapter and MovieCallBack.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager2
								.getCurrentItem();
						MovieViewPagerFragmentAdapter demoFragmentAdapter = new MovieViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								MainActivity.movieList);
						mViewPager2.setOffscreenPageLimit(0);
						mViewPager2.setAdapter(demoFragmentAdapter);
						mViewPager2.setOnPageChangeListener(onPageChangeListener);
						mViewPager2.setCurrentItem(currentPostion,true);
					}
				});
			 if(MainActivity.index == 3){
        		((MainActivity) getActivity()).getSlidingMenu().toggle();
        		return true;
        	}
			 MainActivity.index = 3;
			// The empty check reads the static list, so a list cached by an earlier successful
			// MovieCallBack is reused without a request.
			if(!MainActivity.movieList.isEmpty()) {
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
				mViewPager9.setVisibility(View.GONE);
				mViewPager10.setVisibility(View.GONE);
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.movieList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
							.setTabListener(tabListener));
				}
				MovieViewPagerFragmentAdapter demoFragmentAdapter = new MovieViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.movieList);
				mViewPager2.setOffscreenPageLimit(0);
				mViewPager2.setAdapter(demoFragmentAdapter);
				mViewPager2.setOnPageChangeListener(onPageChangeListener);
				mViewPager2.setCurrentItem(0);
			} else {
				myDialog = CommonUtil.createLoadingDialog(
						MainActivity.mActivity, "加载中...");
				myDialog.show();
				HttpUtil.getInstance().execute(Constants.URL_MOVIE, null, "POST",
						new TypeReference<List<CategoryMore>>() {

						}, new MovieCallBack());
			}
		}else if("information".equals(key)) {
			// Information never fetches anything. Its two tabs are fixed strings and its adapter
			// gets null for the list, so the section switches at once, on mViewPager3.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager3
								.getCurrentItem();
						SunshineViewPagerFragmentAdapter demoFragmentAdapter = new SunshineViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								null);
						mViewPager3.setOffscreenPageLimit(0);
						mViewPager3.setAdapter(demoFragmentAdapter);
						mViewPager3.setOnPageChangeListener(onPageChangeListener);
						mViewPager3.setCurrentItem(currentPostion,true);
					}
				});
			 // Index 4 is also the value onTabReselected checks before it reloads the first tab.
			 if(MainActivity.index == 4){
        		((MainActivity) getActivity()).getSlidingMenu().toggle();
        		return true;
        	}
			 MainActivity.index = 4;
			 setTitle("阳光政务");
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
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				// These tabs must stay in the order of the adapter's pages, because tab 0 is the
				// one onTabReselected treats as reloadable.
				actionBar.addTab(actionBar.newTab().setText("正在问").setTabListener(tabListener));
				actionBar.addTab(actionBar.newTab().setText("我有话说").setTabListener(tabListener));
				// The adapter gets no list here, so the page count and contents come only from
				// SunshineViewPagerFragmentAdapter itself.
				SunshineViewPagerFragmentAdapter demoFragmentAdapter = new SunshineViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
						null);
				mViewPager3.setOffscreenPageLimit(0);
				mViewPager3.setAdapter(demoFragmentAdapter);
				mViewPager3.setOnPageChangeListener(onPageChangeListener);
				mViewPager3.setCurrentItem(0);
		}else if("picture".equals(key)) {
			// Picture uses index 6 and mViewPager4, with MainActivity.picList and PicCallBack. The
			// index numbers do not follow the menu order (eduction is 5), so compare each branch
			// with its own number.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager4
								.getCurrentItem();
						PictureViewPagerFragmentAdapter demoFragmentAdapter = new PictureViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								MainActivity.picList);
						mViewPager4.setOffscreenPageLimit(0);
						mViewPager4.setAdapter(demoFragmentAdapter);
						mViewPager4.setOnPageChangeListener(onPageChangeListener);
						mViewPager4.setCurrentItem(currentPostion,true);
					}
				});
			 // A repeat tap on picture only closes the menu; the disclose listener above has
			 // already been rebound.
			 if(MainActivity.index == 6){
        		((MainActivity) getActivity()).getSlidingMenu().toggle();
        		return true;
        	}
			 MainActivity.index = 6;
			if(!MainActivity.picList.isEmpty()) {
				setTitle("图集");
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
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.picList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
							.setTabListener(tabListener));
				}
				PictureViewPagerFragmentAdapter demoFragmentAdapter = new PictureViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.picList);
				mViewPager4.setOffscreenPageLimit(0);
				mViewPager4.setAdapter(demoFragmentAdapter);
				mViewPager4.setOnPageChangeListener(onPageChangeListener);
				mViewPager4.setCurrentItem(0);
			} else {
				myDialog = CommonUtil.createLoadingDialog(
						MainActivity.mActivity, "加载中...");
				myDialog.show();
				HttpUtil.getInstance().execute(Constants.URL_PIC, null, "POST",
						new TypeReference<List<CategoryMore>>() {

						}, new PicCallBack());
			}
		}else if("newthings".equals(key)) {
			// The title is set before the index check, so a repeat tap sets it again. Like
			// information, this section has two fixed tabs and no fetch, and it uses mViewPager5
			// with index 7.
			setTitle("爆料");
			 discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager5
								.getCurrentItem();
						NewthingsViewPagerFragmentAdapter demoFragmentAdapter = new NewthingsViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								null);
						mViewPager5.setOffscreenPageLimit(0);
						mViewPager5.setAdapter(demoFragmentAdapter);
						mViewPager5.setOnPageChangeListener(onPageChangeListener);
						mViewPager5.setCurrentItem(currentPostion,true);
					}
				});			
			// Index 7 belongs to this section alone, so the early return applies only when the
			// same entry is tapped twice.
			if(MainActivity.index == 7) {
				 ((MainActivity) getActivity()).getSlidingMenu().toggle();
	    		 return true;
	    	}
		     MainActivity.index = 7;
		     getActivity().invalidateOptionsMenu();
		     ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
		     mFrameLayout.setVisibility(View.GONE);
			 mViewPager.setVisibility(View.GONE);
			 mViewPager2.setVisibility(View.GONE);	
			 mViewPager3.setVisibility(View.GONE);
			 mViewPager4.setVisibility(View.GONE);
			 mViewPager5.setVisibility(View.VISIBLE);
			 mViewPager6.setVisibility(View.GONE);
			 mViewPager7.setVisibility(View.GONE);
			 mViewPager8.setVisibility(View.GONE);
			 mViewPager9.setVisibility(View.GONE);
			 mViewPager10.setVisibility(View.GONE);
			 getActivity().invalidateOptionsMenu();
			 ActionBar actionBar = MainActivity.mActivity.getActionBar();
			 actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			 actionBar.removeAllTabs();
			 actionBar.addTab(actionBar.newTab().setText("我的爆料").setTabListener(tabListener));
			 actionBar.addTab(actionBar.newTab().setText("我要爆料").setTabListener(tabListener));
			NewthingsViewPagerFragmentAdapter demoFragmentAdapter = new NewthingsViewPagerFragmentAdapter(
				MainActivity.mActivity.getFragmentManager(), true, null,
				null);
				mViewPager5.setOffscreenPageLimit(0);
				mViewPager5.setAdapter(demoFragmentAdapter);
				mViewPager5.setOnPageChangeListener(onPageChangeListener);
				mViewPager5.setCurrentItem(0);			 
		}else if("breakrule".equals(key)) {
				// Feedback is a separate activity started before the index check, so it opens on
				// every tap. Index 9 only records the choice; no pager, tab, frame or disclose
				// listener changes here.
				Intent intent_feedback = new Intent();
	            intent_feedback.setClass(getActivity(), FeedbackActivity.class);
	            startActivity(intent_feedback);  
	            // A repeat tap still launched the activity above; only the index bookkeeping is
	            // skipped.
	            if(MainActivity.index == 9){
            		((MainActivity) getActivity()).getSlidingMenu().toggle();
            		return true;
            	}
			 MainActivity.index = 9;
		} else if("eduction".equals(key)) {
			// Eduction follows the news pattern with index 5 and mViewPager8. It also uses the
			// plain ViewPagerFragmentAdapter, but its cache is MainActivity.eductionlList and its
			// callback is EductionCallBack.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						 int currentPostion = mViewPager8.getCurrentItem();
			             ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter( MainActivity.mActivity.getFragmentManager(), true, null,MainActivity.eductionlList);
			             mViewPager8.setOffscreenPageLimit(0);
			             mViewPager8.setAdapter(demoFragmentAdapter);
			             mViewPager8.setOnPageChangeListener(onPageChangeListener);
			             mViewPager8.setCurrentItem(currentPostion,true);
					}
				});

			 // Checked against 5, the index this branch assigns, not against its place in the
			 // menu.
			 if (MainActivity.index == 5) {
	             ((MainActivity) getActivity()).getSlidingMenu().toggle();
	             return true;
	         }
	         MainActivity.index = 5;
	         if (!MainActivity.eductionlList.isEmpty()) {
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
	             System.out.println(MainActivity.eductionlList.size()+"=========");
	             getActivity().invalidateOptionsMenu();
	             ActionBar actionBar = MainActivity.mActivity.getActionBar();
	             actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	             actionBar.removeAllTabs();
	            // One tab per cached education channel, in the same order the adapter below
	            // receives them.
	            for (CategoryMore category : MainActivity.eductionlList) {
	                 actionBar.addTab(actionBar.newTab().setText(
	                         category.getChannelName()).setTabListener(tabListener));
	             }
	             ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
	                     MainActivity.mActivity.getFragmentManager(), true, null,
	                     MainActivity.eductionlList);
	             mViewPager8.setOffscreenPageLimit(0);
	             mViewPager8.setAdapter(demoFragmentAdapter);
	             mViewPager8.setOnPageChangeListener(onPageChangeListener);
	             mViewPager8.setCurrentItem(0);
	         } else {
	    			myDialog = CommonUtil.createLoadingDialog(
	    					MainActivity.mActivity, "加载中...");
	    			myDialog.show();
	    			HttpUtil.getInstance().execute(Constants.URL_EDUCTION, null, "POST",
	    					new TypeReference<List<CategoryMore>>() {

	    					}, new EductionCallBack());
	    		}
		} else if("bike".equals(key)) {
			// discloseBtn is made INVISIBLE, so it keeps its layout space but cannot be seen, and
			// its listener is still set to open a fresh BikeFragment.
			setTitle("生活服务");
			discloseBtn.setVisibility(View.INVISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
						BikeFragment  bike = new BikeFragment ();
						fragmentManager.beginTransaction().replace(R.id.content, bike).commit();						
					}
				});				
			// Index 8 is bike's; a repeat tap closes the menu without replacing the fragment.
			if(MainActivity.index == 8){
      		((MainActivity) getActivity()).getSlidingMenu().toggle();
      		return true;
      	}		
			 MainActivity.index = 8;
			 getActivity().invalidateOptionsMenu();
			 ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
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
				FragmentManager fragmentManager = ((MainActivity) getActivity())
						.getFragmentManager();
				// Reuses the BikeFragment the FragmentManager still holds under tag bike, or
				// creates one; the replace registers it under that tag again for the next lookup.
				BikeFragment fragment = (BikeFragment) fragmentManager
						.findFragmentByTag("bike");
				if (fragment == null) {
					fragment = new BikeFragment();
				}
				fragmentManager.beginTransaction()
						.replace(R.id.content, fragment, "bike").commit();
		}else if("vote".equals(key)) {
			// Vote follows the news pattern with mViewPager7, MainActivity.voteList,
			// VoteViewPagerFragmentAdapter and VoteCallBack.
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						int currentPostion = mViewPager7
								.getCurrentItem();
						VoteViewPagerFragmentAdapter demoFragmentAdapter = new VoteViewPagerFragmentAdapter(
								MainActivity.mActivity.getFragmentManager(), true, null,
								MainActivity.voteList);
						mViewPager7.setOffscreenPageLimit(0);
						mViewPager7.setAdapter(demoFragmentAdapter);
						mViewPager7.setOnPageChangeListener(onPageChangeListener);
						mViewPager7.setCurrentItem(currentPostion,true);
					}
				});
			 // "vote" sets index 10.
			 if(MainActivity.index == 10){
       		((MainActivity) getActivity()).getSlidingMenu().toggle();
       		return true;
       	}
			 MainActivity.index = 10;
			// The cached list is reused when it has entries; otherwise VoteCallBack finishes the
			// switch after the request.
			if(!MainActivity.voteList.isEmpty()) {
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
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.voteList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
							.setTabListener(tabListener));
				}
				VoteViewPagerFragmentAdapter demoFragmentAdapter = new VoteViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.voteList);
				mViewPager7.setOffscreenPageLimit(0);
				mViewPager7.setAdapter(demoFragmentAdapter);
				mViewPager7.setOnPageChangeListener(onPageChangeListener);
				mViewPager7.setCurrentItem(0);
			} else {
				myDialog = CommonUtil.createLoadingDialog(
						MainActivity.mActivity, "加载中...");
				myDialog.show();
				HttpUtil.getInstance().execute(Constants.URL_VOTE, null, "POST",
						new TypeReference<List<CategoryMore>>() {

						}, new VoteCallBack());
			}
		} else if("setting".equals(key)) {
			// Setting uses index 11 and tag setting, and hides discloseBtn the same way bike does.
			setTitle("设置");
			discloseBtn.setVisibility(View.INVISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
						SettingFragment  setting = new SettingFragment ();
						fragmentManager.beginTransaction().replace(R.id.content, setting).commit();						
					}
				});				
			// A repeat tap keeps the current SettingFragment and only closes the menu.
			if(MainActivity.index == 11){
      		((MainActivity) getActivity()).getSlidingMenu().toggle();
      		return true;
      	}			 
			 MainActivity.index = 11;
			 getActivity().invalidateOptionsMenu();
			 ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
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
				FragmentManager fragmentManager = ((MainActivity) getActivity())
						.getFragmentManager();
				// The same lookup-or-create step as bike, using tag setting.
				SettingFragment fragment = (SettingFragment) fragmentManager
						.findFragmentByTag("setting");
				if (fragment == null) {
					fragment = new SettingFragment();
				}
				fragmentManager.beginTransaction()
						.replace(R.id.content, fragment, "setting").commit();
		}else if("account".equals(key)) {
			// Account uses index 12 and tag account. Unlike setting, it keeps discloseBtn visible,
			// and the button reopens a fresh AccountFragment.
			setTitle("账号");
			discloseBtn.setVisibility(View.VISIBLE);
	         discloseBtn.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
						AccountFragment  account = new AccountFragment ();
						fragmentManager.beginTransaction().replace(R.id.content, account).commit();						
					}
				});					
			if(MainActivity.index == 12){
      		((MainActivity) getActivity()).getSlidingMenu().toggle();
      		return true;
      	}			 
			 MainActivity.index = 12;
			 getActivity().invalidateOptionsMenu();
			 ((MainActivity)getActivity()).getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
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
				FragmentManager fragmentManager = ((MainActivity) getActivity())
						.getFragmentManager();
				// An AccountFragment still held by the FragmentManager under this tag is reused,
				// so its state survives a switch away and back.
				AccountFragment fragment = (AccountFragment) fragmentManager
						.findFragmentByTag("account");
				if (fragment == null) {
					fragment = new AccountFragment();
				}
				fragmentManager.beginTransaction()
						.replace(R.id.content, fragment, "account").commit();
		}else if("scan".equals(key)) {
			 // Scan leaves the index, pagers and tabs unchanged; only lastIndex was updated above.
			 Intent qr_intent = new Intent();				
			 qr_intent.setClass(MainActivity.mActivity, MipcaActivityCapture.class);
			 // With FLAG_ACTIVITY_CLEAR_TOP, if the capture activity is already in the task, the
			 // activities above it are closed instead of a second copy being started.
			 qr_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 MainActivity.mActivity.startActivity(qr_intent);
		}

        ((MainActivity) getActivity()).getSlidingMenu().toggle();
        // Every path without an early return reaches this point. The toggle closes the open menu,
        // even while a fetch is still loading.
        return false;
	}
	 /**
     * 得到当前SlideingMenu对象
     */
    private SlidingMenu getSlidingMenu() {
        // Reads the menu from the static MainActivity.mActivity, not getActivity(), so the page
        // listener gets it the same way.
        return MainActivity.mActivity.getSlidingMenu();
    }
	/**
	 * 新闻分类回调
	 */
	class NewsCallBack implements Callback<List<CategoryMore>> {
		/**
		 * Runs when the news request completes. myDialog was set before the request started, so it
		 * is not null here. The method does not look at MainActivity.index, so on success it shows
		 * the news pager even if another section was chosen in the meantime.
		 */
		public void execute(List<CategoryMore> newsList) {
			// Closes the dialog shown by the tap that began a fetch; isShowing skips the call when
			// the dialog has already closed.
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// Only null counts as failure. The list is cached on MainActivity only on success, so
			// after a failure the next news tap finds the list empty and fetches again.
			if (newsList != null) {
				setTitle("新闻");
				MainActivity.newsList = newsList;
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
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.newsList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName())
                            .setTabListener(tabListener));
				}
				ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.newsList);
				mViewPager.setOffscreenPageLimit(0);
				mViewPager.setAdapter(demoFragmentAdapter);
				mViewPager.setOnPageChangeListener(onPageChangeListener);
				mViewPager.setCurrentItem(0);
			} else {
				// Restoring the index means a later news tap is not treated as a repeat and goes
				// on to fetch; the alert's back listener does nothing.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(
						MainActivity.mActivity, "新闻分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {

							@Override
							public void back(String name) {
								
							}
							
						});
				confirmDialog.show();
			}
		}		
	}

	/**
	 * 直播分类回调
	 */
	class LiveCallBack implements Callback<List<CategoryMore>> {
		/**
		 * Works like NewsCallBack for the live section: success caches liveList and shows
		 * mViewPager6 from its first channel, and null restores lastIndex.
		 */
		public void execute(List<CategoryMore> liveList) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// The stored list replaces the static field the live branch checks, so live taps from
			// another section reuse it instead of fetching.
			if (liveList != null) {
				setTitle("直播");
				MainActivity.liveList = liveList;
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
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.liveList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName()).setTabListener(tabListener));
				}
				LiveViewPagerFragmentAdapter demoFragmentAdapter = new LiveViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.liveList);
				mViewPager6.setOffscreenPageLimit(0);
				mViewPager6.setAdapter(demoFragmentAdapter);
				mViewPager6.setOnPageChangeListener(onPageChangeListener);
				mViewPager6.setCurrentItem(0);
			} else {
				// Putting the index back lets the next live tap get past its index == 2 check and
				// retry the fetch.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(
						MainActivity.mActivity, "直播分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {

					@Override
					public void back(String name) {
						
					}
					
				});
				confirmDialog.show();
			}
		}		
	}
	
	/**
	 * 点播分类回调
	 */
	class MovieCallBack implements Callback<List<CategoryMore>> {
		/**
		 * Finishes the movie switch: it closes the dialog, caches movieList and fills the tabs and
		 * mViewPager2, or on null restores lastIndex and shows a failure alert.
		 */
		public void execute(List<CategoryMore> movieList) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (movieList != null) {
				setTitle("点播");
				// Cached before the tabs are built, because the loop and the adapter below read
				// MainActivity.movieList rather than the parameter.
				MainActivity.movieList = movieList;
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
				
				getActivity().invalidateOptionsMenu();
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.movieList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName()).setTabListener(tabListener));
				}
				MovieViewPagerFragmentAdapter demoFragmentAdapter = new MovieViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.movieList);
				mViewPager2.setOffscreenPageLimit(0);
				mViewPager2.setAdapter(demoFragmentAdapter);
				mViewPager2.setOnPageChangeListener(onPageChangeListener);
				mViewPager2.setCurrentItem(0);
			} else {
				// Without this step, index would stay at 3 and a later movie tap would only close
				// the menu.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(
						MainActivity.mActivity, "点播分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {

					@Override
					public void back(String name) {
						
					}
					
				});
				confirmDialog.show();
			}
		}		
	}
	/**
	 * 图集分类回调
	 */
	class PicCallBack implements Callback<List<CategoryMore>> {
		/**
		 * Finishes the picture switch on mViewPager4, the same way MovieCallBack does.
		 */
		public void execute(List<CategoryMore> picList) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (picList != null) {
				setTitle("图集");
				// Once stored here, the picture branch's isEmpty check passes on later entries,
				// and the disclose action rebuilds from this list.
				MainActivity.picList = picList;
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
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.picList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName()).setTabListener(tabListener));
				}
				PictureViewPagerFragmentAdapter demoFragmentAdapter = new PictureViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                                MainActivity.picList);
				mViewPager4.setOffscreenPageLimit(0);
				mViewPager4.setAdapter(demoFragmentAdapter);
				mViewPager4.setOnPageChangeListener(onPageChangeListener);
				mViewPager4.setCurrentItem(0);
			} else {
				// On failure the index returns to the section shown before the picture tap, and an
				// alert reports the error.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(
						MainActivity.mActivity, "图片分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {

					@Override
					public void back(String name) {
						
					}
					
				});
				confirmDialog.show();
			}
		}		
	}
	/**
	 * 投票分类回调
	 */
	class VoteCallBack implements Callback<List<CategoryMore>> {
		/**
		 * Finishes the vote switch on mViewPager7: success caches voteList, and null restores
		 * lastIndex.
		 */
		public void execute(List<CategoryMore> voteList) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			// The stored list is read back through MainActivity.voteList for the tabs and the
			// adapter, so both see the same entries in the same order.
			if (voteList != null) {
				setTitle("投票");
				MainActivity.voteList = voteList;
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
				ActionBar actionBar = MainActivity.mActivity.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				actionBar.removeAllTabs();
				for (CategoryMore category : MainActivity.voteList) {
					actionBar.addTab(actionBar.newTab()
							.setText(category.getChannelName()).setTabListener(tabListener));
				}
				VoteViewPagerFragmentAdapter demoFragmentAdapter = new VoteViewPagerFragmentAdapter(
						MainActivity.mActivity.getFragmentManager(), true, null,
                        MainActivity.voteList);
				mViewPager7.setOffscreenPageLimit(0);
				mViewPager7.setAdapter(demoFragmentAdapter);
				mViewPager7.setOnPageChangeListener(onPageChangeListener);
				mViewPager7.setCurrentItem(0);
			} else {
				// Restores the index so that the index == 10 check in the vote branch does not
				// block a retry.
				MainActivity.index = lastIndex;
				MyConfirmDialog confirmDialog = new MyConfirmDialog(
						MainActivity.mActivity, "投票分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {

					@Override
					public void back(String name) {
						
					}
					
				});
				confirmDialog.show();
			}
		}		
	}
	
	
	
	  /**
	   * Finishes the eduction switch on mViewPager8 with the plain ViewPagerFragmentAdapter, and
	   * handles the dialog and a null result the same way as the other callbacks.
	   */
	  class EductionCallBack implements Callback<List<CategoryMore>> {
	        public void execute(List<CategoryMore> eductionList) {
	            if (myDialog.isShowing()) {
	                myDialog.dismiss();
	            }
	            // A non-null result is stored in MainActivity.eductionlList, the field the
	            // eduction branch checks and its disclose action reads.
	            if (eductionList != null) {
	                setTitle("通川教育");
	                MainActivity.eductionlList = eductionList;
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
                    ActionBar actionBar = MainActivity.mActivity.getActionBar();
                    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                    actionBar.removeAllTabs();
                    
                    for (CategoryMore category : MainActivity.eductionlList) {
                        actionBar.addTab(actionBar.newTab().setText(
                                category.getChannelName()).setTabListener(tabListener));
                    }
                    
                    ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(
                            MainActivity.mActivity.getFragmentManager(), true, null,
                            MainActivity.eductionlList);
                    mViewPager8.setOffscreenPageLimit(0);
                    mViewPager8.setAdapter(demoFragmentAdapter);
                    mViewPager8.setOnPageChangeListener(onPageChangeListener);
                    mViewPager8.setCurrentItem(0);
	            } else {
	                // The failure path returns the index to lastIndex, so a later eduction tap
	                // passes its index == 5 check and requests the list again.
	                MainActivity.index = lastIndex;
	                MyConfirmDialog confirmDialog = new MyConfirmDialog(
	                        MainActivity.mActivity, "通川教育分类信息获取失败！", "确定",
	                        new MyConfirmDialog.OnConfirmDialogListener() {

	                            @Override
	                            public void back(String name) {

	                            }

	                        });
	                confirmDialog.show();
	            }
	        }
	    }

}
