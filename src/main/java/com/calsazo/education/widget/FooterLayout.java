package com.calsazo.education.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * CWListView's load-more footer. Its state is 0 (more to see), 1 (release to load) or 2 (loading), each with
 * its hint; while enabled is false the list does not scroll past its end to reveal it.
 */
public class FooterLayout extends LinearLayout {

    boolean enabled = true;
    final TextView hintText;
    private int state;

    public FooterLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.libs_listview_footer, this, true);
        hintText = (TextView) findViewById(R.id.libs_listview_footer_hint);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            hintText.setText(R.string.libs_listview_footer_hint_ready);
        } else if (state == 2) {
            hintText.setText(R.string.libs_listview_footer_hint_loading);
        } else {
            hintText.setText(R.string.libs_listview_footer_hint_normal);
        }
    }
}
