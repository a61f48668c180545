/*
 * Shows the user's paid membership state and lets them buy or renew it, next to a paged list of
 * past membership orders. createContentView reads status and expiry from UserSession, renders them
 * into the header and charge button, and wires the pull-to-refresh list. refreshData fetches
 * history page one and the pay order. History responses land in onSuccess/onFailure, which share
 * pageNo and loadingMore with the static paging helpers. The purchase side builds the category
 * popup and the pay-type and price confirmation dialogs, each with a listener holding this
 * fragment, and every BasePayFragment payment callback is funnelled through onActivityResult into
 * a PayResultHandler.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.BasePayFragment;
import com.calsazo.education.PayResultHandler;
import com.calsazo.education.adapter.ChargeCategoryAdapter;
import com.calsazo.education.adapter.XxbMemberHistoryAdapter;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.ChargeCategoriesListModel;
import com.calsazo.education.model.ChargeCategoriesListModel.ChargeCategoryItem;
import com.calsazo.education.model.ChargeCategoryDetailResult.ChargeCategoryDetailModel;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.ExerciseListLoader;
import com.calsazo.education.util.CalendarFormatUtil;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.util.TimeFormatUtil;
import com.calsazo.education.widget.ChargeCategoryPopup;
import com.calsazo.education.widget.ChoiceDialog;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.LoadingDialog;

import java.math.BigDecimal;
import java.util.Calendar;

public class XxbMemberFragment extends BasePayFragment implements DataCallback {

    private View rootView;

    private LinearLayout historyLayout;

    /**
     * Visible only while the status is unpaid; it takes the place of historyLayout.
     */
    private View blankView;

    private TextView functionText;

    /**
     * Serves as the anchor view for the category popup and switches its label between the
     * become-member and renewal strings.
     */
    TextView chargeButton;

    PullToRefreshListView historyListView = null;

    /**
     * Shows the list's footer state: normal at start, no-more after an empty or null page, error
     * after any failure.
     */
    ListStateManager<PullToRefreshListView> listHelper;

    XxbMemberHistoryAdapter historyAdapter;

    /**
     * Used only to report payment outcomes. Its callback is this fragment, so a failed report also
     * reaches onFailure and puts the list into the error state.
     */
    ExerciseListLoader orderHelper;
    /**
     * Built on first use and reused for later shows until something sets it back to null.
     */
    ChargeCategoryPopup categoryPopup = null;
    String membershipStatus = "0"; //0 未付费 2 有效 3被终止 4 已过期
    /**
     * Next history page to request. It starts at 1 and is advanced only when a non-empty page
     * arrives, so an empty or failed page leaves it unchanged.
     */
    int pageNo = 1;
    long expireTime = 0L;

    /**
     * Each call creates its own loader and loading dialog. The dialog is shown before the request
     * starts and is passed, together with the fragment, to the callback; nothing in this method
     * dismisses it.
     */
    static void loadChargeCategories(XxbMemberFragment fragment) {
        ExerciseListLoader categoryLoader = new ExerciseListLoader(fragment.getActivity());
        LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity());
        loadingDialog.show();
        categoryLoader.setCallback(new ChargeCategoriesCallback(fragment, loadingDialog));
        categoryLoader.requestChargeCategories();
    }

    /**
     * Static bridge that lets code outside the instance reach the private loadHistoryPage with an
     * explicit page number.
     */
    static void requestHistoryPage(XxbMemberFragment fragment, int page) {
        fragment.loadHistoryPage(page);
    }

    /**
     * The dialog is always constructed, but it is shown only while the activity exists and is not
     * finishing. PayTypeSelectListener receives both the fragment and the chosen category.
     */
    static void showPayTypeDialog(XxbMemberFragment fragment, ChargeCategoryItem item) {
        String[] payTypes = {"支付宝支付", "微信支付"};
        ChoiceDialog payTypeDialog = new ChoiceDialog(fragment.getActivity(),
                "支付方式", payTypes, new PayTypeSelectListener(fragment, item));
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            payTypeDialog.show();
        }
    }

    /**
     * Builds a paragraph-tagged message with four parts: the plan name, the start date, the end
     * date and the price. A single Calendar is reused, so its time must be set before each format
     * call.
     */
    static void showPayConfirmDialog(XxbMemberFragment fragment, ChargeCategoryItem item,
            ChargeCategoryDetailModel detail) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(detail.startTime);
        String startDate = CalendarFormatUtil.format(calendar);
        calendar.setTimeInMillis(detail.endTime);
        String endDate = CalendarFormatUtil.format(calendar);
        StringBuilder builder = new StringBuilder();
        builder.append("<p>");
        String shortName = "";
        if (!TextUtils.isEmpty(item.name)) {
            // cut the name at the first full-width left parenthesis
            int indexOf = item.name.indexOf(65288);
            // Requiring an index above 0 means a name that lacks the character, or starts with it,
            // leaves shortName empty, and the full name is used instead.
            if (indexOf > 0) {
                shortName = item.name.substring(0, indexOf);
            }
        }
        if (!TextUtils.isEmpty(shortName)) {
            builder.append(shortName);
        } else {
            builder.append(item.name);
        }
        StringBuilder dateBuilder = builder.append("</p>").append("<p>").append("起始日期：" + startDate)
                .append("</p><p>").append("结束日期：" + endDate).append("</p>");
        // The price arrives in hundredths. For example, 1990 gives 19.9F, which rounds half-up to
        // 19.90; doubleValue then drops the trailing zero, so the text reads 19.9元. A price of
        // 2000 reads 20.0元.
        float price = detail.price / 100.0F;
        StringBuilder priceBuilder = dateBuilder.append("支付费用："
                + new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元");
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(),
                priceBuilder.toString(), "取消", "立即支付", new PayConfirmListener(fragment, item), (byte) 0);
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * The popup shell is created once, but every call makes a fresh adapter and item listener
     * bound to the given model. A second show therefore never lists or clicks stale categories.
     */
    static void showCategoryPopup(XxbMemberFragment fragment, ChargeCategoriesListModel model) {
        if (fragment.categoryPopup == null) {
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.listview_charge_categories, null);
            fragment.categoryPopup = new ChargeCategoryPopup(view, fragment.getActivity());
            fragment.categoryPopup.setFocusable(true);
            fragment.categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            fragment.categoryPopup.setOutsideTouchable(true);
            fragment.categoryPopup.setAnimationStyle(R.style.PopupFromBottomAnimation);
            fragment.categoryPopup.setOnDismissListener(new CategoryPopupDismissListener(fragment));
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ChargeCategoryAdapter categoryAdapter = new ChargeCategoryAdapter(fragment.getActivity());
            categoryAdapter.setItems(model.result);
            fragment.categoryPopup.setAdapter(categoryAdapter);
            fragment.categoryPopup.getListView().setOnItemClickListener(new CategoryItemClickListener(fragment, model));
            int heightPixels = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
            fragment.categoryPopup.showAtLocation(fragment.chargeButton, Gravity.BOTTOM, 0, -heightPixels);
        }
    }

    /**
     * Like resetPageNo and clearCategoryPopup, this assigns a field and returns the value it
     * assigned, so a caller can use it inline.
     */
    static boolean setLoadingMore(XxbMemberFragment fragment) {
        fragment.loadingMore = true;
        return true;
    }

    static int resetPageNo(XxbMemberFragment fragment) {
        fragment.pageNo = 1;
        return 1;
    }

    static ChargeCategoryPopup clearCategoryPopup(XxbMemberFragment fragment) {
        fragment.categoryPopup = null;
        return null;
    }

    /**
     * The loadingMore guard stops a refresh during an in-flight history load from firing a second
     * page-1 request. The pay order is still requested and the list is made visible either way.
     */
    static void reloadAll(XxbMemberFragment fragment) {
        if (!fragment.loadingMore) {
            fragment.loadingMore = true;
            fragment.pageNo = 1;
            fragment.loadHistoryPage(fragment.pageNo);
        }
        fragment.requestPayOrder();
        fragment.historyListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xxb_member, null);
        functionText = (TextView) rootView.findViewById(R.id.tv_xxb_member_function);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.layout_member_history);
        blankView = rootView.findViewById(R.id.view_blank_member);

        // The charge button and the header text must be looked up before refreshMembershipView
        // runs, because that method writes to both of them.
        chargeButton = (TextView) rootView.findViewById(R.id.tv_member_charge);
        chargeButton.setOnClickListener(new ChargeClickListener(this));

        // These session values replace the field defaults ("0" and 0L) before the first render.
        membershipStatus = UserSession.getMemberStatus(getActivity());
        expireTime = UserSession.getMemberExpireTime(getActivity());
        refreshMembershipView();

        String becomeStr = getResources().getString(R.string.become_member);
        String renewStr = getResources().getString(R.string.membership_renewal);
        String chargeStr = chargeButton.getText().toString();
        if (!becomeStr.equals(chargeStr)) {
            renewStr.equals(chargeStr);
        }


        historyListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_xxb_member_history);
        listHelper = new ListStateManager<PullToRefreshListView>(historyListView, getActivity(), ListStateManager.MODE_LIST);
        listHelper.setState(ListStateManager.STATE_NORMAL);
        historyListView.setOnRefreshListener(new HistoryRefreshListener(this));
        historyListView.setOnLastItemVisibleListener(new HistoryScrollListener(this));
        historyListView.setMode(PullToRefreshBase.Mode.BOTH);
        historyAdapter = new XxbMemberHistoryAdapter(getActivity());
        historyListView.setAdapter(historyAdapter);

        // Created last and bound to this fragment; it is used only later by the payment report
        // paths.
        orderHelper = new ExerciseListLoader(getActivity());
        orderHelper.setCallback(this);
        return rootView;
    }


    @Override
    public final void refreshData() {
        // Resets the page without touching loadingMore, unlike reloadAll, so it can overlap a load
        // already running.
        pageNo = 1;
        loadHistoryPage(pageNo);
        requestPayOrder();
    }

    final void refreshMembershipView() {
        // The expiry is formatted even for the unpaid status, where it is not shown. A status
        // other than the four handled values leaves every view as it was.
        String expireTimeStr = TimeFormatUtil.formatDate(expireTime);
        if (membershipStatus.equals("0")) {
            functionText.setText(R.string.xxb_member_function);
            chargeButton.setText(R.string.become_member);
            historyLayout.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        } else if (membershipStatus.equals("2")) {
            functionText.setText("会员身份 " + expireTimeStr + "到期");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else if (membershipStatus.equals("3")) {
            functionText.setText("会员身份 " + expireTimeStr + "被终止");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else if (membershipStatus.equals("4")) {
            functionText.setText("会员身份 " + expireTimeStr + "已过期");
            chargeButton.setText(R.string.membership_renewal);
            historyLayout.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onEmpty() {
    }

    /**
     * Uses a new loader per call. The response for the given page comes back to this fragment's
     * onSuccess or onFailure.
     */
    private void loadHistoryPage(final int pageno) {
        ExerciseListLoader orderHistoryHelper = new ExerciseListLoader(getActivity());
        orderHistoryHelper.setCallback(this);
        orderHistoryHelper.requestMemberHistory(pageno);
    }

    boolean loadingMore = false;

    @Override
    public final void onSuccess(Object response) {
        historyListView.onRefreshComplete();
        // Only history models are processed. Any other response delivered here, such as a payment
        // report result from orderHelper, is ignored.
        if (response instanceof XxbMemberHistoryModel) {
            loadingMore = false;
            XxbMemberHistoryModel historyModel = (XxbMemberHistoryModel) response;
            if (historyModel != null && historyModel.result != null) {
                // An empty page marks the list as having no more items and returns early, so the
                // adapter and pageNo stay as they were.
                if (historyModel.result.data == null || historyModel.result.data.size() == 0) {
                    listHelper.setState(ListStateManager.STATE_NO_MORE);
                    return;
                }
                // Page 1 replaces the rows; any later page appends to them. For example, 10 rows
                // on page 1 are shown and pageNo goes from 1 to 2; a page-2 reply then appends and
                // pageNo goes to 3. pageNo follows the reply's pageno, so overlapping replies do
                // not advance it twice.
                if (1 == historyModel.result.pageno) {
                    if (historyAdapter.getItems() != null) {
                        historyAdapter.getItems().clear();
                    }
                    historyAdapter.setItems(historyModel.result.data);
                } else {
                    if (historyAdapter.getItems() != null) {
                        historyAdapter.getItems().addAll(historyModel.result.data);
                    } else {
                        historyAdapter.setItems(historyModel.result.data);
                    }
                }
                historyAdapter.notifyDataSetChanged();
                pageNo = historyModel.result.pageno + 1;

            } else {
                listHelper.setState(ListStateManager.STATE_NO_MORE);
            }
        }


    }

    @Override
    public final void onFailure(Object errorCode) {
        // Clearing loadingMore lets the next reloadAll start a fresh page-1 load after a failure.
        loadingMore = false;
        historyListView.onRefreshComplete();
        listHelper.setState(ListStateManager.STATE_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses its own loader with a PayOrderCallback, so the pay order reply never reaches onSuccess.
     * The local variable shadows the orderHelper field.
     */
    final void requestPayOrder() {
        ExerciseListLoader orderHelper = new ExerciseListLoader(getActivity());
        orderHelper.setCallback(new PayOrderCallback(this));
        orderHelper.requestPayOrder();
    }


    @Override
    public final void onOrderCreated(final Object response) {
        if (response instanceof PayModel) {
            PayModel payModel = (PayModel) response;
            Intent aliIntent = new Intent();
            aliIntent.putExtra("order", payModel.result.orderNo);
            onActivityResult(0, 20000, aliIntent);
        }
    }


    @Override
    public final void onPayResult(final Object response) {
        // Expects an array with the PayModel at index 0 and the trade result at index 1. When the
        // trade result is missing, the order is reported with code "-2" and an unknown-error
        // message.
        if (response instanceof Object[]) {
            Object[] result = (Object[]) response;
            if (result != null) {
                PayModel payModel = (PayModel) result[0];
                com.alipay.android.app.a.b alipayTrade = (com.alipay.android.app.a.b) result[1];
                if (alipayTrade != null) {
                    orderHelper.reportPayResult(payModel.result.orderNo, alipayTrade.a, alipayTrade.c, 1);
                } else {
                    orderHelper.reportPayResult(payModel.result.orderNo, "-2", "未知异常", 1);
                }
            }
        }
    }

    @Override
    public final void onPayAborted(final Object response) {
        if (response instanceof Intent) {
            onActivityResult(0, 20001, (Intent) response);
        }
    }

    @Override
    public final void onPayFailed(final Object response) {
        if (response instanceof Intent) {
            Intent intent = (Intent) response;
            if (intent != null) {
                String orderId = intent.getStringExtra("order");
                String errMsg = intent.getStringExtra("err");
                if (!TextUtils.isEmpty(orderId)) {
                    orderHelper.reportPayResult(orderId, errMsg, errMsg, 3);
                }
            }
        }
    }

    /**
     * Created on the first handled payment result and reused afterwards.
     */
    PayResultHandler payHelper = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two codes produced by the pay callbacks above are handled. The helper is
        // reused, but it gets a new PayResultCallback on every call.
        if (resultCode == 20000 || resultCode == 20001) {
            if (payHelper == null) {
                payHelper = new PayResultHandler(getActivity(), CoursewareType.XXB_MEMBER);
            }
            payHelper.setCallback(new PayResultCallback(this));
            payHelper.handleResult(getActivity(), resultCode, data);
        }
    }

}
