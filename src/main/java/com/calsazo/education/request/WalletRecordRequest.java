package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.model.AudioWalletDetailModel;
import com.calsazo.education.model.AudioWalletModel;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The wallet's records of one kind (pageType 1 recharges, 2 spendings), page by page, and the
 * lines of one record. A request that is not silent shows a spinner until its answer.
 */
public final class WalletRecordRequest extends BaseRequester {
    /** Ids of the records delivered so far, in list order: a record's group is the index of its id. */
    final ArrayList<Long> recordIds = new ArrayList<Long>();

    public WalletRecordRequest(Context context) {
        super(context);
    }

    /** Answers an AudioWalletModel. */
    public final void requestRecords(boolean silent, int pageType, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("type", pageType);
        params.put("pageNo", pageNo);
        PayHelper.send(context, "walletRecords", params, AudioWalletModel.class, new WalletAnswerCallback(this, silent, -1));
    }

    /** Answers an AudioWalletDetailModel for the group of record walletId. */
    public final void requestDetails(boolean silent, int pageType, long walletId, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("type", pageType);
        params.put("walletId", walletId);
        params.put("pageNo", pageNo);
        PayHelper.send(context, "walletRecordDetails", params, AudioWalletDetailModel.class,
                new WalletAnswerCallback(this, silent, recordIds.indexOf(walletId)));
    }
}
