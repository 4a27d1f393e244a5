/*
 * Fetches a list of service categories from the URL in the "url" Intent extra, while a loading
 * dialog is shown, and presents them as action-bar tabs over a ViewPager. NewsCallBack receives
 * the parsed list. On success it stores the list, adds one tab per category in list order and
 * builds the pager adapter. On failure it shows a confirm dialog instead. Tabs and pages stay in
 * step through tabListener and onPageChangeListener. discloseBtn rebuilds the adapter over the
 * stored list and keeps the current page.
 */
package cn.com.landanor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.landanor.R;
import cn.com.landanor.adapter.ViewPagerFragmentAdapter;
import cn.com.landanor.common.MyConfirmDialog;
import cn.com.landanor.model.CategoryMore;
import cn.com.landanor.util.Callback;
import cn.com.landanor.util.CommonUtil;
import cn.com.landanor.util.HttpUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi is suppressed so lint accepts newer-API calls such as isDestroyed in NewsCallBack.
 */
@SuppressLint("NewApi")
public class LifeServiceActivity extends Activity {
    /**
     * Both statics outlive the instance. mActivity is the screen now open, or null once it is
     * destroyed, and newsList holds the last successful load.
     */
    public static LifeServiceActivity mActivity = null;
    public ViewPager mViewPager = null;
    public FrameLayout mFrameLayout = null;

    /**
     * Stays an empty list until a load succeeds, so a discloseBtn tap before then builds the
     * adapter over whatever list is stored at that moment.
     */
    public static List<CategoryMore> newsList = new ArrayList<CategoryMore>();

    public Button discloseBtn;
    /**
     * Created and shown in onCreate; NewsCallBack or onDestroy, whichever comes first, closes it.
     */
    private Dialog myDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_service);
        mActivity = this;
        //设置ActionBar
        this.initActionBar();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        discloseBtn = (Button) findViewById(R.id.discloseBtn);
        //显示加载进度材
        myDialog = CommonUtil.createLoadingDialog(this, "加载中...");
        // The dialog is shown before the POST request starts. The anonymous TypeReference subclass
        // keeps the generic type, so Jackson parses the response into a List<CategoryMore> for
        // NewsCallBack.
        myDialog.show();
        //获取分类数据
        HttpUtil.getInstance().execute(getIntent().getStringExtra("url"), null, "POST",
                new TypeReference<List<CategoryMore>>() {
                }, new NewsCallBack()
        );
        discloseBtn.setVisibility(View.VISIBLE);

        discloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read before setAdapter resets the pager, then restored with a
                // smooth scroll (the second argument, true).
                int currentPostion = mViewPager.getCurrentItem();
                ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), true, null, newsList);
                // ViewPager raises limits below 1 to 1, so one page on each side is still kept
                // alive.
                mViewPager.setOffscreenPageLimit(0);
                mViewPager.setAdapter(demoFragmentAdapter);
                //设置 当前选择的tab
                mViewPager.setCurrentItem(currentPostion, true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
        // The static is cleared only if it still points to this instance. If a newer instance has
        // already set it, that instance stays reachable.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The pager is moved only when it is visible and on another page. A page swipe calls
     * setSelectedNavigationItem, which fires onTabSelected with the same position, so the two
     * listeners do not loop.
     */
    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        public void onTabSelected(final ActionBar.Tab tab,
                                  final FragmentTransaction ft) {
            if (mViewPager.getVisibility() == View.VISIBLE
                    && mViewPager.getCurrentItem() != tab.getPosition()) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }

        public void onTabUnselected(final ActionBar.Tab tab,
                                    final FragmentTransaction ft) {

        }

        public void onTabReselected(final ActionBar.Tab tab,
                                    final FragmentTransaction ft) {

        }

    };

    private void initActionBar() {
        //设置自己定自的工具栏
        ActionBar actionBar = this.getActionBar();
        // The custom title_layout replaces the default title; its menuImage serves as the back
        // button, which finishes the activity.
        actionBar.setCustomView(R.layout.title_layout);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.show();

        //设置home的Logo不可见
        findViewById(android.R.id.home).setVisibility(View.GONE);
        actionBar.getCustomView().findViewById(R.id.menuImage)
                .setBackgroundResource(R.drawable.back);
        actionBar.getCustomView().findViewById(R.id.menuImage).setMinimumHeight(30);
        actionBar.getCustomView().findViewById(R.id.menuImage).setMinimumWidth(30);

        actionBar.getCustomView().findViewById(R.id.menuImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title comes from the "title" Intent extra and is drawn in the custom actionTitle
        // view, with actionImage hidden.
        setActionTitle(getIntent().getStringExtra("title"));
        getActionBar().getCustomView().findViewById(R.id.actionTitle).setVisibility(View.VISIBLE);
        getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);
    }

    /**
     * 设置 标题文字
     *
     * @param title 字符串
     */
    public void setActionTitle(String title) {
        TextView textView = (TextView) getActionBar().getCustomView()
                .findViewById(R.id.actionTitle);
        textView.setText(title);
    }

    /**
     * 设置title
     *
     * @param title 字符串
     */
    public void setTitle(String title) {
        // This String overload goes to the custom action-bar text instead of the Activity's own
        // title.
        setActionTitle(title);
    }

    ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Keeps the selected tab matched to the page, since tab index and page index both
            // follow newsList order.
            getActionBar().setSelectedNavigationItem(position);

        }
    };

    /**
     * execute receives the parsed list, or null when loading fails. The loading dialog is closed
     * in either case; a screen already left shows nothing more.
     */
    class NewsCallBack implements Callback<List<CategoryMore>> {
        @Override
        public void execute(List<CategoryMore> o) {
            //关闭加载进度条
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            // Returns after closing the dialog, so an activity that is finishing or destroyed gets
            // no tabs, pager setup or failure dialog.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (o != null) {
                // Replaces the static list, which later discloseBtn taps read when they rebuild
                // the adapter.
                newsList = o;

                mViewPager.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                final ActionBar actionBar = getActionBar();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                // All existing tabs are removed before one tab per category is added, so a
                // repeated load does not duplicate them.
                actionBar.removeAllTabs();

                for (CategoryMore news : newsList) {
                    actionBar.addTab(actionBar.newTab().setText(news.getChannelName()).setTabListener(tabListener));
                }
                ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), true, null, newsList);
                mViewPager.setOffscreenPageLimit(0);
                mViewPager.setAdapter(demoFragmentAdapter);
                mViewPager.setOnPageChangeListener(onPageChangeListener);
                // Starts on the first category, which matches the first tab.
                mViewPager.setCurrentItem(0);

            } else {
                // The activity closes only when the listener receives the string "true"; any other
                // value leaves it open with no pages.
                MyConfirmDialog confirmDialog = new MyConfirmDialog(LifeServiceActivity.this, "分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
                    @Override
                    public void back(String name) {
                        if ("true".equals(name)) {
                            finish();
                        }
                    }
                });
                confirmDialog.show();
            }
        }
    }
}
