package com.calsazo.education.fragment;

import android.widget.PopupWindow;

import com.education.studyking.R;

/** A closed sort or filter popup: the bar's labels and arrows go back to rest, the next tap builds a new popup. */
final class SortDismissListener implements PopupWindow.OnDismissListener {
    final ExtendedTeacherFragment fragment;

    SortDismissListener(ExtendedTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.sortText.setTextColor(fragment.getResources().getColor(R.color.G3));
        fragment.selectText.setTextColor(fragment.getResources().getColor(R.color.G3));
        fragment.sortArrow.setImageResource(R.drawable.down_collapsed);
        fragment.selectArrow.setImageResource(R.drawable.down_collapsed);
        fragment.sortPopup = null;
        fragment.filterPopup = null;
    }
}
