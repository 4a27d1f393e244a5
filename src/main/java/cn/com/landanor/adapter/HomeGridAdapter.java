package cn.com.landanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.landanor.R;

/**
 * 首页九宫格的适配器，顺序与MainFragment.onItemClick一致
 */
public class HomeGridAdapter extends BaseAdapter {

	static final String[] NAMES = { "新闻", "直播", "点播", "阳光政务", "微达州", "爆料", "图片集", "美食订餐", "通川教育" };

	Context context;

	public HomeGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public String getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.index_category_gridview_item, null);
		}
		((ImageView) v.findViewById(R.id.index_category_photo)).setImageResource(R.drawable.icon7);
		((TextView) v.findViewById(R.id.index_category_title)).setText(NAMES[position]);
		return v;
	}
}
