/*
 * Names each subject in a picker grid by its name field, leaving layout and item handling to the
 * generic picker adapter.
 */
package com.calsazo.education.adapter;

import android.content.Context;

import com.calsazo.education.model.SubjectItem;

/** The subjects of a picker grid. */
public final class SubjectAdapter extends PickerAdapter<SubjectItem> {
    public SubjectAdapter(Context context) {
        super(context);
    }

    @Override
    String nameOf(SubjectItem item) {
        return item.name;
    }
}
