/*
 * A ListView that handles single-finger drags itself: pulling down at the top grows a header
 * offset, pushing up with the last item visible scrolls the view past its content to reveal a
 * footer, and on release a Scroller animates either one back. State is carried across touch
 * events: touchStartY turns each MOVE into a per-event delta, and scrollState records which edge
 * the gesture is on. computeScroll reads that same scrollState to send Scroller values either to
 * the header offset or to scrollTo. onScroll caches the item count that onTouchEvent uses to tell
 * when the last item is visible.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.util.TimeFormatter;
import com.calsazo.education.util.TimeParser;

/**
 * 可下拉刷新的ListView，支持分页加载更多
 */
public class CWListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Caller's listener. setOnScrollListener stores it here instead of handing it to ListView, and
     * both scroll callbacks forward to it.
     */
    private OnScrollListener scrollListener;

    /**
     * Raw Y of the last handled event, or -1 after a release. The next event re-seeds it, so
     * deltas are measured between consecutive events, not from the start of the gesture.
     */
    private float touchStartY;

    private boolean refreshing;

    private HeaderLayout headerLayout;
    private FooterLayout footerLayout;
    private TextView updateTimeText;

    /**
     * Set once the last-refresh label has been written during the current pull, and cleared on
     * ACTION_DOWN, so the label is built once per gesture.
     */
    private boolean timeShown;
    /**
     * -1 means no time is known yet.
     */
    private long lastRefreshTime;
    private String lastRefreshTimeText;

    private boolean footerEnabled;
    private boolean footerDefaultEnabled;
    private boolean footerAdded;
    private boolean footerLoading;
    private boolean headerSnapEnabled;
    private ScrollCallback scrollCallback;
    /**
     * 0 means the header gesture, 1 the footer overscroll, and 2 an ordinary list scroll. Both the
     * release handling and computeScroll read it.
     */
    private int scrollState;

    /**
     * Header offset beyond which a release triggers state 2. While refreshing, the header settles
     * at this offset instead of closing.
     */
    private int headerThreshold;

    private int itemCount;

    /**
     * Bottom of the last child at the previous MOVE. Footer overscroll is applied only when this
     * is unchanged between two moves, meaning the list content itself has stopped moving.
     */
    private int footerBottom;

    private Scroller scroller;

    public CWListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchStartY = -1;
        lastRefreshTime = -1;
        scroller = new Scroller(context);
        super.setOnScrollListener(this);
        headerLayout = new HeaderLayout(context);
        updateTimeText = headerLayout.timeText;
        addHeaderView(headerLayout);
        footerLayout = new FooterLayout(context);
        headerThreshold = getResources().getDimensionPixelSize(R.dimen.libs_listview_header_height);
        headerSnapEnabled = true;
        footerEnabled = footerDefaultEnabled = true;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before super.setAdapter. footerAdded keeps repeated setAdapter
        // calls from adding it again.
        if (!footerAdded && footerEnabled) {
            footerAdded = true;
            addFooterView(footerLayout);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Multi-touch events skip all handling and return true.
        if (event.getPointerCount() <= 1) {
            if (touchStartY == -1)
                touchStartY = event.getRawY();

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                timeShown = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // With the last item visible, the DOWN returns here without being passed to
                // ListView.
                if (getLastVisiblePosition() == itemCount - 1) {
                    return handled;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - touchStartY;
                touchStartY = event.getRawY();
                // The header path runs only when the list is at the top and unscrolled, and the
                // header is already open or the finger moves down. A push up can therefore shrink
                // an open header.
                if (getFirstVisiblePosition() == 0 && (headerLayout.getOffset() > 0 || deltaY > 0) && getScrollY() == 0) {
                    // Drag is damped by 1.8. For example, a 90px finger move adds 50 to the
                    // offset.
                    headerLayout.setOffset((int) (deltaY / 1.8f) + headerLayout.getOffset());
                    if (headerSnapEnabled && !refreshing) {
                        if (headerLayout.getOffset() > headerThreshold) {
                            headerLayout.setState(1);
                        } else {
                            headerLayout.setState(0);
                        }
                    }
                    setSelection(0);
                    if (!timeShown) {
                        // The stored text is parsed only while lastRefreshTime is still -1.
                        if (lastRefreshTimeText!=null &&  !"".equals(lastRefreshTimeText) && lastRefreshTime == -1) {
                            lastRefreshTime = TimeParser.parse(lastRefreshTimeText);
                        }
                        String lastTimeText;
                        // With no known time, the label shows the "none" text and stores the
                        // current time, so the next pull formats a real time.
                        if (lastRefreshTime == -1) {
                            lastRefreshTime = System.currentTimeMillis();
                            lastTimeText = getContext().getString(R.string.libs_listview_header_last_time_none);
                        } else {
                        	lastTimeText = TimeFormatter.format(lastRefreshTime, getContext());
                        }
                        String lastTimeLabel = getContext().getString(R.string.libs_listview_header_last_time, lastTimeText);
                        updateTimeText.setText(lastTimeLabel);
                        timeShown = true;
                    }
                    scrollState = 0;
                } else {
                    if (getLastVisiblePosition() == itemCount - 1) {
                        View lastChild = getChildAt(getChildCount() - 1);
                        // Overscroll needs an upward move, or a footer already in state 1, plus an
                        // enabled footer.
                        if (lastChild != null && (deltaY < 0 || footerLayout.getState() == 1) && footerLayout.enabled) {
                            boolean sameOffset = lastChild.getBottom() == footerBottom;
                            footerBottom = lastChild.getBottom();
                            if (sameOffset) {
                                if (getScrollY() >= 0) {
                                    // The delta is negated and damped. For example, a finger
                                    // moving up 36px gives deltaY -36, which becomes scrollBy(0,
                                    // 20).
                                    deltaY = -deltaY / 1.8f;
                                    int absY = Math.abs(getScrollY());
                                    if (footerEnabled && !footerLoading) {
                                        // More than 3px of overscroll puts the footer in state 1.
                                        if (absY > 3) {
                                            footerLayout.setState(1);
                                        } else {
                                            footerLayout.setState(0);
                                            if (footerLayout.getState() == 4) {
                                                deltaY = -1;
                                            }
                                        }
                                    }
                                    Log.d("debug", "updateFooterHeight delta:" + deltaY);
                                    scrollBy(0, (int) deltaY);
                                } else {
                                    // A negative scroll is snapped straight back to 0.
                                    scrollTo(0, 0);
                                }
                            }
                        }
                    } else {
                        scrollState = 2;
                    }
                }
                Log.d("debug", "--scrollY:" + getScrollY());
                // While the footer is overscrolled, the MOVE is consumed without calling super, so
                // the list content does not scroll at the same time.
                if (getScrollY() > 0) {
                    scrollState = 1;
                    return true;
                }
                break;

            default: {
                // Covers UP, CANCEL and every other action, and resets the start point.
                touchStartY = -1;
                Log.d("debug", "---mScrollBack:" + scrollState);
                if (scrollState == 0) {
                    // Releasing past the threshold sets header state 2. refreshing is set only
                    // when a scrollCallback exists, and the footer hint and footerEnabled are
                    // reset to their defaults.
                    if (headerSnapEnabled && headerLayout.getOffset() > headerThreshold) {
                        headerLayout.setState(2);
                        if (scrollCallback != null && !refreshing) {
                            refreshing = true;
                        }
                        if (footerLayout != null) {
                            footerLayout.hintText.setText(R.string.libs_listview_footer_hint_normal);
                            footerEnabled = footerDefaultEnabled;
                        }
                    }
                    int headerOffset = headerLayout.getOffset();
                    if (headerOffset != 0 && (!refreshing || headerOffset > headerThreshold)) {
                        // If refreshing with threshold 100 and offset 160, the header animates by
                        // -60 to 100 over 300ms. If not refreshing with offset 60, it animates to
                        // 0. If refreshing with offset at or below the threshold, nothing
                        // animates.
                        int scrollDest = refreshing && headerOffset > headerThreshold ? headerThreshold : 0;
                        scrollState = 0;
                        scroller.startScroll(0, headerOffset, 0, scrollDest - headerOffset, 300);
                        invalidate();
                    }
                } else if (scrollState == 1) {
                    // A footer released more than 3px past the end enters state 2. footerLoading
                    // is set only when a scrollCallback exists.
                    if (footerEnabled && getScrollY() > 3) {
                        footerLayout.setState(2);
                        if (scrollCallback != null && !footerLoading) {
                            footerLoading = true;
                        }
                    }

                    if (getScrollY() > 0) {
                        touchStartY = 0;
                        scrollState = 1;
                        // The view scrolls back to 0 over 300ms, and the release is consumed here.
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
                        invalidate();
                        return true;
                    }
                }
            }
            }
            Log.d("debug", "super.ontouchevent");
            // Exceptions from ListView's handling are printed and swallowed, and the return value
            // stays true.
            try {
                handled = super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return handled;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the current Scroller value and posts another invalidate until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollState == 0) {
                headerLayout.setOffset(scroller.getCurrY());
            } else {
                scrollTo(0, scroller.getCurrY());
            }
            postInvalidate();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for the last-item checks in onTouchEvent.
        itemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
