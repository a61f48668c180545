// A plain stand-in for ActionBarSherlock's ActionBar: the bar is the activity's title view.
package com.actionbarsherlock.app;

import android.view.View;

public class ActionBar {
    private final View bar;

    public ActionBar(View bar) {
        this.bar = bar;
    }

    public int getHeight() {
        return bar.getHeight();
    }

    public void show() {
        bar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        bar.setVisibility(View.GONE);
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }
}
