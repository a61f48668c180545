/*
 * Builds the three pages of the knowledge-point screen on demand, a new fragment each time the
 * pager asks.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.ExerciseBookFragment;
import com.calsazo.education.fragment.MySubjectBookAndMemberFragement;
import com.calsazo.education.fragment.SelectKnowledgePointFragment;

/** The pages of KnowledgePointActivity: 我的 (my books), 习题集 (the books on sale), 视频 (videos by knowledge point). */
public class KnowledgePagerAdapter extends FragmentStatePagerAdapter {

    public KnowledgePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MySubjectBookAndMemberFragement();
        }
        // Position 1 is the book list; 2, and any other position above 0, is the knowledge-point
        // picker, so a count of 3 keeps the pager within these pages.
        return position == 1 ? new ExerciseBookFragment() : new SelectKnowledgePointFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
