/*
 * Shows the interaction-study list by placing one list fragment in its layout and publishing
 * itself through a static instance that onDestroy clears. When a screen started with request code
 * 99 returns, it tells the fragment to reload from page one.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 互动学习列表界面 <br/>
 * <br/>
 */
public class InteractionStudyListActivity extends BaseFragmentActivity {
    public static InteractionStudyListActivity instance;
    /**
     * The fragment also assigns itself to this field in createContentView.
     */
    public InteractionStudyListFragment fragment;

    /**
     * Returns the live instance, or null while no list screen is live; onDestroy resets the field
     * to null.
     */
    public static InteractionStudyListActivity getInstance() {
        return InteractionStudyListActivity.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	instance = this;
    	setContentView(com.education.studyking.R.layout.interaction_study_list_activity);
        fragment = new InteractionStudyListFragment();
    	getSupportFragmentManager().beginTransaction().replace(com.education.studyking.R.id.interaction_study_list_activity, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InteractionStudyListActivity.instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code the list fragment uses when it opens the detail screen, so any
        // return from detail reloads the list, whatever the result code.
        if (99 == requestCode) {
            fragment.refresh();
        }
    }
    
    /**
     * 标题
     */
    @Override
    public int titleRes() {
        return com.education.studyking.R.string.interaction_study_list;
    }
}
