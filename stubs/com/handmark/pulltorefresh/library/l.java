// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the shortened name of
// PullToRefreshBase.OnRefreshListener2 with the view argument dropped; a() is the pull-down, b() the pull-up.
package com.handmark.pulltorefresh.library;

public interface l {
    void a();

    void b();
}
