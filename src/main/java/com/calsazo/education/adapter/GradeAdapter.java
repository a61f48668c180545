/*
 * A PickerAdapter of GradeItem whose cells show each grade's name; selection and drawing come from
 * PickerAdapter.
 */
package com.calsazo.education.adapter;

import android.content.Context;

import com.calsazo.education.model.GradeItem;

/** The grades of a picker grid. */
public final class GradeAdapter extends PickerAdapter<GradeItem> {
    public GradeAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(GradeItem item) {
        return item.name;
    }
}
