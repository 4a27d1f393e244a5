/*
 * Shows a pull-to-refresh list of items that are fetched with HttpUtil and open a detail screen
 * when tapped. onCreateView calls getRefreshData, and its MyCallback passes the response to
 * parseData, which builds a new adapter from a slide list and an item list. Pulling from the end
 * calls getMoreData, and MyMoreCallback passes the next page to that adapter. The callbacks share
 * page, topList, mList and newsAdapter. For a full refresh, the pull state is closed by a
 * background thread that posts to handler.
 */
package cn.com.landanor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.MainActivity;
import cn.com.landanor.activity.NewthingsDetailActivity;
import cn.com.landanor.adapter.NewthingsAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.model.NewthingsBean;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewthingsChildFragment extends Fragment {

	private Context mContext;
	private RelativeLayout loadingView;
	private PullToRefreshListView mListView; 
	private NewthingsAdapter newsAdapter;
	private View layout;
	/**
	 * Next page number for load-more; the first load-more therefore asks for list_2.shtml.
	 */
	private int page = 2;
	private String channelId;
	CategoryMore categoryMore;

    /**
     * Slide entries from "list_slide"; a non-empty topList shifts item positions in the click
     * handler.
     */
    private List<NewthingsBean> topList = new ArrayList<NewthingsBean>();
    private List<NewthingsBean> mList = new ArrayList<NewthingsBean>();
	/**
	 * Path segment that getMoreUrl puts between the home URL and "list_N.shtml".
	 */
	String prefix = "/newthings/";
	//侧滑菜单
	private SlidingMenu slidingMenu;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Casting here requires the host activity to be a MainActivity; any other host throws
		// ClassCastException.
		slidingMenu = ((MainActivity) context).getSlidingMenu();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mContext=getActivity();
		// Inflated without a parent, so layout params come only from the layout file.
		RelativeLayout view =(RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
		loadingView = (RelativeLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// The list stays hidden behind loadingView until the first response arrives (see
		// MyCallback and parseData).
		mListView.setVisibility(View.INVISIBLE);
		
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshBase.Mode mode = mListView.getCurrentMode();
				switch (mode) {
				case PULL_FROM_START:// 下拉刷新
					// A pull from the top resets paging, so the next load-more asks for page 2
					// again.
					page = 2;
					getRefreshData();
					break;
				case PULL_FROM_END:// 上拉加载更多
					getMoreData();
					break;
				default:
					break;
				}
			}
		});

		// The click listener is attached before the first request.
		initView();
		page=2;
		getRefreshData();
		
		return view;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mListView.onRefreshComplete();
		}
	};
	
	
	private void getRefreshData() {
		HttpUtil.getInstance().execute(Constants.URL_NEWTHINGS, null, "POST",
				new TypeReference<HashMap<String, Object>>() {
				}, new MyCallback());
	}
    /**
     * Expects the whole response as one JSON object whose "list" and "list_slide" keys parseData
     * reads.
     */
    class MyCallback implements
			cn.com.landanor.util.Callback<HashMap<String, Object>> {
		@Override
		public void execute(HashMap<String, Object> data) {

			// Responses that arrive after the fragment is detached or removed are dropped before any
			// view is touched.
			if (isDetached() || getActivity() == null) {
				return;
			}
			// An empty or missing response hides the spinner; the list stays shown, so a pull can
			// refresh it.
			if (data == null || data.isEmpty()) {
				loadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.onRefreshComplete();
			} else {
				parseData(data);
			}
		}
	}
    void parseData( HashMap<String, Object> resultMap){
    	List<NewthingsBean> resultList = new ArrayList<NewthingsBean>();
		// The "[]" test matches an empty list value, whose toString is "[]".
		if (resultMap.get("list") != null  &&
				!"".equals(resultMap.get("list")) &&
				!"[]".equals(resultMap.get("list").toString())) {
			String list_json = null;
			try {
				// The parsed value is written back to JSON text so it can be read again with a
				// typed TypeReference.
				list_json = JsonUtils.objectMapper
						.writeValueAsString(resultMap.get("list"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				List<HashMap<String, String>> tempList = JsonUtils.objectMapper
						.readValue(
								list_json,
								new TypeReference<List<HashMap<String, String>>>() {
								});
				// Each entry is copied field by field; "Status" is read with a capital S, unlike
				// the other keys.
				for(int i=0; i<tempList.size(); i++){
					NewthingsBean bean = new NewthingsBean();
					bean.setAvatar(tempList.get(i).get("avatar"));
					bean.setContent(tempList.get(i).get("content"));
					bean.setContentID(tempList.get(i).get("contentID"));
					bean.setPhoto(tempList.get(i).get("photo"));
					// Missing photo2 through photo5 become "" rather than null, so the adapter
					// gets strings for every photo slot.
					String photo2 = (tempList.get(i).get("photo2") == null) ? "" : tempList.get(i).get("photo2");
					bean.setPhoto2(photo2);
					String photo3 = (tempList.get(i).get("photo3") == null) ? "" : tempList.get(i).get("photo3");
					bean.setPhoto3(photo3);
					String photo4 = (tempList.get(i).get("photo4") == null) ? "" : tempList.get(i).get("photo4");
					bean.setPhoto4(photo4);
					String photo5 = (tempList.get(i).get("photo5") == null) ? "" : tempList.get(i).get("photo5");
					bean.setPhoto5(photo5);
					bean.setStatus(tempList.get(i).get("Status"));
					bean.setTime(tempList.get(i).get("time"));
					bean.setTitle(tempList.get(i).get("title"));
					bean.setUrl(tempList.get(i).get("url"));
					bean.setVideo(tempList.get(i).get("video"));
					bean.setVideo_img(tempList.get(i).get("video_img"));
					resultList.add(bean);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}  
		// If "list_slide" is absent or empty, topList keeps its previous contents instead of being
		// cleared.
		if(resultMap.get("list_slide") != null  &&
				!"".equals(resultMap.get("list_slide")) &&
				!"[]".equals(resultMap.get("list_slide").toString())){
			String list_slide_json =null;
			try {
				list_slide_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_slide"));
			} catch (JsonProcessingException e1) {
				e1.printStackTrace();
			}
			try {
				// Unlike "list", slide entries are mapped directly onto NewthingsBean by Jackson.
				topList=JsonUtils.objectMapper.readValue(list_slide_json, new TypeReference<List<NewthingsBean>>() {});
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} 

		mList = resultList;
		// A full refresh replaces the adapter rather than updating the old one, so earlier pages
		// are dropped.
		newsAdapter = new NewthingsAdapter(mContext,topList,mList, mListView);
		mListView.setAdapter(newsAdapter);

		loadingView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		
		// The pull-to-refresh state is closed by posting through handler rather than by calling
		// onRefreshComplete here.
		Thread thread = new Thread(new addMsgThread());
		thread.start();
    }
	private void getMoreData() {
		// Load-more expects a JSON array; only its first element is used.
		HttpUtil.getInstance().execute(getMoreUrl(), null, "POST", new TypeReference<List<Object>>() {}, new MyMoreCallback());
	}
	private String getMoreUrl(){
		// For example, when page is 3 this builds the home URL followed by
		// "/newthings/list_3.shtml".
		StringBuilder urlString = new StringBuilder()
			.append(Constants.getHomeURL())
			.append(prefix)
			.append("list_")
			.append(page)
			.append(".shtml");
		
		return urlString.toString();
	}


	
	class MyMoreCallback implements cn.com.landanor.util.Callback<List<Object>> {
		@Override
		public void execute(List<Object> data) {

			if (isDetached() || getActivity() == null) {
				return;
			}
			if (data == null || data.isEmpty()) {
				mListView.onRefreshComplete();
				Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
			} else {
				// An element that is not a HashMap throws ClassCastException here.
				HashMap<String, Object> resultMap = (HashMap<String, Object>) data.get(0);
				
				if(resultMap == null){
					Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				} else{
					if (resultMap.get("list") != null  &&
							!"".equals(resultMap.get("list")) &&
							!"[]".equals(resultMap.get("list").toString())) {
						String list_json = null;
						try {
							list_json = JsonUtils.objectMapper
									.writeValueAsString(resultMap.get("list"));
						} catch (JsonProcessingException e1) {
							e1.printStackTrace();
						}
						try {
							// mList is replaced by the new page alone; what the adapter does with
							// it is left to notifyDataSetChanged.
							mList = JsonUtils.objectMapper
											.readValue(
													list_json,
													new TypeReference<List<NewthingsBean>>() {});
							if (mList != null && !mList.isEmpty()) {
								// page advances only when a page returns items, so an empty or
								// failed page is requested again on the next pull.
								page += 1;
								newsAdapter.notifyDataSetChanged(mList);
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(getActivity(), "已经没有更多数据了！", Toast.LENGTH_SHORT).show();
					}
					// Called whether or not parsing succeeded, so the footer spinner always stops.
					mListView.onRefreshComplete();
				}
			}
		}
	}
	
	/**
	 * Posts a message to the handler so the pull-to-refresh state is completed
	 */
	class addMsgThread implements Runnable {
		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.obj = 1;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Maps a tapped row to an item and opens NewthingsDetailActivity with that item's contentID
	 * under the "id" extra.
	 */
	private void initView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int i;
				if (topList == null || topList.isEmpty()) {
					i = position;
				} else {
					// With slides present, positions 0 and 1 both map to index 0, and later rows
					// shift down by one; for example, position 3 reads getItem(2).
					if (position == 0) {
						i = position;
					} else {
						i = position - 1;
					}
				}

				NewthingsBean newsBean = (NewthingsBean) parent.getAdapter().getItem(i);
				// A null item opens nothing.
				if (newsBean != null) {
					Intent intent = new Intent(mContext, NewthingsDetailActivity.class);
					intent.putExtra("id", newsBean.getContentID());
					startActivity(intent);
				}
			}
		});
	}
}
