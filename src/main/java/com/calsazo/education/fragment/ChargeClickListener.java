/*
 * A tap on the membership button only calls XxbMemberFragment.loadChargeCategories for the
 * fragment this listener was built with.
 */
package com.calsazo.education.fragment;

import android.view.View;

/** "成为会员" / "会员续费": the membership plans to choose from. */
final class ChargeClickListener implements View.OnClickListener {
    final XxbMemberFragment fragment;

    ChargeClickListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        XxbMemberFragment.loadChargeCategories(fragment);
    }
}
