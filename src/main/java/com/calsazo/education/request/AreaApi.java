package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/**
 * The region tree and its schools. Each reports the answer's result, a JSONArray of
 * {"_id", "name", ...}, to the callback set with setCallback.
 */
public final class AreaApi extends BaseRequester {
    static final String AREA_API = "https://api.teaching-service.example:3000/teacher/api/area/";

    public AreaApi(Context context) {
        super(context);
    }

    /** The regions under a region: "0" gives the provinces, a province its cities. */
    public final void getCities(String parentId) {
        RequestParams params = new RequestParams();
        params.put("parent_id", parentId);
        HttpHelper.request(this.context, false, AREA_API + "getRegions", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }

    /** The schools of a city, each with the "area_id" and "area" (district) it lies in. */
    public final void getSchools(String cityId) {
        RequestParams params = new RequestParams();
        params.put("city_id", cityId);
        HttpHelper.request(this.context, false, AREA_API + "getSchools", params, new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }
}
