/*
 * Picks the fixed 5000 recharge: it clears any typed amount, sets rechargeAmount, highlights that
 * option and updates the recharge button.
 */
package com.calsazo.education;

import android.view.View;

/** Chooses the 5000 yuan recharge in place of any other amount typed. */
final class Option5000ClickListener implements View.OnClickListener {
    final VipRechargePayFragment fragment;

    Option5000ClickListener(VipRechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // If OtherCountWatcher watches this field, clearing it sets rechargeAmount to "";
        // assigning "5000" afterwards keeps the option's value.
        fragment.otherCountInput.setText("");
        fragment.rechargeAmount = "5000";
        VipRechargePayFragment.selectOption5000(fragment);
        VipRechargePayFragment.updateRechargeButton(fragment);
    }
}
