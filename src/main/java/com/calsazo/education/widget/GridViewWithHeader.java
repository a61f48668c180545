package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A GridView as tall as all its rows, for use inside a list's header. */
public class GridViewWithHeader extends NestGridView {
    public GridViewWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
