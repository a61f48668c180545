package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MySubjectBookModel;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** The exercise books the user bought, and the questions of a book. */
public final class BookPresenter extends BaseRequester {

    public BookPresenter(Context context) {
        super(context);
    }

    /** A page (from 1) of the bought books: a MySubjectBookModel. */
    public final void load(Boolean isFresh, int page) {
        RequestParams params = new RequestParams();
        params.put("pageNo", String.valueOf(page));
        send("exercises/myBooks", params, MySubjectBookModel.class);
    }

    /** The questions of the book: a MyQuestionListModel. */
    public final void loadQuestions(Boolean fresh, String bookId) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", bookId);
        send("exercises/questions", params, MyQuestionListModel.class);
    }

    private void send(String path, RequestParams params, Class<?> modelClass) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, KnowledgeLoader.API + path, params, new ModelResponseHandler(this, modelClass));
    }
}
