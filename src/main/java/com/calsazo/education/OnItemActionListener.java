package com.calsazo.education;

/** What a topic list does for actions inside its rows; the rows have none beyond the tap, which the adapter handles. */
public interface OnItemActionListener {
}
