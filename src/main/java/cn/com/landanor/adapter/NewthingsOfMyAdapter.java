/*
 * Uses NewthingsAdapter unchanged for the user's own lists and passes every argument straight
 * through, so any row change there applies here too.
 */
package cn.com.landanor.adapter;

import android.content.Context;

import cn.com.landanor.model.NewthingsBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的爆料、我有话说列表的适配器，与NewthingsAdapter相同
 */
public class NewthingsOfMyAdapter extends NewthingsAdapter {

	public NewthingsOfMyAdapter(Context context, List<NewthingsBean> topList, List<NewthingsBean> list,
			PullToRefreshListView listView) {
		super(context, topList, list, listView);
	}
}
