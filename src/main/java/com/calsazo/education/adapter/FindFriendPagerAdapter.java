/*
 * Builds the three find-friends pages on demand, a new fragment each time the pager asks. Position
 * 2 is the address book, and the other positions are FindFriendFragment instances.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.MyAddressListFragment;

/** The find-friends tabs: who wants to add me, who supported me, the address book. */
public class FindFriendPagerAdapter extends FragmentStatePagerAdapter {
    public FindFriendPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 2) {
            return new MyAddressListFragment();
        }
        FindFriendFragment fragment = new FindFriendFragment();
        // The filter type equals the tab index, so moving a tab changes which filter it shows.
        fragment.setFilterType(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
