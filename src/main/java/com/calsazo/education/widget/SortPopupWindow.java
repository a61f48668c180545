package com.calsazo.education.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsazo.education.model.GradeItem;
import com.education.studyking.R;

import java.util.ArrayList;

/**
 * The sort orders, one row per item name, in the list of contentView (R.layout.list_popup_layout).
 * The row named selectedName is checked. Taps go to the caller's listener with the row's index.
 */
public class SortPopupWindow extends PopupWindow {
    public SortPopupWindow(View contentView, Context context, ArrayList<GradeItem> items,
            String selectedName, AdapterView.OnItemClickListener listener) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ArrayList<String> names = new ArrayList<String>();
        for (GradeItem item : items) {
            names.add(item.name);
        }
        ListView list = (ListView) contentView.findViewById(R.id.popup_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        int selected = names.indexOf(selectedName);
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(listener);
    }
}
