/*
 * Fetches a programme schedule from the URL carried by the NewsBean, groups its entries by day on
 * a background thread, and shows one tab per day with that day's entries in a ListView. The date
 * list, the day-of-week list, the per-day entry lists and the tab TextViews are kept
 * index-aligned, so a tab's tag is also the index into each of them. setNewsEntity must run before
 * onActivityCreated. Tapping an entry that has already started rewrites the live URL with that
 * entry's start and end time and hands it to the hosting JmdActivity.
 */
package cn.com.landanor.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.activity.JmdActivity;
import cn.com.landanor.adapter.LiveChannelListAdapter;
import cn.com.landanor.entity.BaseEntity;
import cn.com.landanor.entity.Jmd;
import cn.com.landanor.entity.Response;
import cn.com.landanor.listener.RequestCompleteListener;
import cn.com.landanor.model.NewsBean;
import cn.com.landanor.net.RequestUtils;
import cn.com.landanor.util.CommonUtils;
import cn.com.landanor.util.LogUtils;
import cn.com.landanor.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 新直播列表，按日期展示节目单
 */
public class NewLiveFragment extends Fragment implements RequestCompleteListener<BaseEntity>, AdapterView.OnItemClickListener {
	
	private final static String TAG = "NewLiveFragment";
	
	/*********************Fields**************/
	private String mLivePath = "";
	/**
	 * Set in onAttach and used as context, for the UI thread, and as the JmdActivity that receives
	 * channel switches.
	 */
	private Activity mActivity;
	private NewsBean mEntity;
	
	/**
	 * dateDisplay appends one inflated date item per entry of mDateList here.
	 */
	private LinearLayout mDateContainer;
	private HorizontalScrollView mHorizontalScrollView;
	private ListView mListView;
	private String mJmdUrl;
	
	/****************Datas***************/
	/** 节目单对象，只是保存返回的节目单的对象 */
	private ArrayList<Jmd> mJmds = new ArrayList<Jmd>();
	/** 日期列表 */
	private ArrayList<String> mDateList = new ArrayList<String>();
	/** 日期列表对应的星期几列表 */
	private ArrayList<String> mDayOfWeekList = new ArrayList<String>();
	/** 根据日期归类的每一个节目单对象重新组装 */
	private ArrayList<ArrayList<Jmd>> mDateJmdList = new ArrayList<ArrayList<Jmd>>();
	
	/*****************状态保存的变量***************/
	/** 当前选中播放的节目的开始时间 */
	private String mSelectedJmDate;
	
	/***************Adapter*****************/
	private LiveChannelListAdapter mAdapter;
	
	/*************Listener***************/
	private SwitchChannelListener mSwitchChannelListener;
	
	public void setOnSwitchChannelListener(SwitchChannelListener listener) {
		this.mSwitchChannelListener = listener;
	}
	
	public void setNewsEntity(NewsBean entity) {
		this.mEntity = entity;
	}
	
	/***********状态变量********************/
	private boolean mIsAttached = false;
	
	/**
	 * One TextView per date tab, at the same index as mDateList, used to move the selected style.
	 */
	private ArrayList<TextView> mDateTvList = new ArrayList<TextView>();
	
	public interface SwitchChannelListener {
		// 通过这个接口切换视频
		public void onSwitchChannel(String path);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mIsAttached guards the UI update that the background grouping thread posts back.
		this.mActivity = activity;
		mIsAttached = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_live, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.i(TAG, mEntity == null ? "news is null" : mEntity.toString());
		if (mEntity != null) {
			mLivePath = mEntity.getLive_url();
			mJmdUrl = mEntity.getJmd();
		}
		// mJmdUrl comes from mEntity, so setNewsEntity has to be called before this point for a
		// request to go out.
		getJmd();
	}
	
	private void initView(View view) {
		mHorizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.channel_h_scroll);
		mDateContainer = (LinearLayout)view.findViewById(R.id.date_layout);
		mListView = (ListView)view.findViewById(R.id.list_view);
		
