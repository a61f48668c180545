/*
 * Supplies the rows of the wallet's recharge-option list directly from WalletPayFragment's
 * rechargeOptions, reading the list on every call so the rows follow whatever the fragment holds.
 * The row whose id equals the fragment's selectedChargeCateId is marked;
 * RechargeOptionItemClickListener changes that id and asks for a redraw.
 */
package com.calsazo.education;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.model.RechargeOptionModel;
import com.education.studyking.R;

/** The wallet's recharge options, the chosen one marked. */
final class RechargeOptionAdapter extends BaseAdapter {
    final WalletPayFragment fragment;

    RechargeOptionAdapter(WalletPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows show before the options are loaded.
        return fragment.rechargeOptions == null ? 0 : fragment.rechargeOptions.size();
    }

    @Override
    public final RechargeOptionModel getItem(int position) {
        // No null check here, because a null list reports zero rows and so no item is asked for.
        return fragment.rechargeOptions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only a missing one is inflated, with attachToRoot false as
        // AdapterView requires.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_option, parent, false);
        }
        RechargeOptionModel option = getItem(position);
        ((TextView) convertView.findViewById(R.id.option_name)).setText(option.name);
        ((TextView) convertView.findViewById(R.id.option_price)).setText(option.price + "元");
        // An option with a null id is never marked, and a null selectedChargeCateId makes equals
        // return false.
        boolean chosen = option.id != null && option.id.equals(fragment.selectedChargeCateId);
        // Both branches set a background, so a recycled row that was checked is reset to normal.
        convertView.setBackgroundResource(chosen ? R.drawable.wallet_option_checked : R.drawable.wallet_option_normal);
        return convertView;
    }
}
