package com.calsazo.education;

import com.calsazo.education.widget.LocatingDialog;

/** The nearby-people locating dialog: the left button closes it, the right one locates again. */
final class LocationRefreshListener implements LocatingDialog.OnButtonClickListener {
    LocationRefreshListener(NearbyPeopleActivity activity) {
    }

    @Override
    public void onClick(LocatingDialog dialog, int type) {
        if (type == 1) {
            dialog.dismiss();
        } else {
            dialog.refresh();
        }
    }
}
