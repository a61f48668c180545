package com.calsazo.education;

/** What a topic's detail does for actions inside its reply rows; they have none beyond the tap, which the screen handles. */
public interface CircleItemListener {
}
