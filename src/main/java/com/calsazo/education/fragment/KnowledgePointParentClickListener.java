/*
 * Handles taps on the grade column of the cascading grade, subject, press and book picker. When
 * default grades are in use, every tap issues a level-0 request with all ids -1, whatever the
 * position. Otherwise it selects the grade, requests its subjects, and clears everything below it.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.education.studyking.R;

final class KnowledgePointParentClickListener implements AdapterView.OnItemClickListener {

    final SelectKnowledgePointFragment fragment;

    KnowledgePointParentClickListener(SelectKnowledgePointFragment selectKnowledgePointFragment) {
        this.fragment = selectKnowledgePointFragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.usingDefaultGrades) {
            SelectKnowledgePointFragment.requestKnowledgeData(fragment, -1, -1, -1, 0);
        } else {
            // Taps are ignored while a request is running, so only one level loads at a time.
            if (!fragment.requesting) {
                SelectKnowledgePointFragment.markRequesting(fragment);
                fragment.gradeAdapter.setSelectedIndex(position);
                fragment.gradeIndex = position;
                fragment.gradeAdapter.notifyDataSetChanged();
                fragment.gradeItem = fragment.grades.get(position);
                SelectKnowledgePointFragment.requestKnowledgeData(fragment, fragment.gradeItem.id, -1, -1, 1);
                // Checked after the call, so the spinner on the second column appears only if
                // requesting is set once the call returns.
                if (fragment.requesting) {
                    fragment.loadingLabel2.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(fragment.activity, R.anim.loading_animation);
                    fragment.loadingLabel2.startAnimation(animation);
                }
                // Downstream lists and indices are reset to -1 (nothing chosen). The subject and
                // book listeners check these indices before acting, so a stale lower choice cannot
                // survive a new grade.
                SelectKnowledgePointFragment.clearSubjects(fragment);
                SelectKnowledgePointFragment.clearPresses(fragment);
                SelectKnowledgePointFragment.clearBooks(fragment);
                SelectKnowledgePointFragment.resetOkButton(fragment);
                fragment.subjectIndex = -1;
                fragment.pressIndex = -1;
                fragment.bookIndex = -1;
            }
        }
    }
}
