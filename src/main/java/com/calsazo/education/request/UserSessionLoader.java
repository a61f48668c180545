package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/**
 * Loads the lists the whole app names things by: load() the grades, reconnect() the subjects.
 */
public final class UserSessionLoader extends BaseRequester {

    public UserSessionLoader(Context context) {
        super(context);
    }

    public final void load() {
        HttpHelper.request(this.context, false, "http://api.teaching-service.example:3000/teacher/api/student/getGradeList",
                new RequestParams(), new ModelResponseHandler(this, GradeWhole.class));
    }

    public final void reconnect() {
        HttpHelper.request(this.context, false, "http://api.teaching-service.example:3000/teacher/api/student/getSubjectList",
                new RequestParams(), new ModelResponseHandler(this, SubjectWhole.class));
    }
}
