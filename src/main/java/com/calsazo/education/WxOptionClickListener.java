/*
 * Selects WeChat, platform 3, as the wallet payment method: the check marks swap to WeChat, and
 * the pay button is made clickable and restyled.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.education.studyking.R;

/** Chooses WeChat (platform 3) to pay with, which lets the pay button work. */
final class WxOptionClickListener implements View.OnClickListener {
    final WalletPayFragment fragment;

    WxOptionClickListener(WalletPayFragment fragment, Intent intent) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.payPlatform = 3;
        fragment.wxCheckedIcon.setVisibility(View.VISIBLE);
        fragment.alipayCheckedIcon.setVisibility(View.INVISIBLE);
        // The button is enabled here, so choosing a platform is what lets a payment start from it.
        fragment.payButton.setClickable(true);
        fragment.payButton.setBackgroundResource(R.drawable.textview_style);
    }
}
