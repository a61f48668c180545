package com.calsazo.education.fragment;

import android.content.DialogInterface;

/** The avatar's source: 0 take a photo, 1 pick one from the album. */
final class PhotoChoiceListener implements DialogInterface.OnClickListener {
    final PersonalDetailFragment fragment;

    PhotoChoiceListener(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            fragment.openCamera();
        } else {
            fragment.openAlbum();
        }
    }
}
