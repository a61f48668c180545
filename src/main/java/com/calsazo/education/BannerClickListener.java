package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** A tap on the banner opens the page of the activity it shows. */
final class BannerClickListener implements View.OnClickListener {
    final ImageBannerHelper helper;

    BannerClickListener(ImageBannerHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(helper.activity, OpsDetailActivity.class);
        intent.putExtra("imageUrl", helper.imageUrls[helper.selectedIndex]);
        intent.putExtra("title", helper.titles[helper.selectedIndex]);
        helper.activity.startActivity(intent);
    }
}
