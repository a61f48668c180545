/*
 * Receives the operations config and, on the first success that carries banners, copies each
 * banner's picture URL and name into the entry screen's parallel arrays before building the pager;
 * failures are ignored.
 */
package com.calsazo.education;

import com.calsazo.education.model.OpsUriModel;
import com.calsazo.education.request.DataCallback;

/** Builds the entry screen's banner from the hot activities, once, when there are any. */
final class ConfigCallback implements DataCallback {
    final EnterActivity activity;

    ConfigCallback(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        OpsUriModel model = (OpsUriModel) data;
        // A callback that arrives after the pager is built, or one with a null or empty banner
        // list, leaves the current arrays untouched.
        if (activity.initialized || model.banners == null || model.banners.isEmpty()) {
            return;
        }
        int count = model.banners.size();
        activity.imageUrls = new String[count];
        activity.imageTitles = new String[count];
        // With 3 banners, both arrays get length 3 and index i holds banner i's URL and name, so
        // the two arrays stay aligned.
        for (int i = 0; i < count; i++) {
            activity.imageUrls[i] = model.banners.get(i).picture_url;
            activity.imageTitles[i] = model.banners.get(i).name;
        }
        activity.initPager();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
