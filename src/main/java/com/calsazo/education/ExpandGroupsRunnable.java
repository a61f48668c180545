package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.ListStateManager;

/**
 * Shows the first page of records that has just arrived, every record opened on its lines, and
 * the wallet's coin count that came with it.
 */
final class ExpandGroupsRunnable implements Runnable {
    final AudioWalletRecordFragment fragment;
    final int audioAmount;

    ExpandGroupsRunnable(AudioWalletRecordFragment fragment, int audioAmount) {
        this.fragment = fragment;
        this.audioAmount = audioAmount;
    }

    @Override
    public final void run() {
        fragment.listAdapter.notifyDataSetChanged();
        for (int i = 0; i < fragment.listAdapter.getGroupCount(); i++) {
            fragment.expandableList.expandGroup(i);
        }
        fragment.refreshHelper.setState(ListStateManager.STATE_SUCCESS);
        fragment.refreshList.onRefreshComplete();
        UserSession.setCoinCount(fragment.expandableList.getContext(), audioAmount);
        if (fragment.parentFragment != null) {
            fragment.parentFragment.showCoinCount(audioAmount);
        }
    }
}
