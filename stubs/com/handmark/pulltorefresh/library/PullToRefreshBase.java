// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase).
// No header/footer animation: a pull is recognised from the touch gesture (a drag of more than
// PULL_DISTANCE_DP dp after friction, starting with the view at its start or end) and the listener is called
// on release. setRefreshing() starts a refresh from code, as in the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Finger travel is divided by this, as in the library. */
    static final float FRICTION = 2.0f;
    /** Pull (after friction) that starts a refresh on release. */
    static final int PULL_DISTANCE_DP = 60;

    private final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private float downY;
    private boolean readyForPullStart;
    private boolean readyForPullEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Starts a refresh from code, as the library's setRefreshing(): see setRefreshing(boolean). */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh from code unless one is running, and calls the listener at once (doScroll only chose
     * the library's header animation). As in the library, the listener is told of the current mode:
     * a pull-up for Mode.PULL_FROM_END, a pull-down otherwise.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(mode != Mode.PULL_FROM_END);
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Watches the gesture on its way to the refreshable view: a drag down that starts with the view at its
     * start is a pull-down, a drag up that starts with it at its end a pull-up. The refresh starts on release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                readyForPullStart = isReadyForPullStart();
                readyForPullEnd = isReadyForPullEnd();
                // keeps the gesture coming when nothing below takes it (an empty view, say)
                if (mode.permitsPullToRefresh() && (readyForPullStart || readyForPullEnd)) {
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float pulled = (event.getY() - downY) / FRICTION;
                float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!refreshing && mode.permitsPullToRefresh()) {
                    if (pulled > distance && readyForPullStart && mode.permitsPullFromStart()) {
                        startRefresh(true);
                    } else if (-pulled > distance && readyForPullEnd && mode.permitsPullFromEnd()) {
                        startRefresh(false);
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
