/*
 * Builds the fixed home grid cells from NAMES, one map per name, with the name under "title" and
 * the same icon under "photo".
 */
package cn.com.landanor.adapter;

import android.content.Context;

import cn.com.landanor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页九宫格的适配器，顺序与MainFragment.onItemClick一致
 */
public class HomeGridAdapter extends IndexCategoryGridViewAdapter {

	static final String[] NAMES = { "新闻", "直播", "点播", "阳光政务", "微达州", "爆料", "图片集", "美食订餐", "通川教育" };

	public HomeGridAdapter(Context context) {
		super(context, new ArrayList<Object>());
		for (String name : NAMES) {
			HashMap<String, String> cell = new HashMap<String, String>();
			cell.put("photo", "drawable://" + R.drawable.icon7);
			cell.put("title", name);
			items.add(cell);
		}
	}
}
