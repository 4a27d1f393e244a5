/*
 * Makes one ChannelFragment page per CategoryMore in list, and tells each page which kind of
 * screen its items open. The public constructor fixes the kind to "news"; subclasses choose
 * another kind through the protected constructor.
 */
package cn.com.landanor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import cn.com.landanor.fragment.ChannelFragment;
import cn.com.landanor.model.CategoryMore;

import java.util.List;

/**
 * 分类频道的ViewPager适配器：每个频道一页，页面按kind（news、live、movie、music、picture、vote）打开条目。
 * 调用处的第二、三个参数（true、null）不使用。
 */
public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

	/**
	 * Kept by reference, so the page count follows the list's current size.
	 */
	List<CategoryMore> list;
	String kind;

	public ViewPagerFragmentAdapter(FragmentManager fm, boolean b, Object o, List<CategoryMore> list) {
		this(fm, list, "news");
	}

	protected ViewPagerFragmentAdapter(FragmentManager fm, List<CategoryMore> list, String kind) {
		super(fm);
		this.list = list;
		this.kind = kind;
	}

	@Override
	public Fragment getItem(int position) {
		// A kind other than live, picture or vote makes ChannelFragment open items in
		// NewsDetailActivity.
		return ChannelFragment.newInstance(list.get(position), kind);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
