/*
 * Pages one ChannelFragment per channel in the list; items open in NewsDetailActivity carrying the
 * "music" flag.
 */
package cn.com.landanor.adapter;

import android.app.FragmentManager;

import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 频道页适配器，条目按"music"打开
 */
public class MusicViewPagerFragmentAdapter extends ViewPagerFragmentAdapter {

	public MusicViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm, list, "music");
	}
}
