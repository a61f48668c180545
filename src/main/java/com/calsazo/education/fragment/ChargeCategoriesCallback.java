/*
 * Receives the outcome of the membership plan request, which runs while a loading dialog is shown.
 * Both outcomes dismiss that dialog; only success goes on to show the plan popup.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.LoadingDialog;

/** The membership plans arrived: the loading dialog closes and the plans pop up. */
final class ChargeCategoriesCallback implements DataCallback {
    final XxbMemberFragment fragment;
    final LoadingDialog loadingDialog;

    ChargeCategoriesCallback(XxbMemberFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onSuccess(Object data) {
        loadingDialog.dismiss();
        // The data is cast to ChargeCategoriesListModel, which is the type the plan request must
        // deliver.
        XxbMemberFragment.showCategoryPopup(fragment, (ChargeCategoriesListModel) data);
    }

    @Override
    public final void onFailure(Object data) {
        // A failure only closes the dialog, so the user sees no popup and no message.
        loadingDialog.dismiss();
    }
}
