package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** An amount typed in place of the options: it is the recharge's amount, and no option stays chosen. */
final class OtherCountWatcher implements TextWatcher {
    final VipRechargePayFragment fragment;

    OtherCountWatcher(VipRechargePayFragment fragment) {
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
        fragment.rechargeAmount = s.toString();
        if (s.length() > 0) {
            VipRechargePayFragment.clearOptionSelection(fragment);
        }
        VipRechargePayFragment.updateRechargeButton(fragment);
    }
}
