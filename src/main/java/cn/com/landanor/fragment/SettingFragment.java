/*
 * Inflates the settings layout and wires its about-us entry to open AboutUsActivity. The layout
 * takes the container's layout params but isn't attached to it, because the fragment system adds
 * the returned view itself.
 */
package cn.com.landanor.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.landanor.R;
import cn.com.landanor.activity.AboutUsActivity;

/**
 * 设置页面
 */
public class SettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		// 关于我们
		view.findViewById(R.id.setting_aboutus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AboutUsActivity.class));
			}
		});
		return view;
	}
}
