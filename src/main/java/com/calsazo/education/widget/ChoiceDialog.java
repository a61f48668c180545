/*
 * Builds a dialog with no title from dialog_item_select and fills its list with the given strings
 * as plain one-line rows. The dialog itself handles taps on the list. A tap closes the dialog and
 * then passes the dialog and the tapped position to the caller's DialogInterface listener, so the
 * position indexes the items array.
 */
package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.education.studyking.R;

/** A titled list of choices; a tapped item closes the dialog and goes to the listener with its index. */
public class ChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final DialogInterface.OnClickListener listener;

    public ChoiceDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_item_select);
        ((TextView) findViewById(R.id.item_select_title)).setText(title);
        ListView list = (ListView) findViewById(R.id.item_select_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means the listener runs after this dialog has closed, so it can open
        // another dialog or screen.
        dismiss();
        listener.onClick(this, position);
    }
}
