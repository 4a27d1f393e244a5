/*
 * Hosts the main screen: a sliding menu beside a content area, under a custom action bar. The
 * bar's menu icon toggles the menu, and other classes set its title through setActionTitle. On a
 * fresh start it puts MenuFragment in the menu frame and MainFragment in the content area. The
 * static fields hold the newest instance, the current category and the per-category channel lists,
 * so every instance shares them for the life of the process.
 */
package cn.com.landanor.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.fragment.MainFragment;
import cn.com.landanor.fragment.MenuFragment;
import cn.com.landanor.model.CategoryMore;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：侧边菜单（MenuFragment）加内容区（开始为首页 MainFragment），以及各分类的 ViewPager。
 */
public class MainActivity extends Activity {

	/**
	 * Set in onCreate to the most recently created instance, and nothing in this class clears it.
	 */
	public static MainActivity mActivity = null;
	/** 当前分类 */
	public static int index = 0;
	public static int flag = 0;
	/** 各分类的频道列表，取到后供以后复用 */
	public static List<CategoryMore> newsList = new ArrayList<CategoryMore>();
	/**
	 * Like newsList, these are static, so every instance shares them and they outlive any one
	 * activity.
	 */
	public static List<CategoryMore> liveList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> movieList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> picList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> voteList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> soundList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> foodList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> hotelList = new ArrayList<CategoryMore>();
	public static List<CategoryMore> eductionlList = new ArrayList<CategoryMore>();

	/**
	 * Taken from the layout rather than created here; getSlidingMenu hands it to other classes.
	 */
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu and the home look the pagers up through mActivity, so the layout is set first.
		mActivity = this;
		setContentView(R.layout.main_frame);
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenumain);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.title_layout);
		// The menu icon lives in the custom title view, so its listener can only be attached after
		// setCustomView.
		actionBar.getCustomView().findViewById(R.id.menuImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		// setActionTitle reads the custom view, which must already be set, as it is just above.
		setActionTitle(getString(R.string.app_name));
		// Only on a fresh start: after recreation the FragmentManager restores the fragments it
		// already had, and replacing them again would throw that state away.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new MenuFragment())
					.replace(R.id.content, new MainFragment()).commit();
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setActionTitle(String title) {
		((TextView) getActionBar().getCustomView().findViewById(R.id.actionTitle)).setText(title);
	}
}
