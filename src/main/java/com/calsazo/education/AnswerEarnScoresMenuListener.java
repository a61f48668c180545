/*
 * Handles a tap on a row of the popup menu in AnswerEarnScoresActivity. If a popup exists, it is
 * dismissed and the activity's UI is refreshed. The tapped row position is then mapped to a list
 * screen, which is started for a result with request code 88 and a left-push transition. Rows 2
 * and 3 both open MessageListActivity and clear its static reloadRequired flag first; they differ
 * only in the "section" extra.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;

final class AnswerEarnScoresMenuListener implements AdapterView.OnItemClickListener {
    final AnswerEarnScoresActivity activity;

    AnswerEarnScoresMenuListener(AnswerEarnScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = null;
        // The popup is dismissed and updateUi called only when a popup exists, but the navigation
        // below runs either way.
        if (this.activity.popupMenu != null) {
            this.activity.popupMenu.dismiss();
            this.activity.updateUi();
        }
        switch (position) {
            case 0:
                intent = new Intent(this.activity, MyAnswerListActivity.class);
                break;
            case 1:
                intent = new Intent(this.activity, MyAskListActivity.class);
                break;
            case 2:
                MessageListActivity.reloadRequired = false;
                intent = new Intent(this.activity, MessageListActivity.class);
                // Row 2 passes section 2 while row 3 passes section 1, so row order and section
                // number do not line up.
                intent.putExtra("section", 2);
                break;
            case 3:
                MessageListActivity.reloadRequired = false;
                intent = new Intent(this.activity, MessageListActivity.class);
                intent.putExtra("section", 1);
                break;
            default:
                break;
        }
        this.activity.startActivityForResult(intent, 88);
        // This is called right after the activity starts, so these slide animations replace the
        // default transition for this launch.
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
