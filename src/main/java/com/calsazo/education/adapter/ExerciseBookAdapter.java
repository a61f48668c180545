package com.calsazo.education.adapter;

import android.content.Context;
import android.widget.TextView;

import com.calsazo.education.model.BdExerciseBookModel.ExerciseBookItem;

import java.util.ArrayList;

/** The exercise books on sale: name, number of questions, and the price (fen) or that the user bought it. */
public class ExerciseBookAdapter extends RowAdapter<ExerciseBookItem> {

    public ExerciseBookAdapter(Context context, ArrayList<ExerciseBookItem> items) {
        super(context);
        setData(items);
    }

    public final ArrayList<ExerciseBookItem> getItems() {
        return data;
    }

    public final void markBought(String id) {
        for (ExerciseBookItem item : data) {
            if (item.id.equals(id)) {
                item.isPay = true;
                item.isBuy = true;
            }
        }
        notifyDataSetChanged();
    }

    /** The user's evaluation (type 1 to 3 and words) of the book id. */
    public final void updateItem(String id, int type, String comment) {
        ExerciseBookItem.setComment(data, id, type, comment);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(ExerciseBookItem item, TextView title, TextView info, TextView action) {
        title.setText(item.name);
        info.setText(item.questionNum + "道题");
        action.setText(item.priceText());
    }
}
