/*
 * Handles a tap in the membership plan popup by closing the popup, then passing the plan at the
 * tapped position to showPayTypeDialog.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.ChargeCategoriesListModel;

/** A plan chosen: the popup closes and the pay platform is asked for. */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final XxbMemberFragment fragment;
    final ChargeCategoriesListModel model;

    CategoryItemClickListener(XxbMemberFragment fragment, ChargeCategoriesListModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.categoryPopup.dismiss();
        // The position indexes model.result directly, so the popup's list must show those plans in
        // the same order, with no extra leading rows.
        XxbMemberFragment.showPayTypeDialog(fragment, model.result.get(position));
    }
}
