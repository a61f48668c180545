/*
 * Shows one tab of wallet records as an expandable list, where each group is a wallet entry and
 * its children are that entry's detail items. The constructor sets pageType to 1 for recharge or 2
 * for consume and stores it in the arguments, so it survives re-creation by the framework.
 * createContentView builds the pull-to-refresh list and binds its adapter to the groupItems and
 * detailItems collections. initData then creates the WalletRecordRequest and asks for page 1.
 * Responses come back through onSuccess, which fills those same collections in place, and through
 * onFailure, which resets loadedCount and shows the no-network state.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.calsazo.education.adapter.WalletRecordAdapter;
import com.calsazo.education.model.AudioWalletDetailModel;
import com.calsazo.education.model.AudioWalletModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.WalletRecordRequest;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值记录
 *
 */
public class AudioWalletRecordFragment extends FrameFragment implements View.OnClickListener, DataCallback {

    /**
     * Public no-arg constructor for re-creation by the framework; pageType comes back from the
     * arguments, and parentFragment stays null.
     */
    public AudioWalletRecordFragment() {
    }

    /**
     * Set to this in createContentView.
     */
    AudioWalletRecordFragment self = null;
    PullToRefreshExpandableListView refreshList;
    ExpandableListView expandableList;
    WalletRecordAdapter listAdapter;
    private View rootView;
    private WalletRecordRequest dataRequester;
    /**
     * 1 means recharge records and 2 means consume records. It is sent with every request and
     * overwritten by the constructor and the saved arguments.
     */
    int pageType = 1;
    /**
     * Taken only from a page-1 response. A zero value switches the list to the empty state.
     */
    private int totalCount = 0;
    /**
     * Counts the groups appended since the last page-1 reset. For example, a page 1 of 10 groups
     * followed by a page 2 of 10 groups gives 20. A failure sets it back to 0.
     */
    int loadedCount = 0;
    /**
     * The 1st data model for each group.
     */
    private ArrayList<AudioWalletModel.AudioWalletItem> groupItems = new ArrayList<AudioWalletModel.AudioWalletItem>();
    /**
     * For storing the 2nd data model that is used for each child in a list.
     * <p/>
     * Key is group position.
     */
    HashMap<Integer, ArrayList<AudioWalletModel.AudioWalletDetailItem>> detailItems = new HashMap<Integer, ArrayList<AudioWalletModel.AudioWalletDetailItem>>();
    /**
     * Switches the list between its loading, empty and no-network states.
     */
    ListStateManager<PullToRefreshExpandableListView> refreshHelper;
    AudioWalletFragment parentFragment;

    /**
     * 区分充值记录和消费记录这两个Tab页的需求
     *
     * @param first
     */
    public AudioWalletRecordFragment(boolean first, AudioWalletFragment parentFragment) {
        // For example, createFragment(false) on the wallet screen produces pageType 2.
        this.pageType = first ? 1 : 2;
        this.parentFragment = parentFragment;
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        // Stored so that createContentView can recover pageType after the no-arg constructor is
        // used.
        setArguments(args);
    }

