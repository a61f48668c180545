/*
 * Loads one interactive-learning offer with TeacherDetailLoader, shows its description and message
 * thread, and sends the user's reply from the InputView. The fragment is the callback for both the
 * load and the reply, so onSuccess tells them apart by the result type. An
 * InteractionStudyListItem fills the screen; any other result counts as an accepted reply, which
 * resets the input and loads the offer again. The offer's ids are read from the host
 * InteractionStudyDetailActivity on every request.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.InteractionStudyDetailActivity;
import com.calsazo.education.model.InteractionStudyListItem;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherDetailLoader;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.OnSubmitListener;
import com.education.studyking.R;

/**
 * The detail of a teacher's offer in interactive learning: the offer, the dialogue on it, and the
 * input (controller) for the user's reply in words and/or a picture. The offer is the screen's
 * teacherId, teacherOfferId, type, image_id and studentId.
 */
public class InteractionStudyDetailFragment extends FrameFragment implements DataCallback, OnSubmitListener {
    /** The reply input: the screen hands it pictures, activity results and the leave (draft). */
    public InputView controller;
    private InteractionStudyDetailActivity activity;
    private TeacherDetailLoader loader;
    private TextView descView;
    private ArrayAdapter<String> dialogue;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interaction_study_detail_fragment, null);
        // The host must be an InteractionStudyDetailActivity, or this cast fails; every offer
        // value used later is read from it.
        activity = (InteractionStudyDetailActivity) getActivity();
        descView = (TextView) view.findViewById(R.id.interaction_desc);
        ListView list = (ListView) view.findViewById(R.id.interaction_dialogue);
        // The dialogue is a plain list with one text line per message.
        dialogue = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(dialogue);
        // The input bar gets the dialogue list and the offer id; "3" is passed as given.
        controller = new InputView(activity, (RelativeLayout) view.findViewById(R.id.interaction_input_bar), "3", list,
                activity.teacherOfferId);
        controller.setSubmitListener(this);
        return view;
    }

    @Override
    protected final void initData() {
        // The loader is created once here and reused for replies, so onSubmit relies on initData
        // having run first.
        loader = new TeacherDetailLoader(activity);
        loader.setCallback(this);
        load();
    }

    private void load() {
        loader.loadInteraction(activity.teacherOfferId, activity.teacherId, activity.typeExtra, activity.imageId,
                activity.studentId);
    }

    @Override
    public final void onSubmit() {
        // The reply carries the text and the picture result that the input view holds.
        loader.reply(activity.teacherOfferId, activity.teacherId, controller.answer, controller.result);
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof InteractionStudyListItem) {
            InteractionStudyListItem offer = (InteractionStudyListItem) data;
            // The activity's targetId follows the offer id that the backend returns.
            activity.targetId = offer.teacherOfferId;
            activity.setTitleStr(offer.teacherName);
            descView.setText(offer.teacherOfferDesc);
            // Clearing first makes each load replace the thread instead of appending to it.
            dialogue.clear();
            for (ReplyItemNew.Reply message : offer.messages) {
                // Each line is labelled with the teacher's name when the author is the offer's
                // teacher, and with "我" otherwise; a message with no text shows as "[图片]". For
                // example, a picture sent by the student shows as "我：[图片]".
                dialogue.add((offer.teacherId.equals(message.author_id) ? offer.teacherName : "我") + "："
                        + (message.content == null ? "[图片]" : message.content));
            }
        } else {
            // the reply was taken: it shows in the dialogue loaded again
            activity.replyStatus = "1";
            // reset(true) after a sent reply; the reload below then brings the new message into
            // the dialogue.
            controller.reset(true);
            load();
        }
    }

    @Override
    public final void onFailure(Object data) {
        // Any failure, whether of the load or of the reply, resets the input with false.
        controller.reset(false);
    }
}
