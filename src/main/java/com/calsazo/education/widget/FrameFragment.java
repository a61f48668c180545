package com.calsazo.education.widget;

import android.support.v4.app.Fragment;

/** Base of the app's fragments. */
public class FrameFragment extends Fragment {
}
