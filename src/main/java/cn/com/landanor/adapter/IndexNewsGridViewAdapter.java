/*
 * Binds news entries to grid cells that show a title and a picture, read from each entry's
 * getTitle and getPhoto. Cell views are inflated from index_news_gridview_item and cached in a
 * MyView tag. Pictures come from the shared Universal Image Loader instance, which falls back to
 * logo2 for an empty address or a failed load, decodes as RGB_565 and caches on disk.
 * updateListView replaces the backing list and triggers a redraw.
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
import cn.com.landanor.model.IndexListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页新闻的GridView的适配器
 *
 */
public class IndexNewsGridViewAdapter extends BaseAdapter {

	List<IndexListBean> items;

	Context context;

	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	class MyView {
		ImageView imageView;
		TextView titleView;
	}

	public IndexNewsGridViewAdapter(Context context, List<IndexListBean> list) {
		items = list;
		this.context = context;

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.logo2) 
			.showImageOnFail(R.drawable.logo2)
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.cacheOnDisk(true)	
			.build();
		
		// 加载图片
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// No null guard: the constructor stores the list as given, so a null list throws here.
		return items.size();
	}

	@Override
	public IndexListBean getItem(int position) {
		return items.get(position);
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
			v = LayoutInflater.from(context).inflate(R.layout.index_news_gridview_item, null);
			tag = new MyView();
			tag.titleView = (TextView) v.findViewById(R.id.index_news_title);
			tag.imageView = (ImageView) v.findViewById(R.id.index_news_img);
			v.setTag(tag);
		} else {
			tag = (MyView) v.getTag();
		}
	 	
		// 赋值
		String title = getItem(position).getTitle();
		String imageUrl = getItem(position).getPhoto();
		// 根据imgUrl加载图片
		if (!"".equals(imageUrl)) {
			// null is not "", so a null photo takes this branch, and the empty-address option then
			// shows logo2.
			imageLoader.displayImage(imageUrl, tag.imageView, options);
		} else {
			// A recycled cell drops the picture of the item it showed before.
			imageLoader.cancelDisplayTask(tag.imageView);
			// Without the cancel, a slow load started for this cell's earlier entry could replace
			// logo2 after it is set.
			tag.imageView.setImageResource(R.drawable.logo2);
		}
		tag.titleView.setText(title);
		return v;
	}
	
	// 修改数据源,刷新列表
	public void updateListView(List<IndexListBean> list) {
		// The new list is used directly, without a copy.
		items = list;
		notifyDataSetChanged();
	}
}
