// A plain stand-in for ActionBarSherlock's SherlockFragmentActivity: a FragmentActivity whose
// action bar is a view that the subclass names.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class SherlockFragmentActivity extends FragmentActivity {
    private ActionBar actionBar;

    protected void setSupportActionBarView(View bar) {
        actionBar = new ActionBar(bar);
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }
}
