/*
 * Pages one ChannelFragment per channel in the list; tapping an item hands it to JmdActivity's
 * starter.
 */
package cn.com.landanor.adapter;

import android.app.FragmentManager;

import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 频道页适配器，条目按"live"打开
 */
public class LiveViewPagerFragmentAdapter extends ViewPagerFragmentAdapter {

	public LiveViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm, list, "live");
	}
}
