package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Shows a picture large (CWSeeImageActivity): a topic's picture at path, or one picked for a new
 * topic; the new topic's last cell takes a photo instead.
 */
final class PhotoClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    final Activity activity;
    final String path;

    private PhotoClickListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    PhotoClickListener(NewPostActivity activity) {
        this(activity, null);
    }

    PhotoClickListener(CircleDetailActivity activity, String path) {
        this((Activity) activity, path);
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(seeImage(activity, path));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewPostActivity newPost = (NewPostActivity) activity;
        if (position == newPost.selectedImages.size()) {
            NewPostActivity.takePhoto(newPost);
        } else {
            newPost.deletePosition = position;
            newPost.startActivityForResult(seeImage(newPost, newPost.selectedImages.get(position)), 222);
        }
    }

    /** The intent that shows the picture at imagePath large (CWSeeImageActivity). */
    static Intent seeImage(Context context, String imagePath) {
        Intent intent = new Intent(context, CWSeeImageActivity.class);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("type", 0);
        return intent;
    }
}
