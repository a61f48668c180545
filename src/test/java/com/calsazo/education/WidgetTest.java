package com.calsazo.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calsazo.education.widget.TabPageView;
import com.education.studyking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class WidgetTest extends AppTest {
    @Test
    public void tabPageViewShowsTheProvidedFragmentOfTheTappedTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> asked = new ArrayList<Boolean>();
        Fragment left = new Fragment();
        Fragment right = new Fragment();
        TabPageView tabs = new TabPageView(activity, "老师", "同学", isLeft -> {
            asked.add(isLeft);
            return isLeft ? left : right;
        });
        activity.setContentView(tabs.getView());
        ShadowLooper.idleMainLooper();
        assertTrue(left.isAdded());
        assertEquals(1, asked.size());

        tabs.getView().findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertTrue(right.isAdded());
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.view_right_line).getVisibility());

        tabs.getView().findViewById(R.id.btn_left).performClick();
        tabs.getView().findViewById(R.id.btn_right).performClick();
        assertEquals(2, asked.size());
    }
}
