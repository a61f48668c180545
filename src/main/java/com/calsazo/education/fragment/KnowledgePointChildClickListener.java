/*
 * Handles taps on the subject column. This works only after a grade is chosen and while no request
 * is running. It selects the subject, requests presses for the grade and subject pair at level 2,
 * shows a spinner on the third column if a request started, and clears the press and book choices
 * below it.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.education.studyking.R;

final class KnowledgePointChildClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    KnowledgePointChildClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // gradeIndex is -1 until a grade tap, so without a grade the tap does nothing, and
        // gradeItem.id below cannot refer to an unset grade.
        if (fragment.gradeIndex != -1) {
            if (!fragment.requesting) {
                SelectKnowledgePointFragment.markRequesting(fragment);
                fragment.subjectAdapter.setSelectedIndex(position);
                fragment.subjectItem = fragment.subjects.get(position);
                fragment.subjectIndex = position;
                fragment.subjectAdapter.notifyDataSetChanged();
                SelectKnowledgePointFragment.requestKnowledgeData(fragment, fragment.gradeItem.id, fragment.subjectItem.id, -1, 2);
                if (fragment.requesting) {
                    fragment.loadingLabel3.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(fragment.activity, R.anim.loading_animation);
                    fragment.loadingLabel3.startAnimation(animation);
                }
                SelectKnowledgePointFragment.clearPresses(fragment);
                SelectKnowledgePointFragment.clearBooks(fragment);
                SelectKnowledgePointFragment.resetOkButton(fragment);
                // Reset to -1 so the book listener, which checks pressIndex, ignores taps until a
                // press is chosen again.
                fragment.pressIndex = -1;
                fragment.bookIndex = -1;
            }
        }
    }

}
