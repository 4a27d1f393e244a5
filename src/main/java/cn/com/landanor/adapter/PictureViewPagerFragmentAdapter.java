/*
 * Pages one ChannelFragment per channel; tapping an item opens PictureDetailActivity with the
 * item's NewsBean.
 */
package cn.com.landanor.adapter;

import android.app.FragmentManager;

import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 频道页适配器，条目按"picture"打开
 */
public class PictureViewPagerFragmentAdapter extends ViewPagerFragmentAdapter {

	public PictureViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		super(fm, list, "picture");
	}
}
