// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the shortened name under which
// callers write PullToRefreshBase.Mode; PullToRefreshBase.a(g) maps it onto the Mode of the same name.
package com.handmark.pulltorefresh.library;

public enum g {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
}
