/*
 * Drives the tip-off list. When topList is non-empty, row 0 is a strip of slide images and every
 * later row shows list at position minus one; otherwise rows map straight onto list. Two view
 * types keep the slide row out of the recycled item views, so convertView is only reused for item
 * rows. notifyDataSetChanged(more) appends a page to list and redraws.
 */
package cn.com.landanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.model.NewthingsBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 爆料列表的适配器：有幻灯片时第0行是幻灯片，其后是条目。
 * getItem(p)返回list.get(p)不偏移：列表的下拉头占ListView第0位，片段再把点击位置减一，
 * 两者合起来正好指向被点的条目。
 */
public class NewthingsAdapter extends BaseAdapter {

	Context context;
	List<NewthingsBean> topList;
	List<NewthingsBean> list;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public NewthingsAdapter(Context context, List<NewthingsBean> topList, List<NewthingsBean> list,
			PullToRefreshListView listView) {
		this.context = context;
		this.topList = topList;
		this.list = list;
		options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.logo2)
			.showImageOnFail(R.drawable.logo2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Checked on every call, so the slide row appears or goes away as topList changes between
	 * redraws.
	 */
	boolean hasTop() {
		return topList != null && !topList.isEmpty();
	}

	@Override
	public int getCount() {
		// Example: 3 slides and 10 items give 11 rows, while no slides and 10 items give 10.
		return list.size() + (hasTop() ? 1 : 0);
	}

	@Override
	public NewthingsBean getItem(int position) {
		// A position past the end of list returns null instead of throwing.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the slide row and type 0 an item row; getViewTypeCount must stay 2 to match.
		return hasTop() && position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 幻灯片行：每张幻灯片一张图
		if (getItemViewType(position) == 1) {
			// Built fresh each time and never recycled. Each image has width 0 and weight 1, so
			// the slides share the row's width equally.
			LinearLayout slides = new LinearLayout(context);
			// Turns 120 dp into pixels: at density 2.0 this gives 240.
			int height = (int) (120 * context.getResources().getDisplayMetrics().density);
			for (NewthingsBean bean : topList) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				slides.addView(image, new LinearLayout.LayoutParams(0, height, 1));
				imageLoader.displayImage(bean.getPhoto(), image, options);
			}
			return slides;
		}
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.newthings_item, null);
		}
		// Skips the slide row: with slides, row 1 shows list.get(0); without them, row 0 does.
		NewthingsBean bean = list.get(hasTop() ? position - 1 : position);
		((TextView) v.findViewById(R.id.newthings_item_title)).setText(bean.getTitle());
		((TextView) v.findViewById(R.id.newthings_item_time)).setText(bean.getTime());
		((TextView) v.findViewById(R.id.newthings_item_content)).setText(bean.getContent());
		imageLoader.displayImage(bean.getPhoto(), (ImageView) v.findViewById(R.id.newthings_item_photo), options);
		return v;
	}

	/** 加载更多：追加下一页 */
	public void notifyDataSetChanged(List<NewthingsBean> more) {
		// Appends to the same list object the caller passed in, so the caller's list grows too.
		list.addAll(more);
		notifyDataSetChanged();
	}
}
