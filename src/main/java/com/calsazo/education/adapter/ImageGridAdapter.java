package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsazo.education.EDUApplication;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The pictures picked for a new topic (files), then a last cell that adds one. */
public class ImageGridAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // One more than the number of paths, so with no picture picked the grid still shows the
        // add cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path behind it and returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView image = new ImageView(context);
        // 72dp converted to pixels: at density 2.0 the cell is 144 pixels square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < paths.size()) {
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), image, EDUApplication.imageOptions);
        } else {
            image.setImageResource(R.drawable.camera_selector);
        }
        return image;
    }
}
