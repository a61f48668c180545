package com.calsazo.education.util;

/** Shows the load state of a list (ListStateManager's STATE_ values). */
public interface ListDataAdapter {
    void setState(int state);
}
