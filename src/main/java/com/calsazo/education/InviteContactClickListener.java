package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/** A tapped contact on the invite screen gets an SMS invite. */
final class InviteContactClickListener implements AdapterView.OnItemClickListener {
    final InviteFriendsActivity activity;

    InviteContactClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.contactsAdapter.invite(position);
    }
}