		initEvents();
	}
	
	private void initEvents() {
		mListView.setOnItemClickListener(this);
	}
	
	/************************请求节目单********************/
	private void getJmd() {
		// With no schedule URL no request is made and the list stays empty.
		if (!CommonUtils.isNull(mJmdUrl)) {
			// onRequestCompleteListener routes whichRequest 1 to handleJmdBack.
			RequestUtils requestUtils = new RequestUtils(mActivity, this, 1, 2);
			requestUtils.setUrl(mJmdUrl);
			requestUtils.setShowDialog(false);
			requestUtils.getData();
		}
	}
	
	/****************************请求回调************************/
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// Results that are not a Response are ignored.
		if (entity != null && entity instanceof Response) {
			Response response = (Response)entity;
			switch (whichRequest) {
			case 1:
				handleJmdBack(response);
				break;
			}
		}
	}
	/**
	 * Failures are ignored, so the schedule simply stays empty.
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {}
	
	private void handleJmdBack(Response response) {
		// The response can arrive after the fragment has gone, when its views must not be touched.
		if (isRemoving() || isDetached()) return;//当前Fragment已经不存在了
		ArrayList<Jmd> jmds = (ArrayList<Jmd>)response.getResult();
		// A null or empty result leaves the previous schedule and lists untouched.
		if (jmds != null &&  !jmds.isEmpty()) {
			mJmds = jmds;
			
			// The three lists are rebuilt from scratch for each response.
			if (mDateList != null) {
				mDateList.clear();
			}
			if (mDateJmdList != null) {
				mDateJmdList.clear();
			}
			if (mDayOfWeekList != null) {
				mDayOfWeekList.clear();
			}
			
			// 在后台线程中按日期归类
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 获得日期列表，注意去掉日期重复的，因为是时间列表转换过来的
					// format : yyyy-MM-dd hh:mm:ss
					// 注意这个日期列表的格式e.g.2014-08-25 08月25日
					String currentDate = CommonUtils.getCurrentDate();
					for (Jmd jmd : mJmds) {
						String startTime = jmd.getStart_time();
						String formatStartTime = CommonUtils.convertLiveTime(startTime);
						// Dates are compared as strings that start with a zero-padded yyyy-MM-dd,
						// so string order is date order. With today "2014-08-25 08月25日",
						// "2014-08-24 08月24日" is kept and "2014-08-26 08月26日" is dropped.
						if (!mDateList.contains(formatStartTime)) {
							// 只把当前时间之前的放进去，所以这里过滤了将来的日期
							if (currentDate.compareTo(formatStartTime) >= 0) {
								mDateList.add(formatStartTime);
							}
						}
					}
					
					// 按节目日期从高到低排序
					if (mDateList != null) {
						// Descending order puts the newest date at index 0. dateDisplay labels
						// today's date 今天 and the day before 昨天, wherever they stand.
						Collections.sort(mDateList, mDateListComparator);
					}
					
					// 把mDateList里面的日期转换成星期几,构造mDayOfWeekList
					for (String formatDate : mDateList) {
						try {
							// Parses the date back with the same pattern that dateDisplay uses.
							// dateDisplay reads mDayOfWeekList at the same index as mDateList, so
							// this relies on every date parsing.
							long time = CommonUtils.stringToLong(formatDate,
									"yyyy-MM-dd MM月dd日");
							String dayOfweek = dayOfWeek(time);
							mDayOfWeekList.add(dayOfweek);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					testPrintDateList();
					
					// 根据日期列表，获得相应的节目单列表,注意节目单列表也要排序！
					for (String date : mDateList) {
						// 这里要把这一天对应的节目单对象聚合在一起
						ArrayList<Jmd> dateJmds = new ArrayList<Jmd>();
						for (Jmd jmd : mJmds) {
							String startTime = jmd.getStart_time();
							String formatStartTime = CommonUtils.convertLiveTime(startTime);
							if (date.equals(formatStartTime)) {
								dateJmds.add(jmd);
							}
						}
						
						if (dateJmds != null) {
							Collections.sort(dateJmds, mJmdListComparator);//时间的升序排序
						}
						
						// 加进list里面供adapter使用
						mDateJmdList.add(dateJmds);
					}
					
					//回到主线程更新UI
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mIsAttached) {
								initDisplay();
							}
						}
					});
				}
			}).start();
		}
	}
	
	// 日期列表按日期降序排列
	Comparator<String> mDateListComparator = new Comparator<String>() {
		@Override
		public int compare(String date1, String date2) {
			int result = 0;
			if (!CommonUtils.isNull(date1) && !CommonUtils.isNull(date2)) {
				// 日期由高到低
				result = date2.compareTo(date1);

			}
			return result;
		}
	};
	
	/**
	 * Sorts by the start_time strings ascending. In the "yyyy-MM-dd HH:mm:ss" form this is
	 * chronological order. Entries missing a start time compare as equal.
	 */
	Comparator<Jmd> mJmdListComparator = new Comparator<Jmd>() {
		@Override
		public int compare(Jmd jmd1, Jmd jmd2) {
			int result = 0;
			if (jmd1 != null && jmd2 != null) {
				String startTime1 = jmd1.getStart_time();
				String startTime2 = jmd2.getStart_time();
				if (!CommonUtils.isNull(startTime1) && !CommonUtils.isNull(startTime2)) {
					// 注意升序排序
					result = startTime1.compareTo(startTime2);
				}
			}
			return result;
		}
	};
	
	/****************************数据回来，初始化UI****************************/
	private void initDisplay() {
		dateDisplay();
		String currentDate = CommonUtils.getCurrentDate();
		LogUtils.i(TAG, "currentDate，currentTime->" + currentDate + "," + System.currentTimeMillis());
		int size = mDateList.size();
		// Stays 0, the newest date, when today has no entries.
		int currentSelectedPos = 0;
		for (int i = 0; i < size; i ++) {
			String date = mDateList.get(i);
			if (currentDate.equals(date)) {
				currentSelectedPos = i;
				break;
			}
		}
		
		//重置点击样式
		int tvSize = mDateTvList.size();
		for (int j = 0; j < tvSize; j ++) {
			if (currentSelectedPos == j) {
				mDateTvList.get(j).setSelected(true);
			}else {
				mDateTvList.get(j).setSelected(false);
			}
		}
		
		// With no day on or before today there is no list to show.
		if (size > 0) {
			jmdListDisplay(currentSelectedPos);
		}
	}
	
	/**
	 * Scroll requests arrive as what 0 with the target row in obj. The handler runs on the looper
	 * of the thread that constructs the fragment.
	 */
	private Handler mScrollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 0:
				int pos = (Integer)msg.obj;
				mListView.setSelection(pos);
				break;
			}
		};
	};
	
	/** 显示日期栏 */
	private void dateDisplay() {
		if (mDateTvList != null) mDateTvList.clear();
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Adds 3dp on the left and 5dp on the right of each tab.
		params.setMargins(CommonUtils.dp2px(mActivity, 3), 0, CommonUtils.dp2px(mActivity, 5), 0);
		int dateSize = mDateList.size();
		String today = CommonUtils.getCurrentDate();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Formats yesterday with the same pattern as the date list so equals can match it. If
		// today is 2014-08-25, this gives "2014-08-24 08月24日".
		String yesterdayDate = new SimpleDateFormat("yyyy-MM-dd MM月dd日").format(yesterday.getTime());
		for (int i = 0; i < dateSize; i ++) {
			View view = inflater.inflate(R.layout.live_channel_date_item, null);
			TextView dateTv = (TextView)view.findViewById(R.id.date_tv);
			String actuallyDate = mDateList.get(i);
			if (actuallyDate.equals(today)) {
				// substring(10) drops the leading "yyyy-MM-dd", so "2014-08-25 08月25日" shows as 今天
				// over " 08月25日".
				dateTv.setText("今天\n" + actuallyDate.substring(10, actuallyDate.length()));
			}else if (actuallyDate.equals(yesterdayDate)) {
				dateTv.setText("昨天\n" + actuallyDate.substring(10, actuallyDate.length()));
			}else {
				dateTv.setText(mDayOfWeekList.get(i) + "\n" + actuallyDate.substring(10, actuallyDate.length()));
			}
			// The tab index is stored as its tag so the click handler can find the matching
			// per-day list and TextView.
			dateTv.setTag(i);
			dateTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tag = (Integer)v.getTag();
					jmdListDisplay(tag);//会刚好定位到满足的播放的选项
					//重置点击样式
					int tvSize = mDateTvList.size();
					for (int j = 0; j < tvSize; j ++) {
						if (tag == j) {
							mDateTvList.get(j).setSelected(true);
						}else {
							mDateTvList.get(j).setSelected(false);
						}
					}
				}
			});
			mDateTvList.add(dateTv);
			mDateContainer.addView(view, params);
		}
	}
	
	/** 
	 * for list view
	 * @param selectedPos
	 * 根据日期点选相应的直播节目列表,取对应的需要展示的列表,可做UI定位
	 */
	private void jmdListDisplay(int selectedPos) {
		// selectedPos must be a valid index of mDateJmdList, which is parallel to mDateList.
		ArrayList<Jmd> jmds = mDateJmdList.get(selectedPos);
		mAdapter = new LiveChannelListAdapter(mActivity, jmds);
		mListView.setAdapter(mAdapter);
		//每选择一个分类都需要定位到相应的当前正在播放的节目项
		int scrollToPos = 0;
		if (jmds != null && !jmds.isEmpty()) {
			int size = jmds.size();
			for (int i = 0; i < size; i ++) {
				Jmd jmd = jmds.get(i);
				String startDate = jmd.getStart_time();
				String endDate = jmd.getEnd_time();
				try {
					//需求：播放正在播放的一个节目项
					long startLong = CommonUtils.stringToLong(startDate, "yyyy-MM-dd HH:mm:ss");
					long endLong = CommonUtils.stringToLong(endDate, "yyyy-MM-dd HH:mm:ss");
					long currentLong = System.currentTimeMillis();
					if (currentLong >= startLong && currentLong <= endLong) {
						// Only changes when an airing entry is found, so otherwise the earlier
						// selection stays highlighted.
						mSelectedJmDate = startDate;//初始化播放状态
						scrollToPos = i;
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		//定位
		Message message = Message.obtain();
		message.obj = scrollToPos;
		message.what = 0;
		// Removing pending scrolls first means that after quick taps only the latest one is
		// applied. The scroll is posted 200 ms later instead of calling setSelection right away.
		mScrollHandler.removeMessages(0);
		mScrollHandler.sendMessageDelayed(message, 200);
		
		//刷新选中状态
		if (mAdapter != null) {
			mAdapter.setSelectedDate(mSelectedJmDate);
		}
	}
	
	private void testPrintDateList() {
	}
	
	/**
	 * 傳進一個longtime 獲得這個時間所在的星期幾
	 * @param time
	 * @return
	 */
	private String dayOfWeek(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes a
		// seven-entry array that starts with Sunday. For example, Monday is 2 and reads index 1.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		List<String> listWeek = Arrays.asList(mActivity.getResources().getStringArray(R.array.day_of_week_array));
		return listWeek.get(dayOfWeek - 1);
	}
	
	/*****************************处理直播频道的点击事件******************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the entry from whatever adapter is currently set, which is the selected day's
		// list.
		Jmd jmd = (Jmd)parent.getAdapter().getItem(position);
		if (jmd != null) {
			LogUtils.i(TAG, "播放的节目名称，时间->" + jmd.getName() + "," + jmd.getStart_time());
			String currentDate = CommonUtils.getCurrentDate2();
			String clickStartDate = jmd.getStart_time();
			String clickEndDate = jmd.getEnd_time();
			// String comparison with the current time from getCurrentDate2. An entry starting now
			// or later only gets a toast.
			if (clickStartDate.compareTo(currentDate) >= 0) {
				// 节目开始时间不早于当前时间，还不能播放
				LogUtils.i(TAG, "还没开始，不能播放");
				ToastUtils.displayToast(mActivity, "还没开始，不能播放");
			} else {
				//前端按照时间段，可以模拟播放直播节目和直播
				try {
					//形如 “rtsp://203.0.113.10/live.sdp” -> "rtsp://203.0.113.10/1408505265,1408508735.sdp"
					long startLong = CommonUtils.stringToLong(clickStartDate, "yyyy-MM-dd HH:mm:ss");
					long endLong = CommonUtils.stringToLong(clickEndDate, "yyyy-MM-dd HH:mm:ss");
					((JmdActivity)mActivity).onSwitchChannel(
							mLivePath.replace("live.", startLong / 1000 + "," + endLong / 1000 + "."));
					mSelectedJmDate = clickStartDate;
					if (mAdapter != null) mAdapter.setSelectedDate(mSelectedJmDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/***************************清空状态********************/
	/** 外部清空整个视频播放状态 **/
	public void clearPlayStatus() {
		// An empty start time makes the adapter highlight no entry.
		mSelectedJmDate = ""; 
		if (mAdapter != null) mAdapter.setSelectedDate(mSelectedJmDate);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the posted initDisplay from running for a destroyed fragment.
		mIsAttached = false;
	}
}
