/*
 * Lists the hot comments for one item. onCreate reads the itemid extra and sends a GET request to
 * Constants.URL_COMMENT through HttpUtil. The response map arrives at MyCallBack, and parseData
 * then does one of two things. For status 0 it shows the server message. Otherwise it turns the
 * result entry back into JSON, maps it into CommentBean objects and builds a new CommentAdapter.
 * Pull-to-refresh from either end repeats the same request, and a worker thread posts a message to
 * the UI handler to end the refresh indicator.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.landanor.R;
import cn.com.landanor.adapter.CommentAdapter;
import cn.com.landanor.common.Constants;
import cn.com.landanor.model.CommentBean;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.HttpUtil;
import cn.com.landanor.util.JsonUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门跟帖评论
 */
public class CommentListActivity extends FragmentActivity {
    CommentAdapter adapter;
    ImageView comment_back;
    TextView comment_top_title;
    RelativeLayout loadingView;
    PullToRefreshListView listView;
    String itemid;
    private int page = 2;
    private List<CommentBean> mList = new ArrayList<CommentBean>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_list);

        itemid = getIntent().getStringExtra("itemid");

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        comment_back = (ImageView) findViewById(R.id.comment_back);
        comment_top_title = (TextView) findViewById(R.id.comment_top_title);

        comment_top_title.setText("热门跟帖");

        comment_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.this.finish();
            }
        });

        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the two pull directions trigger a reload, and the other modes are ignored;
                // pulling from the start also resets page to 2.
                Mode m = listView.getCurrentMode();
                switch (m) {
                    case PULL_FROM_START:
                        page = 2;
                        getRefreshData();
                        break;
                    case PULL_FROM_END:
                        getRefreshData();
                        break;
                    case BOTH:
                        break;
                    case MANUAL_REFRESH_ONLY:
                        break;
                    case DISABLED:
                        break;
                }

            }
        });
        // Hidden until parseData has an adapter ready; loadingView is shown in the meantime.
        listView.setVisibility(View.GONE);

        page = 2;

        getRefreshData(); // 获取评论数据
    }

    /**
     * 评论数据请求
     */
    private void getRefreshData() {
        // Without an itemid no request is made; the loader is hidden and a failure toast is shown
        // instead.
        if (itemid != null) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("itemid", itemid);
            // The anonymous TypeReference subclass keeps the generic type, so the response is
            // parsed as a map with string keys.
            HttpUtil.getInstance().execute(Constants.URL_COMMENT, param, "GET", new TypeReference<HashMap<String, Object>>() {
            }, new MyCallBack());
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(CommentListActivity.this, "内容获取失败！", Toast.LENGTH_SHORT).show();
        }
    }

    class MyCallBack implements Callback<HashMap<String, Object>> {

        @Override
        public void execute(HashMap<String, Object> result) {
            // A null or empty map hides both the loader and the list and ends any pending refresh.
            if (result != null && !result.isEmpty()) {
                parseData(result);
            } else {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        }

    }

    void parseData(HashMap<String, Object> resultMap) {

        // String.valueOf accepts status as either a number or a string: a numeric 0 and the text
        // "0" both give "0", and a missing key gives "null".
        String status = String.valueOf(resultMap.get("status"));
        String message = (String) resultMap.get("message");
        String list_json = null;
        if ("0".equals(status)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            return;
        } else {
            try {
                // The result entry has already been parsed into generic maps and lists, so it is
                // written back to JSON and read again as typed CommentBean objects.
                list_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("result"));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            try {
                // If parsing fails, mList keeps its previous contents and the adapter below is
                // built from those.
                mList = JsonUtils.objectMapper.readValue(list_json, new TypeReference<List<CommentBean>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A new adapter replaces the old one on every load, so a refresh shows only the latest
        // response instead of adding to the list.
        adapter = new CommentAdapter(this, mList);
        listView.setAdapter(adapter);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // 通知下拉刷新结束
        Thread action = new Thread(new addMsgThread());
        action.start();
    }

    class addMsgThread implements Runnable {
        @Override
        public void run() {
            // The handler never reads obj; only the arrival of the message matters.
            Message msg = Message.obtain();
            msg.obj = 1;
            handler.sendMessage(msg);
        }
    }
}
