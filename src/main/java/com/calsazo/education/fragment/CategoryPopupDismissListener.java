package com.calsazo.education.fragment;

import android.widget.PopupWindow;

/** The plans' popup closed: the next show builds a new one. */
final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final XxbMemberFragment fragment;

    CategoryPopupDismissListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        XxbMemberFragment.clearCategoryPopup(fragment);
    }
}
