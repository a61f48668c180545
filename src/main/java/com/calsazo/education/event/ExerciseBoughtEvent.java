package com.calsazo.education.event;

/** The user bought an exercise book. */
public class ExerciseBoughtEvent {
    private final String id;

    public ExerciseBoughtEvent(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }
}
