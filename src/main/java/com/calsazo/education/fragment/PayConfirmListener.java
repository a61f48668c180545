/*
 * When the user confirms the payment dialog, builds a member order for the chosen plan and hands
 * it to PayHelper; cancelling does nothing.
 */
package com.calsazo.education.fragment;

import com.alipay.android.app.a.b;
import com.calsazo.education.model.ChargeCategoriesListModel.ChargeCategoryItem;
import com.calsazo.education.request.PayHelper;
import com.calsazo.education.widget.ConfirmCancelListener;
import com.loopj.android.http.RequestParams;

/** "立即支付": orders the membership plan and pays it on the platform chosen for it. */
final class PayConfirmListener implements ConfirmCancelListener {
    final XxbMemberFragment fragment;
    /**
     * The plan, whose platform PayTypeSelectListener sets before the confirm dialog is shown.
     */
    final ChargeCategoryItem item;

    PayConfirmListener(XxbMemberFragment fragment, ChargeCategoryItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        RequestParams params = new RequestParams();
        // The order is typed "member", names the plan by its id and carries the platform code, for
        // example 1 for the first pay row.
        params.put("type", "member");
        params.put("chargeCateId", item.id);
        // The platform goes into the request and is also passed to PayHelper as its own argument.
        params.put("platform", item.platform);
        new PayHelper(fragment.getActivity()).pay(params, item.platform, b.b);
    }

    @Override
    public final void onCancel() {
    }
}
