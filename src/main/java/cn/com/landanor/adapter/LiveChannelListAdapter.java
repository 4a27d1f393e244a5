/*
 * Lists Jmd programme entries, showing each entry's start time (formatted by
 * CommonUtils.convertHourMinute) and its name. One selection is kept as a start-time string rather
 * than a position. setSelectedDate stores that string and redraws the list. Each row whose
 * start_time equals it shows the check view and a selected name, so two entries with the same
 * start time would both look selected.
 */
package cn.com.landanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.entity.Jmd;
import cn.com.landanor.util.CommonUtils;

import java.util.ArrayList;

/**
 * 直播频道列表适配器
 * 
 * <p>
 * 实现单选模式
 */
public class LiveChannelListAdapter extends BaseAdapter {
	
	private static final String TAG = "LiveChannelListAdapter";
	
	private Context mContext;
	private ArrayList<Jmd> mJmds;
	/**
	 * Start time of the selected entry; null until setSelectedDate is called, and then no row
	 * shows as selected.
	 */
	private String mSelectedJmDate;
	private LayoutInflater mInflater;

	public LiveChannelListAdapter(Context context, ArrayList<Jmd> jmds) {
		this.mContext = context;
		this.mJmds = jmds;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
		return mJmds == null ? 0 : mJmds.size();
	}

	@Override
	public Jmd getItem(int position) {
		return mJmds == null ? null : mJmds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (mJmds == null ||
		    mJmds.isEmpty() ||
		    mJmds.size() <= position) {
			return null;
		}

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_channel_list_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.statusChk = (CheckedTextView) convertView.findViewById(R.id.status_chk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// init view
		Jmd jmd = mJmds.get(position);
		holder.timeTv.setText(CommonUtils.convertHourMinute(jmd.getStart_time()));
		holder.nameTv.setText(jmd.getName());
		
		String startTime = jmd.getStart_time();
		// Compared by exact string equality with the raw start_time, not the formatted hour and
		// minute shown in the row.
		if (!CommonUtils.isNull(mSelectedJmDate) &&
		     mSelectedJmDate.equals(startTime)) {
			holder.statusChk.setVisibility(View.VISIBLE);
			holder.statusChk.setSelected(true);
			holder.nameTv.setSelected(true);
		} else {
			// INVISIBLE keeps the check view's space, so selected and unselected rows keep the
			// same layout.
			holder.statusChk.setVisibility(View.INVISIBLE);
			holder.nameTv.setSelected(false);
		}

		return convertView;
	}

	/**
	 * Passing the start_time of the third entry marks that row after the redraw, and every other
	 * row clears.
	 */
	public void setSelectedDate(String dateString) {
		this.mSelectedJmDate = dateString;
		notifyDataSetChanged();
	}

	// ViewHolder
	private class ViewHolder {
		TextView timeTv;
		TextView nameTv;
		CheckedTextView statusChk;
	}
}
