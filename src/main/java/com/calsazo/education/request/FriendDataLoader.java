package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.model.FriendExerciseModel;
import com.calsazo.education.model.JudegRelationModel;
import com.calsazo.education.model.NearbyFriendAmountModel;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportMeAmountModel;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.model.WhoAddModel;
import com.calsazo.network.HttpHelper;

/**
 * The friends' requests: the lists (who wants to add me, who supported me, users near, ranks), a
 * user's page and exercise books, and the actions (asking, accepting, unfriending, supporting).
 * Each answer reaches the callback as its model.
 */
public final class FriendDataLoader extends BaseRequester {
    static final String API = "https://api.teaching-service.example:3000/api/friend/";
    /** The rank loadRankList asks for: 2 all users, any other the user with the user's friends. */
    final int rankType;

    public FriendDataLoader(Context context, int rankType) {
        super(context);
        this.rankType = rankType;
    }

    /** Sends name/value pairs to path; the answer is parsed as model. */
    private void send(String path, Class<?> model, String... pairs) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, API + path, params(pairs), new ModelResponseHandler(this, model));
    }

    /** Users within radius metres of the place, nearest first, from offset on; my place is kept for others to find me. */
    public final void loadFriendsPage(String longitude, String latitude, String offset, String radius, String pageSize, String onlyUnfollowed) {
        send("nearby", WhoAddModel.class, "longitude", longitude, "latitude", latitude, "offset", offset,
                "radius", radius, "pageSize", pageSize, "onlyUnfollowed", onlyUnfollowed);
    }

    public final void loadFriendCount(String longitude, String latitude, String offset, String radius, String onlyUnfollowed) {
        send("nearbyCount", NearbyFriendAmountModel.class, "longitude", longitude, "latitude", latitude, "offset", offset,
                "radius", radius, "onlyUnfollowed", onlyUnfollowed);
    }

    /** Page page (from 1; empty for the first) of the rank, 10 a page. */
    public final void loadRankList(String page) {
        send("rank", RankList.class, "type", String.valueOf(rankType), "page", page);
    }

    /** Who asked to add me, newest first. */
    public final void loadWhoAdd(String page, String pageSize) {
        send("whoAdd", WhoAddModel.class, "page", page, "pageSize", pageSize);
    }

    /** Who supported me, newest first. */
    public final void loadSupport(String page, String pageSize) {
        send("supportMe", WhoAddModel.class, "page", page, "pageSize", pageSize);
    }

    /** How many asked to add me since I last looked; from now on they are seen. */
    public final void reset() {
        send("newCount", WhoAddAmountModel.class, "kind", "add", "reset", "1");
    }

    /** How many supported me since I last looked; from now on they are seen. */
    public final void resetSupport() {
        send("newCount", SupportMeAmountModel.class, "kind", "support", "reset", "1");
    }

    /** How many asked to add me since I last looked. */
    public final void loadWhoAddAmount() {
        send("newCount", WhoAddAmountModel.class, "kind", "add", "reset", "0");
    }

    /** Asks userId to be my friend; when userId asked me first, we are friends at once. */
    public final void sendFriendRequest(String userId) {
        send("request", SendAddFriendModel.class, "userId", userId);
    }

    /** Accepts the friend request userId sent me (a request back to userId accepts it). */
    public final void acceptFriendRequest(String userId) {
        send("request", ReceiveFriendRequestModel.class, "userId", userId);
    }

    public final void deleteFriend(String userId) {
        send("delete", JudegRelationModel.class, "userId", userId);
    }

    /** Supports userId, once a day. */
    public final void sendSupport(String userId) {
        send("support", SupportAction.class, "userId", userId);
    }

    public final void loadFriendDetail(String friendId) {
        send("detail", FriendDetailModel.class, "friendId", friendId);
    }

    public final void loadExercises(String friendId, String page, String pageSize) {
        send("exercises", FriendExerciseModel.class, "friendId", friendId, "page", page, "pageSize", pageSize);
    }
}
