/*
 * Loads a list of categories from the URL passed in the launching intent, then shows each category
 * as an action-bar tab backed by one page of a ViewPager. onCreate shows a loading dialog and
 * posts the request, and NewsCallBack receives the parsed list or null. On success the list is
 * stored in the static newsList, tabs and the pager adapter are rebuilt from it, and two listeners
 * keep the selected tab and the current page in step. On failure a confirm dialog offers to close
 * the screen.
 */
package cn.com.landanor.activity;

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

public class FoodOrderActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance being torn down cannot wipe a newer one's reference.
     */
    public static FoodOrderActivity mActivity = null;
    public ViewPager mViewPager = null;
    public FrameLayout mFrameLayout = null;
    /**
     * Starts empty and is replaced by the callback's list, so the disclose button pressed before
     * data arrives builds an adapter over an empty list.
     */
    public static List<CategoryMore> newsList = new ArrayList<CategoryMore>();
    private Dialog myDialog = null;
    public Button discloseBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_service);
        mActivity = this;
        initActionBar();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        discloseBtn = (Button) findViewById(R.id.discloseBtn);
        // Dismissed either by NewsCallBack or by onDestroy, whichever runs first.
        myDialog = CommonUtil.createLoadingDialog(this, "加载中...");
        myDialog.show();
        // The TypeReference carries the generic type List<CategoryMore> for Jackson to deserialize
        // the response into; the result, or null, reaches NewsCallBack.execute.
        HttpUtil.getInstance().execute(getIntent().getStringExtra("url"), null, "POST", new TypeReference<List<CategoryMore>>() {
        }, new NewsCallBack());

        discloseBtn.setVisibility(View.VISIBLE);
        // Rebuild the pager adapter, keeping the current page
        discloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPostion = mViewPager.getCurrentItem();
                ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), true, null, newsList);
                mViewPager.setOffscreenPageLimit(0);
                mViewPager.setAdapter(demoFragmentAdapter);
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
        // myDialog is always assigned in onCreate, so it is not null here.
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.title_layout);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.show();

        // The system home icon is hidden because the custom view's menuImage serves as the back
        // button.
        findViewById(android.R.id.home).setVisibility(View.GONE);

        actionBar.getCustomView().findViewById(R.id.menuImage).setBackgroundResource(R.drawable.back);
        actionBar.getCustomView().findViewById(R.id.menuImage).setMinimumHeight(30);
        actionBar.getCustomView().findViewById(R.id.menuImage).setMinimumWidth(30);
        actionBar.getCustomView().findViewById(R.id.menuImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodOrderActivity.this.finish();
            }
        });
        setActionTitle(getIntent().getStringExtra("title"));
        getActionBar().getCustomView().findViewById(R.id.actionTitle).setVisibility(View.VISIBLE);
        getActionBar().getCustomView().findViewById(R.id.actionImage).setVisibility(View.GONE);


    }

    public void setActionTitle(String title) {
        ((TextView) getActionBar().getCustomView().findViewById(R.id.actionTitle)).setText(title);
    }

    /**
     * This String overload shadows calls with a String argument, sending the text to the custom
     * title view instead of the default action-bar title.
     */
    public void setTitle(String title) {
        setActionTitle(title);
    }

    class NewsCallBack implements Callback<List<CategoryMore>> {
        @Override
        public void execute(List<CategoryMore> o) {
            // Dismissed before the finishing check so the loader never stays up on a screen that
            // is closing.
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            // A screen already left shows nothing more.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // A null result is treated as a failed load.
            if (o != null) {
                newsList = o;
                mViewPager.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                ActionBar actionBar = getActionBar();
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                // Clearing first stops a repeated callback from duplicating tabs; tab index i
                // matches newsList index i, which both listeners use as the page position.
                actionBar.removeAllTabs();
                for (CategoryMore c : newsList) {
                    actionBar.addTab(actionBar.newTab().setText(c.getChannelName()).setTabListener(tabListener));
                }
                ViewPagerFragmentAdapter demoFragmentAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), true, null, newsList);
                mViewPager.setOffscreenPageLimit(0);
                mViewPager.setAdapter(demoFragmentAdapter);
                mViewPager.setOnPageChangeListener(onPageChangeListener);
                mViewPager.setCurrentItem(0);
            } else {
                // The screen closes only when the dialog reports "true".
                MyConfirmDialog confirmDialog = new MyConfirmDialog(FoodOrderActivity.this, "分类信息获取失败！", "确定", new MyConfirmDialog.OnConfirmDialogListener() {
                    public void back(String name) {
                        if ("true".equals(name)) {
                            FoodOrderActivity.this.finish();
                        }
                    }
                });
                confirmDialog.show();
            }
        }
    }

    android.app.ActionBar.TabListener tabListener = new android.app.ActionBar.TabListener() {

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Adding the first tab fires this before the adapter is set; getCurrentItem is then 0
            // and the position is 0, so nothing moves. The equality check also ends the feedback
            // loop: swiping to page 2 selects tab 2, which finds page 2 already current and stops.
            if (mViewPager.getVisibility() == View.VISIBLE) {
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Mirrors swipes onto the tabs; the check in onTabSelected keeps this from bouncing
            // back.
            getActionBar().setSelectedNavigationItem(position);
        }
    };
}
