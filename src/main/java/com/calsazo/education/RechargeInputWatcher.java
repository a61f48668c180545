package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** The student's name or mobile of a VIP recharge changed: the recharge button follows. */
final class RechargeInputWatcher implements TextWatcher {
    final VipRechargePayFragment fragment;

    RechargeInputWatcher(VipRechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        VipRechargePayFragment.updateRechargeButton(fragment);
    }
}
