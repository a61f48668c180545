package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/** The title bar menu of a topic: a choice closes it. */
final class PopupMenuClickListener implements AdapterView.OnItemClickListener {
    final CircleDetailActivity activity;

    PopupMenuClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupMenu.dismiss();
    }
}
