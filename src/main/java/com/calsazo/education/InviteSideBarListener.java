package com.calsazo.education;

import com.calsazo.education.contacts.SideBar;

/** Scrolls the invite screen's contacts to the first one under the touched letter. */
final class InviteSideBarListener implements SideBar.OnLetterChangedListener {
    final InviteFriendsActivity activity;

    InviteSideBarListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = activity.contactsAdapter.getPositionForLetter(letter);
        if (position != -1) {
            activity.contactsList.setSelection(position);
        }
    }
}
