/*
 * Copies the fragment's loginName into its name view when run, reading both fields at run time
 * rather than at construction.
 */
package com.calsazo.education.fragment;

/** Shows the new login name. */
final class UiRefreshTask implements Runnable {
    final PersonalDetailFragment fragment;

    UiRefreshTask(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.nameView.setText(fragment.loginName);
    }
}
