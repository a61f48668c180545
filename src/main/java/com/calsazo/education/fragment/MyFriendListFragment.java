/*
 * Shows a ranking list of friends. The ranking is loaded page by page, and how many users added
 * the current user is fetched before the list is displayed. createContentView requests page 1; each page
 * of exactly 10 items triggers the next page, and a shorter or empty page ends paging with a
 * who-added request, whose reply builds the adapter and shows the rank update hour and the add
 * count. A single FriendDataLoader field is reused or replaced for each request, and every reply
 * comes back through onSuccess, which dispatches on the reply's type. The support dialog
 * calls back into onSupport, onAddFriend and onClose.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.data.RankListAdapter;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.FriendDataLoader;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.widget.SupportDialogListener;

import java.util.ArrayList;

public class MyFriendListFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataCallback, SupportDialogListener {
    InteractionStudyListWhole friendList = null;
    int[] itemViewIds = new int[]{R.id.catalog, R.id.number, R.id.title, R.id.avatar, R.id.btn_invite, R.id.tv_invited};
    String[] projection = {
            "_id",
            "status",
            "display_name",
            "number",
            "invite_type",
            "contact_id",
            "photo_thumbnail_uri",
            "account_name",
            "sort_letters",
            "simple_spell",
            "ch_name",
            "whole_spell",
            "sort_key",
            "invite_sms_time_stamp",
            "merge_type"
    };
    private ListView friendListView;
    private RelativeLayout findFriendLayout;
    private TextView accountText;
    private RelativeLayout emptyLayout;
    private ImageView loadingImage;
    private TextView promptText;
    private AnimationDrawable loadingAnimation;
    private RankListAdapter rankAdapter;
    private FriendDataLoader friendRequester;
    /**
     * Next rank page to request; it starts at 1 in createContentView and grows by one after each full
     * page.
     */
    private int pageNumber;
    private RankList rankList;
    /**
     * Collects items from all rank pages: the first page's list object is adopted directly and
     * later pages are appended to it.
     */
    private ArrayList<RankListItem> rankItems;
    private SupportDetailV2 supportDetail;
    private SupportDialog supportDialog;
    /**
     * Position of the last accepted tap, which is the rankItems index of its row.
     */
    private int selectedPosition;
    private TextView rankUpdateText;

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_friend_list_fragment, null);
        friendListView = (ListView) view.findViewById(R.id.lv_contacts);
        findFriendLayout = (RelativeLayout) view.findViewById(R.id.find_friend);
        accountText = (TextView) view.findViewById(R.id.friend_account);
        rankUpdateText = (TextView) view.findViewById(R.id.friend_rank_update);
        findFriendLayout.setOnClickListener(this);
        friendListView.setOnItemClickListener(this);
        pageNumber = 1;
        rankItems = null;
        loadingImage = (ImageView) view.findViewById(R.id.green_boy);
        promptText = (TextView) view.findViewById(R.id.first_prompt);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
        // Requests page 1 while the view is being built.
        loadRankPage("" + pageNumber);
        return view;
    }

    @Override
    protected final void initData() {

    }

    private void loadRankPage(String page) {
        // Shows the loading animation; the AnimationDrawable is taken from the image only once and
        // is restarted for later pages.
        loadingImage.setImageResource(R.anim.loading_anim);
        if (null == loadingAnimation)
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        promptText.setText("正在加载...");

        // Each page request uses a new FriendDataLoader created with 1 and stores it in the shared
        // field; requestFriendList reuses whatever loader that field holds.
        friendRequester = new FriendDataLoader(getActivity(), 1);
        friendRequester.setCallback(this);
        friendRequester.loadRankList(page);
    }

    public final void onRequestStarted() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingImage.clearAnimation();
    }

    private void requestFriendList() {
        // A loader created with 0 is made only if none exists; after rank paging the field already
        // holds the last rank loader, so that loader sends the who-added request.
        if (null == friendRequester) {
            friendRequester = new FriendDataLoader(getActivity(), 0);
            friendRequester.setCallback(this);
        }

        friendRequester.loadWhoAddAmount();
    }

    @Override
    public final void onSuccess(Object o) {
        if (o instanceof RankList) {
            rankList = (RankList)o;
            // Paging rule: exactly 10 items means another page may follow. For example, 25 ranked
            // users arrive as pages of 10, 10 and 5: pages 1 and 2 each request the next page, and
            // page 3 brings rankItems to 25 and moves on to the who-added request.
            if (null != rankList && null != rankList.result && rankList.result.size() > 0) {
                if (10 == rankList.result.size()) {
                    if (null != rankItems) {
                        rankItems.addAll(rankList.result);
                    } else {
                        rankItems = rankList.result;
                    }
                    pageNumber += 1;
                    loadRankPage("" + pageNumber);
                } else {
                    if (null != rankItems) {
                        rankItems.addAll(rankList.result);
                    } else {
                        rankItems = rankList.result;
                    }
                    requestFriendList();
                }
            } else if (null != rankList && null != rankList.result && rankList.result.size() == 0){
                // An empty page ends paging and keeps whatever earlier pages collected; if page 1
                // itself was empty, rankItems stays null.
                requestFriendList();
            } else if (null != rankList && null == rankList.result) {
                // A missing result list ends paging the same way.
                requestFriendList();
            }
        } else if (o instanceof SupportDetailV2) {
            supportDetail = (SupportDetailV2) o;

            // Each support-detail reply opens a new dialog with this fragment as its listener, and
            // the detail is kept for onAddFriend.
            supportDialog = new SupportDialog(getActivity(), supportDetail);
            supportDialog.setCanceledOnTouchOutside(true);
            supportDialog.setListener(this);
            supportDialog.show();

        } else if (o instanceof SupportAction) {
            // After a support action the dialog is told the support is done, and then the selected
            // row's count goes up by one.
            supportDialog.onSupported();
            if (null == rankItems || 0 == rankItems.size()) {
                return;
            }
            // Position p uses index p. For example, a tap at position 3 with supports_count "7"
            // stores "8" at rankItems index 3.
            String supportCount = rankItems.get(selectedPosition).supports_count;
            rankItems.get(selectedPosition).supports_count = (Integer.parseInt(supportCount) + 1) + "";

            // The adapter exists only after the who-added reply, so an earlier change updates the
            // data without redrawing.
            if (null != rankAdapter) {
                rankAdapter.notifyDataSetChanged();
            }
        } else if (o instanceof SendAddFriendModel) {
            supportDialog.onFriendRequestSent();
        } else if (o instanceof ReceiveFriendRequestModel) {
            Activity activity = getActivity();
            // Opens the friend detail screen with a slide-left transition and passes no user id.
            activity.startActivity(new Intent(activity, FriendDetailActivity.class));
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (o instanceof WhoAddAmountModel) {
            WhoAddAmountModel whoAddMeModel = (WhoAddAmountModel)o;

            // Hides the empty/loading layout and binds all collected rank items to a new adapter.
            emptyLayout.setVisibility(View.GONE);
            rankAdapter = new RankListAdapter(getActivity(), rankItems);
            friendListView.setAdapter(rankAdapter);

            // The update time comes from rankList, the last rank page received; it is parsed as a
            // number and an empty value gives 0 before DateUtil.formatHour formats it.
            long updateTimeLong = 0;
            if (!StringUtils2.isEmpty(rankList.updateTime)) {
                updateTimeLong = Long.parseLong(rankList.updateTime);
            }
            rankUpdateText.setVisibility(View.VISIBLE);
            rankUpdateText.setText("榜单更新于" + DateUtil.formatHour(updateTimeLong) + "点");

            // Only the exact string "0" hides the count text; any other value is shown through the
            // add_you_amount string.
            if ("0".equals(whoAddMeModel.result.count)) {
                accountText.setVisibility(View.GONE);
            } else {
                accountText.setVisibility(View.VISIBLE);
                accountText.setText(getActivity().getString(R.string.add_you_amount, whoAddMeModel.result.count));
            }
        }
    }

    @Override
    public final void onFailure(Object o) {
        // Any error replaces the loading image with an empty picture and a retry prompt, and
        // redraws the list if one is bound.
        loadingImage.setImageResource(R.drawable.empty);
        promptText.setText("网络不给力，刷新试试...");

        if (null != rankAdapter) {
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored for a negative position, before rankItems exists, for a position at or
        // past rankItems.size(), or when ActivityToast.isFastClick() reports a repeated tap.
        if (position < 0 || (null == rankItems) || (position >= rankItems.size()) || ActivityToast.isFastClick()) {
            return;
        }

        // The list has no header row: position p opens the detail for the user_id at rankItems
        // index p.
        selectedPosition = position;
        FriendDetailActivity.start(getActivity(), rankItems.get(position).user_id);
    }

    @Override
    public final void onSupport(String from_user_id) {
        // Always replaces the shared loader with a new one created with 0 and calls sendSupport
        // with the given id.
        friendRequester = new FriendDataLoader(getActivity(), 0);
        friendRequester.setCallback(this);
        friendRequester.sendSupport(from_user_id);
    }

    @Override
    public final void onClose() {
        supportDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        FindFriendActivity.start(getActivity());
    }

    @Override
    public final void onAddFriend(String to_user_id) {
        // The decision uses has_quest strings from the stored support detail, so a support-detail
        // reply must have arrived first. "true" on the from side accepts the request. "false"
        // there sends a new add-friend request unless the to side is "true". Any other value does
        // nothing.
        String fromQuest = supportDetail.result.from_request.has_quest;
        String toQuest = supportDetail.result.to_request.has_quest;
        if ("true".equals(fromQuest)) {
            if (null == friendRequester) {
                friendRequester = new FriendDataLoader(getActivity(), 0);
                friendRequester.setCallback(this);
            }

            friendRequester.acceptFriendRequest(to_user_id);
        } else if ("false".equals(fromQuest)) {
            if (!"true".equals(toQuest)) {
                if (null == friendRequester) {
                    friendRequester = new FriendDataLoader(getActivity(), 0);
                    friendRequester.setCallback(this);
                }

                friendRequester.sendFriendRequest(to_user_id);
            }
        }
    }
}
