/*
 * Stores the loaded rating items in VipPayActivity.evaluateItems and redraws its adapter.
 */
package com.calsazo.education;

import com.calsazo.education.model.EvaluateInfoModel;
import com.calsazo.education.request.DataCallback;

/** The rating items arrived: the rating rows show their descriptions. */
final class OrderLoadListener implements DataCallback {
    final VipPayActivity activity;

    OrderLoadListener(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // The list is replaced as a whole by the model's result, not merged with earlier items.
        activity.evaluateItems = ((EvaluateInfoModel) data).result;
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * A failed load shows nothing and leaves the earlier items and list as they were.
     */
    @Override
    public final void onFailure(Object data) {
    }
}
