package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.education.studyking.R;

/** Chooses WeChat (platform 3) to pay with, which lets the pay button work. */
final class WxOptionClickListener implements View.OnClickListener {
    final WalletPayFragment fragment;
    final Intent intent;

    WxOptionClickListener(WalletPayFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        fragment.payPlatform = 3;
        fragment.wxCheckedIcon.setVisibility(View.VISIBLE);
        fragment.alipayCheckedIcon.setVisibility(View.INVISIBLE);
        fragment.payButton.setClickable(true);
        fragment.payButton.setBackgroundResource(R.drawable.textview_style);
    }
}
