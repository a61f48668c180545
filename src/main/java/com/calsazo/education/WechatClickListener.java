/*
 * Selects WeChat, channel 3, for the VIP recharge: it swaps the check marks to WeChat and has the
 * fragment refresh its recharge button.
 */
package com.calsazo.education;

import android.view.View;

/** Chooses 微信 (platform 3) to pay the VIP recharge with. */
final class WechatClickListener implements View.OnClickListener {
    final VipRechargePayFragment fragment;

    WechatClickListener(VipRechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.payChannel = 3;
        fragment.wechatCheckedImage.setVisibility(View.VISIBLE);
        fragment.alipayCheckedImage.setVisibility(View.INVISIBLE);
        // Runs after payChannel is set, so the button update sees the new channel.
        VipRechargePayFragment.updateRechargeButton(fragment);
    }
}
