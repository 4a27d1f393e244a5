/*
 * Pages one ChannelFragment per channel; tapping an item opens VoteDetailActivity with a VoteBean
 * and the vote flag.
 */
package cn.com.landanor.adapter;

import android.app.FragmentManager;

import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 频道页适配器，条目按"vote"打开
 */
public class VoteViewPagerFragmentAdapter extends ViewPagerFragmentAdapter {

	public VoteViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm, list, "vote");
	}
}
