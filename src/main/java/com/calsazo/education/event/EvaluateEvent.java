package com.calsazo.education.event;

/** The user rated an audio explanation (level 1 good, 2 medium, 3 bad). */
public class EvaluateEvent {
    public boolean success;
    public int level;
    public String audioId;
}
