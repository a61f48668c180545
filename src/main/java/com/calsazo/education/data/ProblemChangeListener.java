package com.calsazo.education.data;

/** Told when the question history changed. */
public interface ProblemChangeListener {
    void onProblemChanged();
}
