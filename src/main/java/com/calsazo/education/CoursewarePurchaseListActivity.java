/*
 * Hosts a CoursewarePurchaseListFragment in R.id.courseware_purchase_list_activity under the
 * courseware_purchase_list title; every onCreate replaces the container's content with a fresh
 * fragment instance.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class CoursewarePurchaseListActivity extends BaseFragmentActivity {

    private CoursewarePurchaseListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.courseware_purchase_list_activity);
        listFragment = new CoursewarePurchaseListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.courseware_purchase_list_activity, listFragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.courseware_purchase_list;
    }
}
