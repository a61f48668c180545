/*
 * Binds the image URLs of a post to recycled item views, each holding a small and a large
 * ImageView. When the list holds exactly one image, the large view is shown and loaded with the
 * "v5" URL suffix. Otherwise each row shows the small view loaded with "v1". Every row opens its
 * own URL through ImageClickListener when tapped.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.education.studyking.R;
import com.calsazo.education.util.BaseItemAdapter;
import com.calsazo.education.util.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

final class DynamicImageAdapter extends BaseItemAdapter<String> {

    final DynamicTeacherDetailActivity activity;

    public DynamicImageAdapter(DynamicTeacherDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        // Only a new row is inflated and has its two views looked up and cached in the tag.
        // Recycled rows reuse that holder, so the layout must contain both ids.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynamic_image, null);
            holder = new ImageViewHolder(this);

            holder.smallImageView = (ImageView) convertView.findViewById(R.id.iv_dynamic_image);
            holder.bigImageView = (ImageView) convertView.findViewById(R.id.iv_dynamic_image_big);
            convertView.setTag(holder);

        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        final String object = getItem(position);
        // The choice depends on the size of the whole list, not on the position. One item gives
        // the big view; two or more give small views in every row.
        if (getCount() == 1) {
            holder.smallImageView.setVisibility(View.GONE);
            holder.bigImageView.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmpty(object)) {
                // Clears any bitmap left from a recycled row before the new load starts.
                holder.bigImageView.setImageResource(0);
                
                ImageLoader.getInstance().displayImage(object + "v5",
                        holder.bigImageView, EDUApplication.bannerOptions);
            }
        } else {
            holder.smallImageView.setVisibility(View.VISIBLE);
            holder.bigImageView.setVisibility(View.GONE);
            if (!StringUtils2.isEmpty(object)) {
                ImageLoader.getInstance().displayImage(object + "v1", holder.smallImageView,
                                EDUApplication.bannerOptions);
            }
        }
        
        // A fresh listener is set on every bind, even when the URL is empty, so a recycled row
        // opens its current URL and not the one it was created for.
        convertView.setOnClickListener(new ImageClickListener(this, object));
        return convertView;
    }
}
