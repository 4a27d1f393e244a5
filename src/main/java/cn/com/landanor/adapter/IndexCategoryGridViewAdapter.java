/*
 * Binds map items to grid cells that show an image and a title, read from each map's "photo" and
 * "title" keys. Each cell's views are cached in a MyView tag. Images load through the shared
 * Universal Image Loader instance with options that show icon7 for an empty address or a failed
 * load, decode as RGB_565 and cache on disk. updateListView replaces the whole data list and
 * refreshes the grid.
 */
package cn.com.landanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landanor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 首页各分类索引的GridView适配器
 * 
 */
public class IndexCategoryGridViewAdapter extends BaseAdapter {

	/**
	 * Every element must be a HashMap of String to String, because getItem casts each one and any
	 * other type throws ClassCastException.
	 */
	List<Object> items;
	Context context;

	DisplayImageOptions options;
	ImageLoader imageLoader;

	class MyView {
		ImageView imageView;
		TextView titleView;
	}

	public IndexCategoryGridViewAdapter(Context context, List<Object> list) {
		items = list;
		this.context = context;

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon7)
				.showImageOnFail(R.drawable.icon7)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.build();

		// 加载图片
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public HashMap<String, String> getItem(int position) {
		return (HashMap<String, String>) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MyView tag;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.index_category_gridview_item, null);
			tag = new MyView();
			tag.imageView = (ImageView) v
					.findViewById(R.id.index_category_photo);
			tag.titleView = (TextView) v.findViewById(R.id.index_category_title);
			v.setTag(tag);
		} else {
			tag = (MyView) v.getTag();
		}

		// 赋值
		String imageUrl = getItem(position).get("photo");
		String title = getItem(position).get("title");

		// 根据imgUrl加载图片
		if (!"".equals(imageUrl)) {
			// A missing "photo" key gives null, which is not "" and goes to displayImage, where
			// the options' empty-address image icon7 applies; only an empty string takes the logo2
			// branch.
			imageLoader.displayImage(imageUrl, tag.imageView, options);
		} else {
			// A recycled cell drops the picture of the item it showed before.
			imageLoader.cancelDisplayTask(tag.imageView);
			// Cancelling first keeps a still-pending load for the earlier item from landing on top
			// of logo2.
			tag.imageView.setImageResource(R.drawable.logo2);
		}

		tag.titleView.setText(title);
		return v;
	}

	// 修改数据源,刷新列表
	public void updateListView(List<Object> list) {
		// Keeps the given list itself with no copy; a null list makes getCount throw.
		items = list;
		notifyDataSetChanged();
	}
}
