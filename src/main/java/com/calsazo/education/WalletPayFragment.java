/*
 * Shows a wallet recharge screen inside a pay host. The user picks a recharge option and a
 * platform, and the pay button sends chargeCateId and platform through a PayHelper. The fragment
 * is that helper's callback: onSuccess receives the option list and selects its first entry, while
 * onOrderCreated and onPayAborted close the host with result 20000 or 20001. onPayResult and
 * onPayFailed report outcomes through reportPayResult. The platform rows and the option list pass
 * clicks to listener classes that take this fragment.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.android.app.a.b;
import com.education.studyking.R;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.RechargeOptionListModel;
import com.calsazo.education.model.RechargeOptionModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayHelper;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class WalletPayFragment extends BasePayFragment implements
        View.OnClickListener, DataCallback {
    /**
     * Sent with each pay request; nothing in this class assigns it after its default of 0.
     */
    public int payPlatform = 0;

    /**
     * Set to true only through the static helper below, and nothing in this class resets it.
     */
    boolean orderSubmitted = false;

    String pendingOrderId = null;

    private RelativeLayout alipayOption;
    private RelativeLayout wxOption;

    // recharge option list
    ArrayList<RechargeOptionModel> rechargeOptions;
    RechargeOptionAdapter optionAdapter;

    /**
     * current selected option
     */
    String selectedChargeCateId;

    Button payButton;

    // 支付方式单选图标
    ImageView alipayCheckedIcon;
    ImageView wxCheckedIcon;

    private View rootView;
    private PayHelper payHelper;

    private NoScrollListView optionListView;

    // Marks the order as submitted.
    static boolean access$7800(WalletPayFragment fragment) {
        // Always returns true, whatever the previous value was.
        fragment.orderSubmitted = true;
        return true;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent. Every view lookup below, including the one in initOptionList,
        // goes through rootView, so it must be assigned first.
        rootView = inflater.inflate(R.layout.activity_recharge_tc, null);

        payButton = (Button) rootView.findViewById(R.id.btn_pay);
        alipayOption = (RelativeLayout) rootView.findViewById(R.id.option_alipay_rl);
        wxOption = (RelativeLayout) rootView.findViewById(R.id.option_wx_rl);
        wxCheckedIcon = (ImageView) rootView.findViewById(R.id.imgv_wx_checked);
        alipayCheckedIcon = (ImageView) rootView.findViewById(R.id.img_alipay_checked);

        payButton.setBackgroundResource(R.drawable.textview_unpress);
        payButton.setOnClickListener(this);

        // 支付机制初始化
        payHelper = new PayHelper(getActivity());
        payHelper.setCallback(this);
        // setCallback must come before loadOptions so the loaded list can reach onSuccess.
        payHelper.loadOptions();

        // Runs before any options exist, so the list starts with an adapter; onSuccess calls it
        // again after loading.
        initOptionList();

        payButton.setClickable(false);
        
        Intent intent = getActivity().getIntent();

        /**
         * 支付宝支付
         */
        alipayOption.setOnClickListener(new AlipayOptionClickListener(WalletPayFragment.this, intent));

        /**
         * 微信支付
         */
        wxOption.setOnClickListener(new WxOptionClickListener(WalletPayFragment.this, intent));

        // optionListView is assigned only in initOptionList, so this line must run after that
        // call.
        optionListView.setOnItemClickListener(new RechargeOptionItemClickListener(WalletPayFragment.this));
        return rootView;
    }

    private void initOptionList() {
        optionListView = (NoScrollListView) rootView.findViewById(R.id.list_view_options);
        optionAdapter = new RechargeOptionAdapter(this);
        optionListView.setAdapter(optionAdapter);
    }

    @Override
    protected final void initData() {
        super.initData();
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_pay:
            // Fast repeated taps are dropped; the instanceof check always holds for the pay
            // button, which was cast to Button.
            if (!ActivityToast.isFastClick()) {
                if (v instanceof Button) {

                    RequestParams params = new RequestParams();
                    // selectedChargeCateId stays null until onSuccess has received a non-empty
                    // option list.
                    params.put("chargeCateId", selectedChargeCateId);
                    params.put("platform", payPlatform);

                    payHelper.pay(params, payPlatform, b.b);
                }
            }
            break;
        }
    }

    @Override
    public final void onSuccess(Object object) {
        // Only option-list results are handled here. A null result list replaces rechargeOptions
        // with null but keeps the earlier selection, and the adapter is rebuilt either way.
        if (object instanceof RechargeOptionListModel) {
            RechargeOptionListModel model = (RechargeOptionListModel) object;
            if (model != null) {
                rechargeOptions = model.result;
                if (rechargeOptions != null
                        && rechargeOptions.size() > 0) {
                    // select the first one by default
                    selectedChargeCateId = rechargeOptions.get(0).id;
                }
            }
            // Looks up the list view again and attaches a newly created adapter on each call.
            initOptionList();
        }
    }

    @Override
    public final void onFailure(Object data) {
        // The toast is shown only while the fragment is attached, since getString needs a host.
        if (isAdded()) {
            ToastUtil.show((Context) getActivity(), getString(R.string.network_error));
        }
    }

    @Override
    public final void onOrderCreated(Object data) {
        // The order number goes back to the host under result code 20000 and the host closes;
        // other data types are ignored.
        if (data instanceof PayModel) {
            PayModel model = (PayModel) data;
            Intent intent = new Intent();
            intent.putExtra("order", model.result.orderNo);
            payActivity.setResult(20000, intent);
            payActivity.finish();
        }
    }

    @Override
    public final void onPayResult(Object data) {
        // Expects an array with a PayModel first and a b second. With a null second element, the
        // order is reported with code "-2" and the message "未知异常" (unknown error).
        if (data instanceof Object[]) {
            Object[] objs = (Object[]) data;
            if (objs != null) {
                PayModel model = (PayModel) objs[0];
                b payResult = (b) objs[1];
                if (payResult != null) {
                    // payResult.a and payResult.c pass unchanged as the second and third
                    // arguments, with 1 last.
                    payHelper.reportPayResult(model.result.orderNo,
                            payResult.a, payResult.c,
                            1);
                } else {
                    payHelper.reportPayResult(model.result.orderNo,
                            "-2", "未知异常",
                                    1);
                }
            }
        }
    }

    @Override
    public final void onPayAborted(Object data) {
        if (data instanceof Intent) {
            Intent intent = (Intent) data;
            if (intent != null) {
                // An aborted payment closes the host with result code 20001 and passes the
                // received intent through.
                payActivity.setResult(20001,
                        intent);
                payActivity.finish();
            }
        }
    }

    @Override
    public final void onPayFailed(Object data) {
        if (data instanceof Intent) {
            Intent intent = (Intent) data;
            if (intent != null) {
                // The order number and error code come from the "order" and "err" extras. Without
                // an order number nothing is reported. The error code fills both the code and
                // message arguments, with 3 last.
                String orderNo = intent.getStringExtra("order");
                String errCode = intent.getStringExtra("err");

                if (!TextUtils.isEmpty(orderNo)) {
                    payHelper.reportPayResult(orderNo,
                            errCode, errCode,
                            3);
                }
            }
        }
    }
}
