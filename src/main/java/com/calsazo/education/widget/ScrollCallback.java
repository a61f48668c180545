package com.calsazo.education.widget;

/**
 * Marks a CWListView that someone listens to: only with one set does a released pull put the list into its
 * refreshing / footer-loading state.
 */
public interface ScrollCallback {
}
