package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** Publishes the user's dynamics. */
public final class DynamicLoader extends BaseRequester {
    final int type;

    public DynamicLoader(Context context, int type) {
        super(context);
        this.type = type;
    }

    /** A dynamic about an item (a followed teacher 52, a bought book 53, a new friend 54) with the user's words. */
    public final void publish(String itemType, String itemId, String content) {
        RequestParams params = new RequestParams();
        params.put("itemType", itemType);
        params.put("itemId", itemId);
        params.put("content", content);
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, "http://api.teaching-service.example:3000/api/dynamic/publish", params,
                new ModelResponseHandler(this, Object.class));
    }
}