    // <editor-fold desc="lifecycle">
    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        self = this;
        if (getArguments() != null) {
            // The field itself is the fallback value, so a missing key keeps the current value,
            // which is 1 by default.
            pageType = getArguments().getInt("pageType", pageType);
        }
        rootView = inflater.inflate(R.layout.audio_wallet_record, null);
        refreshList = (PullToRefreshExpandableListView) rootView.findViewById(R.id.pull_refresh_expandable_list);
        // Pull-to-refresh gestures are handled by RecordRefreshListener, which holds this
        // fragment.
        refreshList.setOnRefreshListener(new RecordRefreshListener(this));
        listAdapter = new WalletRecordAdapter(getActivity());
        expandableList = refreshList.getRefreshableView();
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        // The adapter receives the very list and map instances that onSuccess mutates. Replacing
        // these fields with new collections would disconnect the adapter from later data.
        listAdapter.setGroupItems(groupItems);
        listAdapter.setDetailItems(detailItems);
        expandableList.setAdapter(listAdapter);
        refreshHelper = new ListStateManager<PullToRefreshExpandableListView>(refreshList, this.getActivity(),
                ListStateManager.MODE_PULL_REFRESH);
        // The list shows the loading state until a response or a network check changes it.
        refreshHelper.setState(ListStateManager.STATE_LOADING);
        return rootView;
    }

    @Override
    protected final void initData() {
        // The requester only exists from here on, so requestRecords and requestDetails must not
        // run before initData.
        dataRequester = new WalletRecordRequest(getActivity());
        dataRequester.setCallback(this);
        // Only possible here, because dataRequester is created on the line above. The first load
        // is not silent and starts at page 1.
        requestRecords(false, 1);
    }

    @Override
    public final void refreshData() {

    }

    // </editor-fold>

    // <editor-fold desc="internal methods">
    public final void requestRecords(Boolean silent, int pageNo) {
        // A detached fragment has no context, so the call is skipped and the list state is left as
        // it is.
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // The response arrives in onSuccess or onFailure, because the callback was set to
                // this fragment in initData.
                dataRequester.requestRecords(silent, pageType, pageNo);
            }
            else {
                // When offline, no request is sent and the list shows the no-network state
                // instead.
                refreshHelper.setState(ListStateManager.STATE_NO_NETWORK);
            }
        }
    }

    public final void requestDetails(Boolean silent, long walletId, int pageNo) {
        if (getActivity() != null) {
            // Unlike requestRecords, this path makes no network check and never changes the list
            // state itself.
            dataRequester.requestDetails(silent, pageType, walletId, pageNo);
        }
    }

    // </editor-fold>

    // <editor-fold desc="data callbacks">
    @Override
    public final void onFailure(Object data) {
        // After a failure, the next successful page is counted from zero again.
        loadedCount = 0;
        refreshHelper.setState(ListStateManager.STATE_NO_NETWORK);

    }

    @Override
    public final void onSuccess(Object data) {
        if (data != null) {
            if (data instanceof AudioWalletModel)
            {
                AudioWalletModel wallet = (AudioWalletModel) data;
                AudioWalletModel.AudioWalletList listWrapper = wallet.result.list;
                if (listWrapper != null) {
                    // Only page 1 carries the authoritative total. A total of zero shows the empty
                    // state and stops before any items are touched.
                    if (listWrapper.pageno == 1) {
                        totalCount = listWrapper.totalcount;
                        if (totalCount == 0) {
                            refreshHelper.setState(ListStateManager.STATE_EMPTY);
                            return;
                        }
                    }
                    ArrayList<AudioWalletModel.AudioWalletItem> groups = listWrapper.data;
                    // A null or empty page changes nothing, including the list state.
                    if (groups != null && groups.size() != 0) {
                        // Page 1 replaces everything, and later pages append. For example, after a
                        // page 1 of 10 groups, a page 2 of 10 groups gets map keys 10 to 19.
                        if (1 == listWrapper.pageno) {
                            groupItems.clear();
                            detailItems.clear();
                            loadedCount = 0;
                        }
                        loadedCount += groups.size();
                        for (AudioWalletModel.AudioWalletItem group : groups) {
                            groupItems.add(group); // 1st portion
                            ArrayList<AudioWalletModel.AudioWalletDetailItem> children =
                                    new ArrayList<AudioWalletModel.AudioWalletDetailItem>();
                            // Keyed by the group's position in the whole list, across pages
                            detailItems.put(groupItems.size() - 1, children);
                            // A null detail still leaves an empty child list under the group's
                            // key, so every group position has an entry in the map.
                            if (group.detail != null) {
                                for (AudioWalletModel.AudioWalletDetailItem child : group.detail) {
                                    children.add(child); // 2nd portion
                                }
                            }
                        }
                        // Only after page 1 does the list get an ExpandGroupsRunnable with the
                        // result's count. post queues it on the list's thread, so it runs after
                        // this callback returns.
                        if (1 == listWrapper.pageno) {
                            int audioAmount = wallet.result.count;
                            expandableList.post(new ExpandGroupsRunnable(this, audioAmount));
                        }
                    }
                }
            }
            else if (data instanceof AudioWalletDetailModel) {
                // A detail response carries the group position it was requested for and replaces
                // that group's children.
                AudioWalletDetailModel detailWrapper = (AudioWalletDetailModel) data;
                if (detailWrapper.result != null) {
                    ArrayList<AudioWalletModel.AudioWalletDetailItem> children =
                            detailItems.get(detailWrapper.groupPosition);
                    // The existing list is cleared and refilled rather than replaced, so the map
                    // entry and the adapter keep pointing at the same instance.
                    children.clear();
                    for (AudioWalletModel.AudioWalletDetailItem child : detailWrapper.result) {
                        children.add(child); // 2nd portion
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    // </editor-fold>
}
