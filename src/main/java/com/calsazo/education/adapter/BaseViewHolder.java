package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.TeacherItem;

/**
 * The views of one teacher row, kept in the row's tag: initViews finds them once per row view,
 * bind fills them for each teacher the row shows.
 */
public abstract class BaseViewHolder {
    /** The adapter whose rows this holder serves; subclasses keep it as they need it. */
    public BaseViewHolder(CountSource adapter) {
    }

    public abstract void initViews(View convertView);

    public abstract void bind(TeacherItem item);
}
