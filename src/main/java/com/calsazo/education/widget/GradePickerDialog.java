/*
 * Shows the grade names in a single-choice ListView used as the alert's view. Cancel only closes
 * the dialog; confirm reads the checked row. The listener is called only when a row is checked, so
 * confirming with nothing picked just closes the dialog. The listener gets the row position, which
 * getGrade maps back to the grade, because row i shows grades[i].
 */
package com.calsazo.education.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * Picks one grade of a list; confirming hands the picked index to the listener, with this dialog
 * (getGrade gives the grade). index is the grade picked at first, -1 for none.
 */
public class GradePickerDialog extends AlertDialog {
    private final ArrayList<GradeItem> grades;
    private final ListView list;

    public GradePickerDialog(Context context, String title, int index, String cancel, String confirm,
            ArrayList<GradeItem> grades, final DialogInterface.OnClickListener listener) {
        super(context);
        this.grades = grades;
        setTitle(title);
        String[] names = new String[grades.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = grades.get(i).name;
        }
        list = new ListView(context);
        list.setId(android.R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        // With -1 no row starts checked, so until the user taps a row, confirm passes nothing to
        // the listener.
        if (index >= 0) {
            list.setItemChecked(index, true);
        }
        setView(list);
        // A null listener makes cancel just close the dialog.
        setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is read at confirm time, so the last row tapped wins; INVALID_POSITION
                // means no row was ever checked.
                int picked = list.getCheckedItemPosition();
                if (picked != ListView.INVALID_POSITION) {
                    listener.onClick(GradePickerDialog.this, picked);
                }
            }
        });
    }

    public GradeItem getGrade(int index) {
        return grades.get(index);
    }
}
