/*
 * Loads the lines of an opened record only when its detail list is still empty.
 */
package com.calsazo.education;

import android.widget.ExpandableListView;

import com.calsazo.education.model.AudioWalletModel;

/** An opened record that came without its lines loads them. */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final AudioWalletRecordFragment fragment;

    GroupExpandListener(AudioWalletRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // detailItems is indexed by the same group position as the adapter; once lines have been
        // loaded, opening the record again sends no request.
        if (fragment.detailItems.get(groupPosition).isEmpty()) {
            AudioWalletModel.AudioWalletItem record = (AudioWalletModel.AudioWalletItem) fragment.listAdapter.getGroup(groupPosition);
            // Asks for page 1 of this record's lines by its id.
            fragment.requestDetails(true, record.id, 1);
        }
    }
}
