/*
 * Records the tapped option's id as the wallet fragment's selected recharge category and redraws
 * the option list.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/** Chooses the tapped recharge option. */
final class RechargeOptionItemClickListener implements AdapterView.OnItemClickListener {
    final WalletPayFragment fragment;

    RechargeOptionItemClickListener(WalletPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedChargeCateId = fragment.rechargeOptions.get(position).id;
        // The redraw makes RechargeOptionAdapter move the checked background to the new choice.
        fragment.optionAdapter.notifyDataSetChanged();
    }
}
