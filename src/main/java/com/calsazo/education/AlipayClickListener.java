/*
 * Records Alipay as the recharge channel, moves the check mark to its row and has the fragment
 * redo its recharge button.
 */
package com.calsazo.education;

import android.view.View;

/** Chooses 支付宝 (platform 1) to pay the VIP recharge with. */
final class AlipayClickListener implements View.OnClickListener {
    final VipRechargePayFragment fragment;

    AlipayClickListener(VipRechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.payChannel = 1;
        // INVISIBLE keeps the WeChat mark's space, so the rows don't shift when the choice
        // changes.
        fragment.alipayCheckedImage.setVisibility(View.VISIBLE);
        fragment.wechatCheckedImage.setVisibility(View.INVISIBLE);
        VipRechargePayFragment.updateRechargeButton(fragment);
    }
}
