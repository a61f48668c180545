package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.OpsUriModel;

/** A tap on a hot activity opens its page. */
final class OpsItemClickListener implements AdapterView.OnItemClickListener {
    final OpsActivity activity;

    OpsItemClickListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OpsUriModel.Banners banner = activity.banners.get(position - 1); // the list's first row is the pull header
        Intent intent = new Intent(activity, OpsDetailActivity.class);
        intent.putExtra("imageUrl", banner.picture_url);
        intent.putExtra("title", banner.name);
        activity.startActivity(intent);
    }
}
