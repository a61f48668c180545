package com.calsazo.education;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Follows the loading of one banner picture; the display options already show a default picture on failure. */
final class BannerLoadingListener extends SimpleImageLoadingListener {
    BannerLoadingListener(ImageBannerHelper helper, ImageView imageView) {
    }
}
