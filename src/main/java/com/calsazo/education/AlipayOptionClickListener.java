/*
 * Records Alipay as the wallet payment platform, moves the check mark to its row and turns the pay
 * button on.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.education.studyking.R;

/** Chooses Alipay (platform 1) to pay with, which lets the pay button work. */
final class AlipayOptionClickListener implements View.OnClickListener {
    final WalletPayFragment fragment;

    AlipayOptionClickListener(WalletPayFragment fragment, Intent intent) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.payPlatform = 1;
        fragment.alipayCheckedIcon.setVisibility(View.VISIBLE);
        fragment.wxCheckedIcon.setVisibility(View.INVISIBLE);
        // Here picking a platform is what turns the pay button on: it becomes clickable and takes
        // the textview_style background.
        fragment.payButton.setClickable(true);
        fragment.payButton.setBackgroundResource(R.drawable.textview_style);
    }
}
