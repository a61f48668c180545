package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A GridView that is as tall as all its rows, for use inside a scrolling page. */
public class NoScrollGirdView extends NestGridView {
    public NoScrollGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
