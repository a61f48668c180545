/*
 * Shows a non-scrolling list of questions under a title label, loaded through BookPresenter.
 * createContentView sets the book id and title, builds the list with a QuestionAdapter that also handles
 * taps, and puts the state view into loading. initData then requests that book's questions when a
 * network is available, and onSuccess passes any non-empty MyQuestionListModel to the
 * adapter.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.adapter.QuestionAdapter;
import com.calsazo.education.request.BookPresenter;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.NoScrollListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.network.NetworkUtil;

public class MyQuestionListFragment extends FrameFragment implements DataCallback {
    private View contentView;
    private NoScrollListView questionListView;
    private BookPresenter questionRequester;
    private QuestionAdapter questionAdapter;
    private TextView labelText;
    private String title;
    private String bookId;
    private ListStateManager stateView;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my_question_list, null);

        // The book id and title are the tapped book's, read only when arguments exist; without
        // arguments both stay null and the label gets null text.
        if (getArguments() != null) {
            bookId = getArguments().getString("exercises_id");
            title = getArguments().getString("title");
        }

        questionListView = (NoScrollListView) contentView.findViewById(R.id.my_question_list);

        questionAdapter = new QuestionAdapter(getActivity());
        questionListView.setAdapter(questionAdapter);
        questionListView.setOnItemClickListener(questionAdapter);

        labelText = (TextView) contentView.findViewById(R.id.tv_lable);

        labelText.setText(title);
        // The state view wraps the non-scrolling list and starts in the loading state.
        stateView = new NoScrollListStateManager(questionListView, getActivity(), ListStateManager.TYPE_NO_SCROLL);
        stateView.setState(ListStateManager.STATE_LOADING);
        return contentView;
    }

    @Override
    protected final void initData() {
        questionRequester = new BookPresenter(getActivity());
        questionRequester.setCallback(this);

        // The request always asks with fresh set to false, and the book id is passed as the second
        // argument.
        Boolean fresh = false;
        // Without an activity or an available network no request is sent, so the list keeps its
        // loading state.
        if (getActivity() == null || !NetworkUtil.isNetworkAvailable(getActivity()))
            return;
        questionRequester.loadQuestions(fresh, bookId);
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onSuccess(Object o) {
        if (o != null) {
            if (o instanceof MyQuestionListModel) {
                MyQuestionListModel model = (MyQuestionListModel) o;
                // A null or empty result leaves the adapter's data unchanged.
                if ((model != null) && (model.result != null) && (model.result.size() > 0)) {
                    questionAdapter.setData(model);
                    questionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onFailure(Object object) {
        stateView.setState(ListStateManager.STATE_ERROR);
    }
}
