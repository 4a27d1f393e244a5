/*
 * Pages a picture set one image per page. Each page is a PictureDetailViewFragment that gets its
 * ImageBean and the set's shared title through arguments. It uses the support v4 fragment classes,
 * unlike the v13 pagers here, so it needs a support FragmentManager.
 */
package cn.com.landanor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.landanor.fragment.PictureDetailViewFragment;
import cn.com.landanor.model.ImageBean;

import java.util.List;

/**
 * 图集详情：每张图片一页
 */
public class PictureDetailViewAdapter extends FragmentStatePagerAdapter {

	List<ImageBean> pics;
	String title;

	public PictureDetailViewAdapter(FragmentManager fm, List<ImageBean> pics, String title) {
		super(fm);
		this.pics = pics;
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		PictureDetailViewFragment fragment = new PictureDetailViewFragment();
		Bundle bundle = new Bundle();
		// Passed as Serializable, so the page can be rebuilt from its arguments after the
		// framework destroys it.
		bundle.putSerializable("imageBean", pics.get(position));
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return pics.size();
	}
}
