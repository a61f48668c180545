/*
 * Reads android:hint from the layout attributes and builds a vertical pair: a TextView label over
 * an EditText, both showing that hint. Callers reach the field through getEditText.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An input field with its label (the layout's android:hint) above it. */
public class FloatLabel extends LinearLayout {
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        // This is null when the layout sets no hint, which leaves the label empty and the field
        // without a hint.
        CharSequence hint = a.getText(0);
        // A TypedArray must be recycled once it has been read, so the hint is taken out before
        // this call.
        a.recycle();
        TextView label = new TextView(context);
        label.setText(hint);
        addView(label);
        editText = new EditText(context);
        editText.setHint(hint);
        addView(editText);
    }

    public EditText getEditText() {
        return editText;
    }
}
