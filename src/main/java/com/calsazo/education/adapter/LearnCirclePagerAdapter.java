/*
 * Builds the three learning-circle pages on demand: the dynamic list, the followed teachers, and a
 * FindFriendFragment filtered to type 3.
 */
package com.calsazo.education.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;
import com.calsazo.education.fragment.MyTeacherFragment;

/** The learning circle's pages: 动态 (the circle's dynamics), 我的老师 (followed teachers), 好友 (the friends). */
public class LearnCirclePagerAdapter extends FragmentStatePagerAdapter {

    public LearnCirclePagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // setType is called on the class, not on the new instance, and runs just before it is
            // created each time the pager builds this page.
            LearnCircleDynamicFragment.setType(1);
            return new LearnCircleDynamicFragment();
        } else if (position == 1) {
            return new MyTeacherFragment();
        }
        FindFriendFragment friends = new FindFriendFragment();
        friends.setFilterType(3);
        return friends;
    }
}
