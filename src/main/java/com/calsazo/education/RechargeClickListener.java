/*
 * Builds the order parameters for a VIP recharge from the fragment's amount, the typed name and
 * phone, and the chosen pay channel, then passes them to a new PayHelper built on the fragment's
 * activity.
 */
package com.calsazo.education;

import android.view.View;

import com.alipay.android.app.a.b;
import com.calsazo.education.request.PayHelper;
import com.loopj.android.http.RequestParams;

/** Orders the VIP tuition recharge for the named student and pays it on the chosen platform. */
final class RechargeClickListener implements View.OnClickListener {
    final VipRechargePayFragment fragment;

    RechargeClickListener(VipRechargePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RequestParams params = new RequestParams();
        params.put("type", "vip");
        params.put("amount", fragment.rechargeAmount);
        // Both fields are read at tap time and sent as typed, with no check here.
        params.put("name", fragment.nameInput.getText().toString());
        params.put("phone", fragment.phoneInput.getText().toString());
        // The same channel is sent twice: once in the params as platform and once as pay's own
        // argument.
        params.put("platform", fragment.payChannel);
        new PayHelper(fragment.getActivity()).pay(params, fragment.payChannel, b.b);
    }
}
