package com.calsazo.education.data;

import android.content.Context;

/** The excellent courseware on sale, loaded when the adapter is made. */
public final class ExcellentCourseAdapter extends PurchaseResultAdapter {
    public ExcellentCourseAdapter(Context context) {
        super(context, "excellent");
    }
}
