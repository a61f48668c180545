/*
 * Hosts a two-tab page with rounded tabs: a purchased-books tab and a second tab whose label
 * depends on the user's member level. The TabPageViewRadius content view is inserted at index 0 of
 * the inflated container, filling it. The tab view asks this fragment through createFragment for
 * each side's page.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageViewRadius;

public class MySubjectBookAndMemberFragement extends FrameFragment implements TabFragmentProvider {
    private ViewGroup container;
    private TabPageViewRadius tabView;
    private MySubjectBookFragement bookFragment;
    private TeacherExerciseBookFragment exerciseFragment;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_extended_my_subject_book, null);

        String member_level = UserSession.getMemberStatus(getActivity());

        // The label defaults to the expired text, and only level "2" (compared ignoring case)
        // switches it to the member text; "3", "4" and any other value, including null, keep the
        // default.
        String tabExt = "会员已过期";
        if ("2".equalsIgnoreCase(member_level)) {
            tabExt = "会员";
        } else if ("4".equalsIgnoreCase(member_level)) {
            tabExt = "会员已过期";
        } else if ("3".equalsIgnoreCase(member_level)) {
            tabExt = "会员已过期";
        }

        tabView = new TabPageViewRadius(getActivity(), "已购买", tabExt, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index 0 places the tab view first among the container's children, so views from the
        // layout are drawn above it.
        container.addView(tabView.getView(), 0, params);

        return container;
    }

    @Override
    protected final void initData() {

    }

    @Override
    public final void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final android.support.v4.app.Fragment createFragment(boolean isLeft) {
        FrameFragment frameFragment;

        // Each side's fragment is created on first request and cached, so repeated calls return
        // the same instance: the left side gives MySubjectBookFragement and the right side gives
        // TeacherExerciseBookFragment.
        if (isLeft) {
            if (null == bookFragment) {
                bookFragment = new MySubjectBookFragement();
            }

            frameFragment = bookFragment;
        } else {
            if (null == exerciseFragment) {
                exerciseFragment = new TeacherExerciseBookFragment();
            }

            frameFragment = exerciseFragment;
        }

        return frameFragment;
    }
}
