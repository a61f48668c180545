/*
 * Shows the questions of a MyQuestionListModel in RowAdapter rows. The action reads "评价讲解" until
 * the question has a comment and "已评价" after. As the list's item-click listener it opens
 * EvaluateAudioActivity with the question's audio id, image id and index. openEvaluate() is static
 * and needs no adapter instance.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calsazo.education.EvaluateAudioActivity;
import com.calsazo.education.model.ExercisesListMsg;
import com.calsazo.education.model.MyQuestionListModel;

/** The questions of a book; a tap rates the question's audio explanation (EvaluateAudioActivity). */
public class QuestionAdapter extends RowAdapter<ExercisesListMsg> implements AdapterView.OnItemClickListener {

    public QuestionAdapter(Context context) {
        super(context);
    }

    /**
     * Shows model.result and does not notify, so the caller refreshes afterwards.
     */
    public final void setData(MyQuestionListModel model) {
        setData(model.result);
    }

    /** Opens the rating of the question's audio explanation. */
    public static void openEvaluate(Context context, ExercisesListMsg question) {
        context.startActivity(new Intent(context, EvaluateAudioActivity.class).putExtra("audio_id", question.audio_id)
                .putExtra("image_id", question.image_id).putExtra("index", question.index));
    }

    @Override
    protected void bind(ExercisesListMsg question, TextView title, TextView info, TextView action) {
        title.setText("第" + question.index + "题 " + question.title);
        info.setText("");
        action.setText(question.hasComment ? "已评价" : "评价讲解");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the data, which footer rows of a list can produce, are ignored.
        if (position < getCount()) {
            openEvaluate(context, getItem(position));
        }
    }
}
