/*
 * Builds the views of an image banner for an activity: one page per URL, plus a row of small
 * indicator dots. Each page is a full-size container whose image is loaded asynchronously.
 * initDots must be called with the page count before createDot, which stores each dot into that
 * array, and the first dot starts with the selected drawable. setSelectedIndex just stores the
 * index, and no method of this class reads it.
 */
package com.calsazo.education;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageBannerHelper {
    Activity activity = null;
    String[] imageUrls;
    private ImageView[] dots = null;
    private ImageView dot = null;
    /**
     * Holds the index of the banner page last passed to setSelectedIndex; it starts at 0.
     */
    int selectedIndex = 0;
    String[] titles;

    public ImageBannerHelper(Activity activity, String[] imageUrls, String[] titles) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.titles = titles;
    }

    /**
     * The position indexes imageUrls directly, so it must lie between 0 and imageUrls.length - 1.
     * Both the click listener and the load listener receive this helper.
     */
    public final View createImageView(int position) {
        LinearLayout layout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new BannerClickListener(this));
        layout.addView(imageView, layoutParams);
        ImageLoader.getInstance().displayImage(this.imageUrls[position], imageView, EDUApplication.bannerCircleOptions, new BannerLoadingListener(this, imageView));
        return layout;
    }

    /**
     * Gives the wrapped view a 20 by 20 pixel cell with weight 1 and 10 pixels of padding on its
     * left and right.
     */
    public final View wrapView(View view) {
        LinearLayout layout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20, 1.0F);
        layout.setPadding(10, 0, 10, 0);
        layout.addView(view, layoutParams);
        return layout;
    }

    public final void initDots(int count) {
        this.dots = new ImageView[count];
    }

    public final ImageView createDot(int position) {
        this.dot = new ImageView(this.activity);
        this.dot.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        this.dot.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each call replaces any earlier dot at the same index, and the dot field keeps only the
        // most recent one.
        this.dots[position] = this.dot;
        if (position == 0) {
            this.dots[position].setBackgroundResource(com.education.studyking.R.drawable.dot_selected);
        } else {
            this.dots[position].setBackgroundResource(com.education.studyking.R.drawable.dot_none);
        }
        return this.dots[position];
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
