/*
 * Feeds comment beans to a list view, showing each comment's username, time and content in one
 * row. Each row view is inflated once and reused, with its text views cached in a ViewHolder tag.
 * notifyDataSetChanged(List) appends a further batch before refreshing, so more comments load
 * without replacing the ones already shown.
 */
package cn.com.landanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.model.CommentBean;
import cn.com.landanor.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;

	private List<CommentBean> mList = new ArrayList<CommentBean>();

	private LayoutInflater mInflator;

	public CommentAdapter(Context pContext, List<CommentBean> list) {
		this.mContext = pContext;
		// When ListUtil.isNotEmpty accepts the list, the caller's own list object is kept and
		// later appends change it too; otherwise the empty ArrayList stays, so mList is not null
		// for appends.
		if (ListUtil.isNotEmpty(list)) {
			this.mList = list;
		}
		this.mInflator = LayoutInflater.from(this.mContext);

	}

	public List<CommentBean> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 rows.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends instead of replacing: 10 comments plus a batch of 10 gives 20 rows.
	 */
	public void notifyDataSetChanged(List<CommentBean> list) {
		mList.addAll(list);
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflator.inflate(
					R.layout.comment_list_item_layout, null);
			holder = new ViewHolder();
			holder.downLayout = (LinearLayout) convertView
					.findViewById(R.id.downLayout);
			holder.downTextViewTitle = (TextView) convertView
					.findViewById(R.id.downTextViewTitle);
			holder.downTextViewTime = (TextView) convertView
					.findViewById(R.id.downTextViewTime);
			holder.downTextViewContent = (TextView) convertView
					.findViewById(R.id.downTextViewContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentBean commentBean = mList.get(position);

		// initializeView
		{
			// Set on every bind, so a reused row is always shown.
			holder.downLayout.setVisibility(LinearLayout.VISIBLE);
			holder.downTextViewTitle.setText(commentBean.getUsername());
			holder.downTextViewTime.setText(commentBean.getTime());
			holder.downTextViewContent.setText(commentBean.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout downLayout;
		TextView downTextViewTitle;
		TextView downTextViewTime;
		TextView downTextViewContent;
	}

}
