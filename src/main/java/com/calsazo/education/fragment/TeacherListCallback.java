package com.calsazo.education.fragment;

import com.calsazo.education.adapter.CountSource;
import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.util.ListDataAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The host of a TeacherFragment: it picks the list's state view and sends the list's requests. */
public interface TeacherListCallback {
    /** The load-state view of the list; the host also sets the list's pull mode. */
    ListDataAdapter createListLoader(PullToRefreshListView listView);

    /** The follow state of a teacher changed (event); source holds the rows now shown. */
    void onSelectionChanged(CountSource source, FollowEvent event);

    /** Asks for page 1 again; initial for the load when the list is first shown. */
    void onRefreshRequested(boolean initial);

    /** A page arrived; it is shown after this returns. */
    void onTeacherListLoaded(TeacherListModel model);

    /** Asks for page pageNo (from 1). */
    void loadTeacherPage(int pageNo);
}
