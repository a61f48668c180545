/*
 * Shows the popularity rank list and acts on it: rows open a friend's detail or send a friend
 * request, and a support dialog offers supporting and adding friends. One lazily created
 * FriendDataLoader sends every request, and onSuccess dispatches on the runtime type of the reply.
 * RankList fills the list, SupportDetailV2 opens the dialog, and SupportAction adds one to the
 * tapped row's count. The friend-request replies update the dialog or open the friend screen. A
 * row tap records its position and user id, which later replies use.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.data.RankListAdapter;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.FriendHelper;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportDialogListener;

import java.util.ArrayList;

public class PopularFriendFragment extends FrameFragment implements AdapterView.OnItemClickListener, DataCallback, SupportDialogListener {

    private PullToRefreshListView listView;
    private ListStateManager<PullToRefreshListView> listLoader;
    private RankListAdapter adapter;
    private FriendDataLoader presenter;
    private TextView updateText;

    /**
     * Set when a SupportDetailV2 arrives; onAddFriend reads it, so detail must have loaded first.
     */
    private SupportDetailV2 supportDetail;
    private SupportDialog supportDialog;
    /** 查看详情的用户id */
    private String friendUserId;
    /**
     * Last tapped list position, still counting the pull header at 0.
     */
    private int position;

    /** 发送加好友申请 的 requester */
    private FriendHelper friendRequester;


    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popular_friend_fragment, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.popular_friend_fragment);
        updateText= (TextView) view.findViewById(R.id.popular_rank_update);
        // The list shows TYPE_RANK's loading state until onFailure switches it to error.
        listLoader = new ListStateManager<PullToRefreshListView>(listView, getActivity(), ListStateManager.TYPE_RANK);
        listLoader.setState(ListStateManager.STATE_LOADING);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        return view;
    }

    @Override
    protected final void initData() {
        // The loader is built once with argument 2 here; the other paths build one with 0 only if
        // none exists yet.
        if (presenter == null) {
            presenter = new FriendDataLoader(getActivity(), 2);
            presenter.setCallback(this);
        }
        // The reply arrives in onSuccess as a RankList, or in onFailure.
        presenter.loadRankList("");
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private RankList rankList = null;

    @Override
    public final void onSuccess(Object data) {

        if (data instanceof RankList) {
            rankList = ((RankList) data);

            // Once a row has been tapped, a reload only swaps data into the existing adapter and
            // does not reset the update text. Before that, a new adapter is created and the update
            // time is shown.
            if (!StringUtils2.isEmpty(friendUserId)) {
                if (adapter != null) {
                    adapter.setData(rankList.result);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter = new RankListAdapter(getActivity(), rankList.result);
                this.listView.setAdapter(adapter);

                // updateTime is parsed as a long; empty gives 0, and a non-numeric value throws
                // NumberFormatException.
                long modifyTime = !StringUtils2.isEmpty(rankList.updateTime) ? Long.parseLong(rankList.updateTime) : 0;
                updateText.setVisibility(View.VISIBLE);
                String format = "榜单更新于"+ DateUtil.formatHour(modifyTime)+"点";
                updateText.setText(format);
            }
        } else if (data instanceof SupportDetailV2) {// 查看详情
            this.supportDetail = (SupportDetailV2) data;
            supportDialog = new SupportDialog(getActivity(), supportDetail);
            supportDialog.setCanceledOnTouchOutside(true);
            supportDialog.setListener(this);
            supportDialog.show();
        } else if (data instanceof SupportAction) {// 支持操作
            // supportDialog must already exist, since supporting is started from that dialog.
            supportDialog.onSupported();

            if (adapter != null) {

                ArrayList<RankListItem> resultList = adapter.getData();

                if (resultList == null || resultList.size() == 0) {
                    return;
                }

                // position is the row tapped last: list position p (after the pull header at 0)
                // maps to index p - 1
                if (1 == position) {
                    // supports_count is kept as a string, so it is parsed, increased and stored
                    // back; for example, "7" becomes "8".
                    String supportCount = resultList.get(position - 1).supports_count;
                    resultList.get(position - 1).supports_count = (Integer.parseInt(supportCount) + 1) + "";
                } else if (position >= 2) {
                    String supportCount = resultList.get(position - 1).supports_count;
                    resultList.get(position - 1).supports_count = (Integer.parseInt(supportCount) + 1) + "";
                }

                adapter.notifyDataSetChanged();
            }

        } else if (data instanceof SendAddFriendModel) {// 发送好友验证
            LogUtil.e("", "");
            // Tells the open dialog that the friend request went out.
            supportDialog.onFriendRequestSent();

        } else if (data instanceof ReceiveFriendRequestModel) {// 回应好友验证
            Activity activity = getActivity();
            // Opens the friend screen with a slide-left animation; no user id is passed in the
            // intent.
            activity.startActivity(new Intent(activity, FriendDetailActivity.class));
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    /**
     * Returns the last loaded rank list, or null before the first success.
     */
    public final RankList getRankList() {
        return rankList;
    }

    @Override
    public final void onFailure(Object data) {

        // Any failed request, including support and friend actions, puts the whole list in the
        // error state.
        listLoader.setState(ListStateManager.STATE_ERROR);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 (the pull header) and an empty list are ignored. Position p reads index p − 1;
        // for example, position 5 reads index 4.
        if (rankList == null || rankList.result == null || rankList.result.size() == 0 || position <= 0) {
            return;
        }

        // Taps that come too quickly after the last one are dropped.
        if (ActivityToast.isFastClick()) {
            return;
        }

        String isFriend;
        // The position and user id are kept for the SupportAction count update and for the reload
        // branch in onSuccess.
        this.position = position;
        if (1 == position) {
            this.friendUserId = rankList.result.get(position - 1).user_id;
            isFriend = rankList.result.get(position - 1).is_friend;
        } else {
            this.friendUserId = rankList.result.get(position - 1).user_id;
            isFriend = rankList.result.get(position - 1).is_friend;
        }

        // is_friend is compared as the string "true"; null or any other value counts as not a
        // friend.
        if ("true".equals(isFriend)) {// 已经关注则推出好友详情界面
            FriendDetailActivity.start(getActivity(), this.friendUserId);
        } else {// 未关注则发出关注请求
            // A new FriendHelper is created for each tap, with argument 0.
            friendRequester = new FriendHelper(getActivity(), 0);
            friendRequester.addFriend(this.friendUserId);

        }

    }

    /**
     * The reply comes back to onSuccess as a SupportAction, which updates the dialog and the
     * tapped row's count.
     */
    @Override
    public final void onSupport(String userId) {
        if (presenter == null) {
            presenter = new FriendDataLoader(getActivity(), 0);
            presenter.setCallback(this);
        }
        presenter.sendSupport(userId);
    }

    @Override
    public final void onClose() {

        // The dialog is created together with supportDetail, so this check keeps dismiss from
        // running before any dialog exists.
        if (supportDetail != null) {
            supportDialog.dismiss();
        }

    }

    @Override
    public final void onAddFriend(String id) {
        // An incoming request ("true") is accepted. With none ("false") and no request of ours
        // pending (to_request not "true"), a new request is sent. Any other combination does
        // nothing. supportDetail must be non-null.
        String hasQuest = supportDetail.result.from_request.has_quest;
        String mySupportHasQuest = supportDetail.result.to_request.has_quest;
        if ("true".equals(hasQuest)) {
            if (presenter == null) {
                presenter = new FriendDataLoader(getActivity(), 0);
                presenter.setCallback(this);
            }
            presenter.acceptFriendRequest(id);
        } else if ("false".equals(hasQuest) && !"true".equals(mySupportHasQuest)) {
            if (presenter == null) {
                presenter = new FriendDataLoader(getActivity(), 0);
                presenter.setCallback(this);
            }
            presenter.sendFriendRequest(id);
        }
    }

}
