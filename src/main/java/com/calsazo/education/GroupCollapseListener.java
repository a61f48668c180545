package com.calsazo.education;

import android.widget.ExpandableListView;

/** A closed record stays in view: the list moves to it. */
final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final AudioWalletRecordFragment fragment;

    GroupCollapseListener(AudioWalletRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        fragment.expandableList.setSelectedGroup(groupPosition);
    }
}
