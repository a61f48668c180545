package com.calsazo.education.fragment;

import android.widget.ListView;

import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull either way on a courseware list loads its page 1 again, for the fragment to show. */
public class CoursewareRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FrameFragment fragment;
    final String list;

    CoursewareRefreshListener(MyCoursewareListFragment fragment) {
        this(fragment, "mine");
    }

    /** fragment: a DataCallback; list: as TeacherDetailLoader.loadCourseware names it. */
    protected CoursewareRefreshListener(FrameFragment fragment, String list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load();
    }

    private void load() {
        TeacherDetailLoader loader = new TeacherDetailLoader(fragment.getActivity());
        loader.setCallback((DataCallback) fragment);
        loader.loadCourseware(list);
    }
}
