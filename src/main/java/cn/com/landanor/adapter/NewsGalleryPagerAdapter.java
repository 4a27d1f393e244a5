/*
 * Feeds the home carousel. Each IndexListBean becomes one BannerFragment page that gets only its
 * photo, sent through arguments, and shows it with the shared ImageLoader.
 * FragmentStatePagerAdapter can destroy and rebuild pages, so the photo travels in a Bundle, which
 * survives recreation, rather than in a field.
 */
package cn.com.landanor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.landanor.R;
import cn.com.landanor.model.IndexListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播：每条轮播一页，显示其图片（点击由MainFragment的ChildViewPager处理）
 */
public class NewsGalleryPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Kept by reference: the page count follows its size, so after changing it call
	 * notifyDataSetChanged.
	 */
	List<IndexListBean> list;

	public NewsGalleryPagerAdapter(FragmentManager fm, List<IndexListBean> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		BannerFragment fragment = new BannerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("photo", list.get(position).getPhoto());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Static, and reads only its arguments, so the framework can rebuild it with the no-argument
	 * constructor.
	 */
	public static class BannerFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = (ImageView) inflater.inflate(R.layout.banner_item, container, false);
			// A null or empty photo and a failed load both show logo2. RGB_565 uses 2 bytes per
			// pixel instead of 4, and disk caching avoids fetching again when a page is rebuilt.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo2)
				.showImageOnFail(R.drawable.logo2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(getArguments().getString("photo"), image, options);
			return image;
		}
	}
}
