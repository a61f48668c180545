package com.calsazo.education.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Shows avatars and round images with fully rounded corners. */
public class RoundedDisplayer extends RoundedBitmapDisplayer {
    public RoundedDisplayer() {
        super(1000);
    }
}
