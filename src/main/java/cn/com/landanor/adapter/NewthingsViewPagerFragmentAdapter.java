/*
 * Gives the tip-off screen exactly two pages, making a new fragment for each request. The list
 * argument does not affect the pages, and the count is fixed at 2.
 */
package cn.com.landanor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.com.landanor.fragment.NewthingsChildFragment;
import cn.com.landanor.fragment.NewthingsOfMyFragment;
import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 爆料：第0页我的爆料，第1页我要爆料（与标签顺序一致）
 */
public class NewthingsViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

	public NewthingsViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 gets NewthingsChildFragment, so getCount has to stay equal to
		// the number of tabs.
		return position == 0 ? new NewthingsOfMyFragment() : new NewthingsChildFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
