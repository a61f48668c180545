/*
 * Hosts a CoursewareDetailFragment in R.id.courseware_detail under the courseware_detail title;
 * each onCreate replaces the container's content with a new fragment, committed with
 * commitAllowingStateLoss.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.CoursewareDetailFragment;

public class CoursewareDetailActivity extends BaseFragmentActivity {

    private CoursewareDetailFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.courseware_detail_activity);
        detailFragment = new CoursewareDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.courseware_detail, detailFragment).commitAllowingStateLoss();
    }

    @Override
    public int titleRes() {
        return R.string.courseware_detail;
    }
}
