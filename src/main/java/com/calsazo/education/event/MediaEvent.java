package com.calsazo.education.event;

import android.graphics.Bitmap;

/** A picture made for the interactive learning detail screen, which keeps it and puts it in the reply. */
public class MediaEvent {
    public Bitmap data;
}
