/*
 * Pages one ChannelFragment per channel; items open in NewsDetailActivity with the movie flag and
 * their header and footer ads.
 */
package cn.com.landanor.adapter;

import android.app.FragmentManager;

import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 频道页适配器，条目按"movie"打开
 */
public class MovieViewPagerFragmentAdapter extends ViewPagerFragmentAdapter {

	public MovieViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm, list, "movie");
	}
}
