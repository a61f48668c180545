/*
 * Finishes a WalletRecordRequest call: unless silent, a spinner shows from construction until
 * either answer, which is then passed to the request's report. Record pages feed recordIds, with
 * page 1 restarting it, so an id's index is its group; a detail answer gets the group worked out
 * when it was asked.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.AudioWalletDetailModel;
import com.calsazo.education.model.AudioWalletModel;
import com.calsazo.education.widget.LoadingDialog;

/** Ends the spinner, keeps the record ids of a page, puts its group on a record's lines, and hands the answer on. */
final class WalletAnswerCallback implements DataCallback {
    final WalletRecordRequest request;
    final LoadingDialog dialog;
    final int groupPosition;

    WalletAnswerCallback(WalletRecordRequest request, boolean silent, int groupPosition) {
        this.request = request;
        // This is -1 for record pages, and also -1 for details whose record id is not kept.
        this.groupPosition = groupPosition;
        dialog = silent ? null : new LoadingDialog(request.context);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public final void onSuccess(Object data) {
        dismiss();
        if (data instanceof AudioWalletModel) {
            AudioWalletModel.AudioWalletList list = ((AudioWalletModel) data).result.list;
            if (list != null && list.data != null) {
                // A reload from page 1 drops the old ids; pages 1 and 2 of ten records each give
                // groups 0 to 19.
                if (list.pageno == 1) {
                    request.recordIds.clear();
                }
                for (AudioWalletModel.AudioWalletItem item : list.data) {
                    request.recordIds.add(item.id);
                }
            }
        } else if (data instanceof AudioWalletDetailModel) {
            ((AudioWalletDetailModel) data).groupPosition = groupPosition;
        }
        request.report(true, data);
    }

    @Override
    public final void onFailure(Object data) {
        dismiss();
        request.report(false, data);
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
