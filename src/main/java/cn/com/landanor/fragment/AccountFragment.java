/*
 * Account screen with two states, chosen by the "login_state" flag in the private "loginInfo"
 * preferences. If the flag is set when the view is created, or after a successful login, the form
 * is hidden and the user's favorites are fetched with the saved uid and listed by title. Login
 * sends the trimmed username and password to URL_LOGIN. On status 1 it saves login_state, uid and
 * username, sets the host activity's result to OK, and loads the favorites. Every network reply
 * first checks that the fragment is still attached.
 */
package cn.com.landanor.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.activity.NewsDetailActivity;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.FavorBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号：未登录时登录，登录后列出我的收藏
 */
public class AccountFragment extends Fragment {

	private View loginLayout;
	private EditText username, password;
	private ListView favorList;
	private SharedPreferences pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		loginLayout = view.findViewById(R.id.account_login_layout);
		username = (EditText) view.findViewById(R.id.account_username);
		password = (EditText) view.findViewById(R.id.account_password);
		favorList = (ListView) view.findViewById(R.id.account_favor_list);
		// These preferences hold login_state, uid and username; login_state decides whether
		// favorites show when the screen opens.
		pref = getActivity().getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
		view.findViewById(R.id.account_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		if (pref.getBoolean("login_state", false)) {
			showFavor();
		}
		return view;
	}

	void login() {
		String name = username.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// Checked after trimming, so input made only of spaces counts as empty.
		if (name.equals("") || pwd.equals("")) {
			Toast.makeText(getActivity(), "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", name);
		param.put("password", pwd);
		HttpUtil.getInstance().execute(Constants.URL_LOGIN, param, "GET", new TypeReference<HashMap<String, Object>>() {
		}, new Callback<HashMap<String, Object>>() {
			@Override
			public void execute(HashMap<String, Object> o) {
				// The reply can arrive after the fragment is detached; getActivity() is then null,
				// and the UI must not be touched.
				if (getActivity() == null) {
					return;
				}
				// A null reply gets a generic retry message, because there is no server message to
				// show.
				if (o == null) {
					Toast.makeText(getActivity(), "登录失败，请重试！", Toast.LENGTH_SHORT).show();
				} else if (!"1".equals(String.valueOf(o.get("status")))) {
					Toast.makeText(getActivity(), (String) o.get("message"), Toast.LENGTH_SHORT).show();
				} else {
					// result is cast to a map here. Values go through String.valueOf, so a missing
					// uid is saved as the text "null".
					Map<?, ?> result = (Map<?, ?>) o.get("result");
					pref.edit().putBoolean("login_state", true)
						.putString("uid", String.valueOf(result.get("uid")))
						.putString("username", String.valueOf(result.get("username")))
						.commit();
					// Marks the host activity's result as OK, for whoever started it expecting a
					// result.
					getActivity().setResult(Activity.RESULT_OK);
					showFavor();
				}
			}
		});
	}

	/** 我的收藏，点击打开详情 */
	void showFavor() {
		// The view switches before the request, so the list area shows even when the fetch fails.
		loginLayout.setVisibility(View.GONE);
		favorList.setVisibility(View.VISIBLE);
		HashMap<String, Object> param = new HashMap<String, Object>();
		// An empty string is sent if no uid was ever saved.
		param.put("userid", pref.getString("uid", ""));
		HttpUtil.getInstance().execute(Constants.URL_FAVOR_LIST, param, "GET", new TypeReference<HashMap<String, Object>>() {
		}, new Callback<HashMap<String, Object>>() {
			@Override
			public void execute(HashMap<String, Object> o) {
				if (getActivity() == null) {
					return;
				}
				if (o == null || o.get("result") == null) {
					Toast.makeText(getActivity(), "收藏获取失败，请重试！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Turns the untyped result into FavorBean objects with the shared ObjectMapper;
				// favors is final so the click listener can read it.
				final List<FavorBean> favors = JsonUtils.objectMapper.convertValue(o.get("result"),
						new TypeReference<List<FavorBean>>() {
						});
				List<String> titles = new ArrayList<String>();
				for (FavorBean favor : favors) {
					titles.add(favor.getTitle());
				}
				favorList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
				favorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
						// position indexes favors directly, since this plain ListView has no
						// header rows.
						intent.putExtra("favorBean", favors.get(position));
						startActivity(intent);
					}
				});
			}
		});
	}
}
