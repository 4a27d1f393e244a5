/*
 * Gives the government-affairs screen exactly two pages, making a new fragment for each request.
 * The list argument does not affect them, and the count is fixed at 2.
 */
package cn.com.landanor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.com.landanor.fragment.SunshineChildFragment;
import cn.com.landanor.fragment.SunshineOfMyFragment;
import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 阳光政务：第0页正在问，第1页我有话说（与标签顺序一致）
 */
public class SunshineViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

	public SunshineViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 gets SunshineOfMyFragment, so getCount has to match the tab
		// count.
		return position == 0 ? new SunshineChildFragment() : new SunshineOfMyFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
