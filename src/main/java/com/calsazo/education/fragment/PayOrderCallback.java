/*
 * Receives the membership as a JSONObject, copies its status and expiry into the fragment and the
 * session, and then redraws the membership view; a failure leaves everything as it was.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/** The membership as the backend tells it: kept in the session and shown. */
final class PayOrderCallback implements DataCallback {
    final XxbMemberFragment fragment;

    PayOrderCallback(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject member = (JSONObject) data;
        // A missing status counts as "0".
        fragment.membershipStatus = member.optString("status", "0");
        // A missing expireTime gives 0 through optLong.
        fragment.expireTime = member.optLong("expireTime");
        UserSession.setMemberStatus(fragment.getActivity(), fragment.membershipStatus);
        UserSession.setMemberExpireTime(fragment.getActivity(), fragment.expireTime);
        // The view is redrawn only after the fields and the session hold the new values.
        fragment.refreshMembershipView();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
