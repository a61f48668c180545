/*
 * Turns the grade and subject items into two name lists and shows each in a single-choice ListView
 * with the starting row checked. Taps from both lists go to one handler, which tells the lists
 * apart by comparing the parent with gradeList. It then reads the tapped item's name and id from
 * the matching source list by position. The confirm button only calls applyFilter and leaves
 * closing the popup to the listener. setFilterListener must be called before the user can tap,
 * because every callback goes through it.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.education.studyking.R;

import java.util.ArrayList;

/**
 * Grades beside subjects in contentView (R.layout.filter_popup_window), the given indexes checked.
 * Each tap reports its row to the FilterListener at once; the confirm button asks it to apply.
 */
public class FilterPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Kept so that a tapped row position maps back to its item: row i shows the name of item i,
     * since the names are built in list order.
     */
    private final ArrayList<GradeItem> grades;
    private final ArrayList<SubjectItem> subjects;
    private final ListView gradeList;
    private FilterListener filterListener;

    public FilterPopupWindow(View contentView, Context context, ArrayList<GradeItem> grades,
            ArrayList<SubjectItem> subjects, int gradeIndex, int subjectIndex) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.grades = grades;
        this.subjects = subjects;
        ArrayList<String> gradeNames = new ArrayList<String>();
        for (GradeItem grade : grades) {
            gradeNames.add(grade.name);
        }
        ArrayList<String> subjectNames = new ArrayList<String>();
        for (SubjectItem subject : subjects) {
            subjectNames.add(subject.name);
        }
        gradeList = (ListView) contentView.findViewById(R.id.filter_grade_list);
        ListView subjectList = (ListView) contentView.findViewById(R.id.filter_subject_list);
        fill(context, gradeList, gradeNames, gradeIndex);
        fill(context, subjectList, subjectNames, subjectIndex);
        contentView.findViewById(R.id.filter_confirm).setOnClickListener(this);
    }

    /**
     * Used for both lists: single-choice mode keeps one checked row per list, and both lists send
     * their taps to this window.
     */
    private void fill(Context context, ListView list, ArrayList<String> names, int checked) {
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        // checked is the caller's index into names; marking the starting row this way does not
        // call onItemClick, so the listener hears nothing for it.
        list.setItemChecked(checked, true);
        list.setOnItemClickListener(this);
    }

    public final void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any list other than gradeList is taken as the subject list, since only these two lists
        // have this handler.
        if (parent == gradeList) {
            GradeItem grade = grades.get(position);
            // Grades report their _id field as the id, and subjects report their subjectId field.
            filterListener.onGradeSelected(grade.name, position, grade._id);
        } else {
            SubjectItem subject = subjects.get(position);
            filterListener.onSubjectSelected(subject.name, position, subject.subjectId);
        }
    }

    @Override
    public void onClick(View v) {
        filterListener.applyFilter();
    }
}
