/*
 * Shows a ranking screen with two tabs, friend ranking and overall popularity, built by a
 * TabPageView that asks this activity for each tab's fragment. The rank_from extra can preselect a
 * tab, and the right title button opens friend search. The current instance is kept in a static
 * field from the end of onCreate until onDestroy.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyFriendListFragment;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;

public class RankListActivity extends BaseFragmentActivity implements TabFragmentProvider {

    private TabPageView tabPageView;
    /**
     * Null before any onCreate and after onDestroy. A newer instance overwrites it, and destroying
     * any instance clears it.
     */
    private static RankListActivity instance;

    public static RankListActivity getInstance() {
        return instance;
    }

    public static void start(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, RankListActivity.class);
        activity.startActivity(intent);
    }

    private int rankFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab view is inserted at index 0, before the layout's own children, and fills the
        // whole root.
        ViewGroup rootView = (ViewGroup) View.inflate(this, R.layout.rank_list_activity, null);
        String leftStr = "好友排名";
        String rightStr = "人气总榜";
        tabPageView = new TabPageView(this, leftStr, rightStr, this);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(tabPageView.getView(), 0, lp);

        setContentView(rootView);

        rankFrom = getIntent().getIntExtra("rank_from", 0);
        // 1 calls selectTab(false), 2 calls selectTab(true), and 0 (the default) or any other
        // value keeps TabPageView's initial tab.
        switch (rankFrom) {
            case 1:
                tabPageView.selectTab(false);
                break;

            case 2:
                tabPageView.selectTab(true);
                break;
        }
        mTitleTv.setText("排行榜");
        instance = this;
    }
    @Override
    public void onRightClicked() {
        FindFriendActivity.start(this);
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.ranklist_find_friend_entry;
    }

    private MyFriendListFragment myFriendFragment;
    private PopularFriendFragment popularFragment;

    @Override
    public final Fragment createFragment(boolean isFriendTab) {
        FrameFragment fragment = null;

        if (isFriendTab) {
            if (myFriendFragment == null) {
                myFriendFragment = new MyFriendListFragment();
            }
            fragment = myFriendFragment;
        } else {
            if (popularFragment == null) {
                popularFragment = new PopularFriendFragment();
            }
            fragment = popularFragment;
        }
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }


}
