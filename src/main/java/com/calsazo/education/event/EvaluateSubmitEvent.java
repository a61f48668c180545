package com.calsazo.education.event;

/** The user bought an exercise book and may now evaluate it. */
public class EvaluateSubmitEvent {
}
