package com.calsazo.education.fragment;

import com.calsazo.education.contacts.SideBar;

/** Scrolls the address list to the first contact under the touched letter. */
final class ContactSideBarListener implements SideBar.OnLetterChangedListener {
    final MyAddressListFragment fragment;

    ContactSideBarListener(MyAddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = fragment.contactAdapter.getPositionForLetter(letter);
        if (position != -1) {
            fragment.contactsListView.setSelection(position);
        }
    }
}
