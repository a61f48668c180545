/*
 * Records the tapped row as both the selected label index and the rating state, clears the
 * first-show flag, then refreshes the confirm state and the list.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

/** Chooses a rating row: 0 good, 1 average, 2 bad (which needs a reason). */
final class EvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final VipPayActivity activity;

    EvaluateItemClickListener(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.firstShow = false;
        activity.selectedIndex = position;
        // Row position and state are the same number, so tapping position 2 gives state 2.
        activity.evaluateState = position;
        activity.updateConfirmState();
        activity.adapter.notifyDataSetChanged();
    }
}
