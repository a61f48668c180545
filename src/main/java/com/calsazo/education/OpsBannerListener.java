/*
 * Applies a hot activities load to OpsActivity. On success it replaces the banner list, redraws
 * the adapter, ends the pull and shows empty or content. On failure it ends the pull and shows the
 * error state.
 */
package com.calsazo.education;

import com.calsazo.education.model.OpsUriModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.ListStateManager;

/** Shows the hot activities loaded, or why there are none. */
final class OpsBannerListener implements DataCallback {
    final OpsActivity activity;

    OpsBannerListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        OpsUriModel model = (OpsUriModel) data;
        // Clearing first makes a reload replace the list rather than append to it. A null banners
        // field leaves it empty, which selects STATE_EMPTY.
        activity.banners.clear();
        if (model.banners != null) {
            activity.banners.addAll(model.banners);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
        activity.loader.setState(activity.banners.isEmpty() ? ListStateManager.STATE_EMPTY : ListStateManager.STATE_CONTENT);
    }

    @Override
    public final void onFailure(Object data) {
        // The pull is ended on this path too, so the header is released however the load ends.
        activity.listView.onRefreshComplete();
        activity.loader.setState(ListStateManager.STATE_ERROR);
    }
}
