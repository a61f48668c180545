/*
 * Supplies the grid cells for OpsActivity from its banners list. Each cell shows a banner's name
 * and its picture, which Universal Image Loader loads with EDUApplication.bannerCircleOptions.
 * Views are recycled through an OpsViewHolder stored as the view's tag, so only new views are
 * inflated and looked up.
 */
package com.calsazo.education;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

final class OpsGridAdapter extends BaseAdapter {
    final OpsActivity activity;

    OpsGridAdapter(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; getView reads banners directly by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the banners list is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        OpsViewHolder holder;
        // A recycled view already carries its holder as a tag, so inflation and the findViewById
        // lookups run only for new views.
        if (view == null) {
            holder = new OpsViewHolder(this.activity);
            view = this.activity.getLayoutInflater().inflate(R.layout.ops_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.op_tv);
            holder.iconView = (ImageView) view.findViewById(R.id.op_iv);
            view.setTag(holder);
        } else {
            holder = (OpsViewHolder) view.getTag();
        }
        // A new OpsImageListener holding this adapter is made for each cell bound.
        ImageLoader.getInstance().displayImage(this.activity.banners.get(position).picture_url, holder.iconView, EDUApplication.bannerCircleOptions, new OpsImageListener(this));
        holder.nameText.setText(this.activity.banners.get(position).name);
        return view;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the grid shows no cells until banners is set.
        if (this.activity.banners != null) {
            return this.activity.banners.size();
        }
        return 0;
    }
}
