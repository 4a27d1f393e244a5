/*
 * Life-services grid. On creation it fetches URL_LIFE once: if the reply's "list" is a List, it
 * becomes the grid's items; otherwise a retry toast appears. Each cell is a string map. A tap
 * opens the screen chosen by the cell's "type" and passes on its url and title.
 */
package cn.com.landanor.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.CommonWapActivity;
import cn.com.landanor.activity.FoodOrderActivity;
import cn.com.landanor.activity.LifeServiceActivity;
import cn.com.landanor.activity.WeatherActivity;
import cn.com.landanor.adapter.IndexCategoryGridViewAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;

/**
 * 生活服务：服务器给出的服务入口，按type打开生活服务、美食订餐、天气或网页
 */
public class BikeFragment extends Fragment {

	private GridView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bike, container, false);
		mGridView = (GridView) view.findViewById(R.id.bike_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Cast to the string map that open reads its type, url and title from.
				open((HashMap<String, String>) parent.getAdapter().getItem(position));
			}
		});
		HttpUtil.getInstance().execute(Constants.URL_LIFE, null, "GET", new TypeReference<HashMap<String, Object>>() {
		}, new Callback<HashMap<String, Object>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void execute(HashMap<String, Object> data) {
				// Skips UI work when the reply comes back after the fragment is detached.
				if (getActivity() == null) {
					return;
				}
				// Covers both a failed request and a reply whose "list" is missing or is not a
				// list.
				if (data == null || !(data.get("list") instanceof List)) {
					Toast.makeText(getActivity(), "数据获取失败，请重试！", Toast.LENGTH_SHORT).show();
				} else {
					mGridView.setAdapter(new IndexCategoryGridViewAdapter(getActivity(), (List<Object>) data.get("list")));
				}
			}
		});
		return view;
	}

	void open(HashMap<String, String> entry) {
		String type = entry.get("type");
		String url = entry.get("url");
		// Relative paths get the home URL in front: "/x.html" becomes getHomeURL() + "/x.html". A
		// null url is passed on as null.
		if (url != null && !url.startsWith("http")) {
			url = Constants.getHomeURL() + url;
		}
		Class<?> screen;
		// equals is called on the literal, so a missing type does not throw; unknown and missing
		// types fall back to the web-page screen.
		if ("life".equals(type)) {
			screen = LifeServiceActivity.class;
		} else if ("food".equals(type)) {
			screen = FoodOrderActivity.class;
		} else if ("weather".equals(type)) {
			screen = WeatherActivity.class;
		} else {
			screen = CommonWapActivity.class;
		}
		// Every target screen gets the same url and title extras.
		Intent intent = new Intent(getActivity(), screen);
		intent.putExtra("url", url);
		intent.putExtra("title", entry.get("title"));
		startActivity(intent);
	}
}
