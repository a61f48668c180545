/*
 * Three-tab header over a ViewPager driven by an adapter the caller supplies. Tapping a label
 * moves the pager and shows only that tab's underline. The inflated rootView is returned by
 * getView() rather than added to this layout. LearnCirclePageChangeListener is attached and
 * receives this view to follow swipes.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;

/**
 * 学习圈tab
 */
public class TabPageViewLearnCircle extends RelativeLayout implements View.OnClickListener {

    private FragmentActivity activity;

    private View rootView;

    public ViewPager viewPager;

    private View[] lines;

    private TextView[] labels;

    private FragmentStatePagerAdapter pagerAdapter;

    private TabPageViewLearnCircle(Context context) {
        super(context);
    }

    /**
     * Label i gets titles[i] and a click listener, so labels beyond titles.length keep their
     * layout text and ignore taps. The context must be a FragmentActivity.
     */
    public TabPageViewLearnCircle(Context context, String[] titles, FragmentStatePagerAdapter pagerAdapter) {
        this(context);

        activity = (FragmentActivity) context;

        rootView = View.inflate(context, R.layout.tab_learn_circle, null);
        // Indexes 0, 1 and 2 of lines and labels match pager pages 0 to 2.
        lines = new View[3];
        lines[0] = rootView.findViewById(R.id.dynamic_line);
        lines[1] = rootView.findViewById(R.id.teacher_line);
        lines[2] = rootView.findViewById(R.id.student_line);
        labels = new TextView[3];
        labels[0] = (TextView) rootView.findViewById(R.id.dynamic);
        labels[1] = (TextView) rootView.findViewById(R.id.teacher);
        labels[2] = (TextView) rootView.findViewById(R.id.student);
        for (int i = 0; i < titles.length; i++) {
            labels[i].setText(titles[i]);
            labels[i].setOnClickListener(this);
        }
        this.pagerAdapter = pagerAdapter;
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager_learn_circle);
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new LearnCirclePageChangeListener(this));
        viewPager.getCurrentItem();
    }

    public final View getView() {
        return rootView;
    }

    /**
     * 选择某个Tab
     * @param position tab的序号
     */
    public final void selectTab(int position) {
        this.viewPager.setCurrentItem(position);
        for (int i = 0; i < 3; i++) {
            if (position == i) {
                lines[i].setVisibility(View.VISIBLE);
            } else {
                lines[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // An unmatched id leaves i at -1, which matches no index, so selectTab hides all three
        // underlines.
        int i = -1;
        switch (view.getId()) {

            case R.id.dynamic:
                i = 0;

                break;

            case R.id.teacher:
                i = 1;

                break;

            case R.id.student:
                i = 2;

                break;
        }
        selectTab(i);
    }
}
