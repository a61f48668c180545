package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.model.OpsUriModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** The hot activities (also the circle's banner): an OpsUriModel, or on failure the model with its msg, or null. */
public final class ConfigRequest extends BaseRequester {

    public ConfigRequest(Context context) {
        super(context);
    }

    /** The callback under the name the hot activities screen gives it. */
    public final void setListener(DataCallback listener) {
        setCallback(listener);
    }

    public final void load() {
        HttpHelper.request(context, true, TopicListRequest.CIRCLE_API + "banners", new RequestParams(),
                new AnswerModelHandler(this, OpsUriModel.class, false));
    }
}
