/*
 * Lists the user's purchased exercise books through RowAdapter's three-text row: name, question
 * count and an evaluation label. A tap opens that book's question list, and updateItem writes a
 * new evaluation into the adapter's data.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calsazo.education.MyQuestionListActivity;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.util.ActivityToast;

/** The books the user bought with the user's evaluation of each; a tap lists the book's questions. */
public class BookAdapter extends RowAdapter<BdExerciseBookItem> implements AdapterView.OnItemClickListener {

    public BookAdapter(Context context) {
        super(context);
    }

    /** The user's evaluation (type 1 to 3 and words) of the book id. */
    public final void updateItem(String id, int type, String comment) {
        // The evaluation is matched to its book by id, and the list is redrawn so that row's label
        // changes at once.
        BdExerciseBookItem.setComment(data, id, type, comment);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BdExerciseBookItem book, TextView title, TextView info, TextView action) {
        title.setText(book.name);
        info.setText(book.questionNum + "道题");
        // A book with no studentComment passes type 0 to evaluateTypeText.
        action.setText(ActivityToast.evaluateTypeText(book.studentComment == null ? 0 : book.studentComment.type));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are checked against getCount, so a tap on a row beyond the data, such as a
        // footer, opens nothing.
        if (position < getCount()) {
            BdExerciseBookItem book = getItem(position);
            // The book id goes in as exercises_id and its name as the next screen's title.
            context.startActivity(new Intent(context, MyQuestionListActivity.class)
                    .putExtra("exercises_id", book.id).putExtra("title", book.name));
        }
    }
}
