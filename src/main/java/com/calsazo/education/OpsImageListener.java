package com.calsazo.education;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Follows the loading of a hot activity's picture; the display options already show a default picture on failure. */
final class OpsImageListener extends SimpleImageLoadingListener {
    OpsImageListener(OpsGridAdapter adapter) {
    }
}
