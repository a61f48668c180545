package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.event.FriendRefreshEvent;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Adds a friend from a list: sends the friend request (accepted at once when the other asked
 * first), says how it went and tells the friends lists to reload (FriendRefreshEvent).
 */
public final class FriendHelper implements DataCallback {
    private final Context context;
    private final FriendDataLoader loader;

    public FriendHelper(Context context, int rankType) {
        this.context = context;
        loader = new FriendDataLoader(context, rankType);
        loader.setCallback(this);
    }

    public final void addFriend(String userId) {
        loader.sendFriendRequest(userId);
    }

    /** The lists reloaded after a request; the helper shows nothing of its own to bring up to date. */
    public final void refresh() {
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.show(context, ((SendAddFriendModel) data).msg);
        EventBus.getDefault().post(new FriendRefreshEvent());
    }

    @Override
    public final void onFailure(Object data) {
    }
}
