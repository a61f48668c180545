package com.calsazo.education.widget;

/** Choices made in a FilterPopupWindow. */
public interface FilterListener {
    void onGradeSelected(String gradeName, int gradeIndex, String gradeId);

    void onSubjectSelected(String subjectName, int subjectIndex, String subjectId);

    /** The confirm button was tapped; the listener applies the choices and closes the popup. */
    void applyFilter();
}
