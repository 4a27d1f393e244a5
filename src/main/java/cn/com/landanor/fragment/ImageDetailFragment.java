/*
 * Shows one picture set as a scrolling list. Each row loads its picture from picbsurl through the
 * shared ImageLoader and shows a title and a summary. Tapping a row opens PhotoScanActivity with
 * that same address under the "url" extra. The list and the set title arrive through the
 * constructor and are read on every row bind and every click, so they must not change while the
 * view is alive.
 */
package cn.com.landanor.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.activity.PhotoScanActivity;
import cn.com.landanor.model.ImageBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片新闻详情：逐张列出图片及其标题、说明，点击图片全屏查看
 */
public class ImageDetailFragment extends Fragment {

	List<ImageBean> pics;
	String title;

	public ImageDetailFragment(List<ImageBean> pics, String title) {
		this.pics = pics;
		this.title = title;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once per view and shared by every row. An empty or failed address shows logo2
		// instead. RGB_565 uses 2 bytes a pixel instead of ARGB_8888's 4, halving bitmap memory,
		// and downloads are cached on disk.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.logo2)
			.showImageOnFail(R.drawable.logo2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheOnDisk(true).build();
		ListView listView = new ListView(getActivity());
		// The resource id 0 is never used, because getView is overridden and never asks
		// ArrayAdapter to inflate a row.
		listView.setAdapter(new ArrayAdapter<ImageBean>(getActivity(), 0, pics) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused. Otherwise the row is inflated with the parent for
				// layout params but not attached, since the ListView adds it itself.
				View v = convertView != null ? convertView : inflater.inflate(R.layout.image_detail_item, parent, false);
				ImageBean pic = getItem(position);
				ImageLoader.getInstance().displayImage(pic.getPicbsurl(), (ImageView) v.findViewById(R.id.image_detail_photo), options);
				// 图片没有标题时用图集标题
				String picTitle = pic.getPicstitle();
				((TextView) v.findViewById(R.id.image_detail_title)).setText(picTitle == null || picTitle.equals("") ? title : picTitle);
				((TextView) v.findViewById(R.id.image_detail_summary)).setText(pic.getPicssummary());
				return v;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PhotoScanActivity.class);
				// Reads the clicked position from the same pics list the adapter shows, so the row
				// index and the list index always agree.
				intent.putExtra("url", pics.get(position).getPicbsurl());
				startActivity(intent);
			}
		});
		return listView;
	}
}
