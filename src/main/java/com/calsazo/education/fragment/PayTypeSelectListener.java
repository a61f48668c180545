/*
 * Handles the pick in the pay-type dialog: it stores the platform code on the plan, asks
 * ExerciseListLoader for the plan's detail, and opens the confirm dialog when the answer comes.
 * The same object is both the dialog's listener and the loader's callback, so the plan it holds
 * carries over from the pick to the answer.
 */
package com.calsazo.education.fragment;

import android.content.DialogInterface;

import com.calsazo.education.model.ChargeCategoriesListModel.ChargeCategoryItem;
import com.calsazo.education.model.ChargeCategoryDetailResult;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ExerciseListLoader;

/** The pay platform chosen for the plan (0 Alipay, 1 WeChat): what the plan comes to is asked, then confirmed. */
final class PayTypeSelectListener implements DialogInterface.OnClickListener, DataCallback {
    final XxbMemberFragment fragment;
    final ChargeCategoryItem item;

    PayTypeSelectListener(XxbMemberFragment fragment, ChargeCategoryItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Row 0 maps to platform code 1 and any other row to 3; for example, row 1 gives 3.
        item.platform = which == 0 ? 1 : 3;
        ExerciseListLoader loader = new ExerciseListLoader(fragment.getActivity());
        loader.setCallback(this);
        // The detail is asked for by the plan's id, with this object receiving the answer.
        loader.requestChargeCategoryDetail(item.id);
    }

    @Override
    public final void onSuccess(Object data) {
        // The result of the detail goes to the confirm dialog with the same plan; a failed request
        // shows nothing.
        XxbMemberFragment.showPayConfirmDialog(fragment, item, ((ChargeCategoryDetailResult) data).result);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
