/*
 * Inflates the header layout into an inner content view whose height starts at 0, so the header
 * stays hidden until its owner raises that height as the user pulls. getOffset reads that height
 * and setOffset writes it, while setState swaps the hint text. The time label is package-visible
 * so the list can fill it.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * CWListView's pull-down header. Its offset is the height of the part that shows; its state is 0 (pull to
 * refresh), 1 (release to refresh) or 2 (refreshing), each with its hint.
 */
public class HeaderLayout extends LinearLayout {

    private final View content;
    private final TextView hintText;
    final TextView timeText;

    public HeaderLayout(Context context) {
        super(context);
        content = LayoutInflater.from(context).inflate(R.layout.libs_listview_header, this, false);
        hintText = (TextView) content.findViewById(R.id.libs_listview_header_hint);
        timeText = (TextView) content.findViewById(R.id.libs_listview_header_time);
        // A height of 0 hides the header at first; setOffset later casts these LinearLayout params
        // back to change the height.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public int getOffset() {
        return content.getLayoutParams().height;
    }

    public void setOffset(int offset) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Negative offsets are clamped to 0, so setOffset(-30) hides the header instead of setting
        // a negative height.
        params.height = Math.max(offset, 0);
        content.setLayoutParams(params);
    }

    /**
     * Any state other than 1 or 2 shows the pull hint, the same as 0.
     */
    public void setState(int state) {
        if (state == 1) {
            hintText.setText(R.string.libs_listview_header_hint_ready);
        } else if (state == 2) {
            hintText.setText(R.string.libs_listview_header_hint_loading);
        } else {
            hintText.setText(R.string.libs_listview_header_hint_normal);
        }
    }
}
