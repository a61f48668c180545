/*
 * Each public method fills RequestParams and goes through the one private send, which posts to API
 * plus a path with the user's token. Each caller supplies a Wrap that adds its own context to the
 * parsed model (refresh flag, level type, chapter position) before report hands it on. The failure
 * object given to send is what onFailure receives: the level type for options and null for the
 * others.
 */
package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.model.ChapterModelWithParams;
import com.calsazo.education.model.KnowledgeResultWithType;
import com.calsazo.network.HttpHelper;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/** Loads the exercise books on sale, and the grades, subjects, presses, books and chapters of the knowledge-point picker. */
public final class KnowledgeLoader extends BaseRequester {
    static final String API = "https://api.teaching-service.example:3000/api/";

    /** What the parsed answer is handed on as. */
    interface Wrap {
        Object of(Object model);
    }

    public KnowledgeLoader(Context context) {
        super(context);
    }

    /** A page (from 1) of the books in a sort order, of a subject and grade ("" for all): a BdExerciseBookModel. */
    public final void load(int sortType, int page, String subjectId, String gradeId) {
        RequestParams params = new RequestParams();
        params.put("sortType", String.valueOf(sortType));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("subjectId", subjectId);
        params.put("gradeId", gradeId);
        // Only page 1 counts as a refresh. For example, page 3 gives false, telling the receiver
        // to append rather than replace.
        final boolean refresh = page == 1;
        send("exercises/list", params, BdExerciseBookModel.class, null, model -> {
            ((BdExerciseBookModel) model).isRefresh = refresh;
            return model;
        });
    }

    /** The choices of one level (0 grades, 1 subjects of the grade, 2 presses, 3 books); a failure reports the level. */
    public final void loadOptions(int gradeId, int subjectId, int pressId, final int type) {
        RequestParams params = new RequestParams();
        params.put("gradeId", String.valueOf(gradeId));
        params.put("subjectId", String.valueOf(subjectId));
        params.put("pressId", String.valueOf(pressId));
        params.put("type", String.valueOf(type));
        // type doubles as the failure object. A failed subjects request (type 1) reports the
        // Integer 1 to onFailure, so the picker knows which level failed.
        send("knowledge/options", params, KnowledgeResultWithType.Options.class, type, model -> {
            KnowledgeResultWithType result = new KnowledgeResultWithType();
            result.type = type;
            result.originModels = (KnowledgeResultWithType.Options) model;
            return result;
        });
    }

    /** The chapters of the book id (isChapter), or the knowledge points of the chapter id at groupPosition. */
    public final void loadChapters(int id, int subjectId, final boolean isChapter, final int groupPosition) {
        RequestParams params = new RequestParams();
        // The key sent depends on isChapter. For example, isChapter true with id 12 sends
        // bookId=12.
        params.put(isChapter ? "bookId" : "chapterId", String.valueOf(id));
        send("knowledge/chapters", params, ChapterModelWithParams.Chapters.class, null, model -> {
            ChapterModelWithParams result = new ChapterModelWithParams();
            result.isChapter = isChapter;
            result.groupPosition = groupPosition;
            result.chpaterModel = (ChapterModelWithParams.Chapters) model;
            return result;
        });
    }

    private void send(String path, RequestParams params, final Class<?> modelClass, final Object failure, final Wrap wrap) {
        // The token is set just before each request, so the request carries the session's current
        // token.
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, API + path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Object model = null;
                try {
                    // A null body makes new String throw, so it ends in the catch as a failure.
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    // The status is checked on the raw JSON before mapping. A nonzero status shows
                    // msg in a toast and leaves model null.
                    if (json.getInt("status") == 0) {
                        // Gson maps the whole answer into modelClass, and the Wrap then adds the
                        // caller's context. An exception thrown inside the Wrap, such as a failed
                        // cast, also lands in the catch.
                        model = wrap.of(new Gson().fromJson(json.toString(), modelClass));
                    } else {
                        ToastUtil.show(context, json.optString("msg"));
                    }
                } catch (Exception e) {
                    model = null;
                }
                // A parse error, a refused status and a null from the Wrap all end in
                // report(false, failure).
                if (model != null) {
                    report(true, model);
                } else {
                    report(false, failure);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed request reports the same failure object as a refused answer.
                report(false, failure);
            }
        });
    }
}
