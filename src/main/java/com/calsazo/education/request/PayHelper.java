package com.calsazo.education.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.app.a.b;
import com.calsazo.education.BasePayActivity;
import com.calsazo.education.PayHandler;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.model.RechargeOptionListModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.WXPay;

/**
 * The pay service: recharge options, orders paid in Alipay (platform 1) or WeChat (platform 3),
 * the backend's word on an order, reports of unpaid payments, and recharge cards.
 */
public final class PayHelper extends BaseRequester {
    static final String PAY_API = "https://pay.teaching-service.example/payment/api/";

    public PayHelper(Context context) {
        super(context);
    }

    /** Answers a RechargeOptionListModel. */
    public final void loadOptions() {
        send(context, "rechargeOptions", new RequestParams(), RechargeOptionListModel.class, callback);
    }

    /**
     * Orders what params name on payPlatform and pays the order in that platform's app. The
     * answer goes to the pay screen's PayHandler.
     */
    public final void pay(RequestParams params, int payPlatform, String alipayService) {
        params.put("service", alipayService);
        send(context, "createOrder", params, PayModel.class, new PayOrderCallback(this, payPlatform));
    }

    /**
     * Orders the courseware courseId, to be paid in Alipay (signed for alipayService), and pays the
     * order. The answer goes to the pay screen's PayHandler.
     */
    public final void requestPurchase(RequestParams params, int courseId, String alipayService) {
        params.put("courseId", courseId);
        params.put("platform", 1);
        params.put("service", alipayService);
        send(context, "buyCourseware", params, PayModel.class, new PayOrderCallback(this, 1));
    }

    /** Pays an order off the main thread, as the pay apps want, and hands their answer to the pay screen. */
    final void startPayment(final PayModel model, final int payPlatform) {
        final PayHandler handler = ((BasePayActivity) context).handler;
        new Thread() {
            @Override
            public void run() {
                if (payPlatform == 3) {
                    Intent data = new Intent();
                    data.putExtra("order", model.result.orderNo);
                    data.putExtra("err", String.valueOf(WXPay.pay(context, model.result.orderInfo)));
                    handler.obtainMessage(PayHandler.WECHAT, data).sendToTarget();
                } else {
                    b result = b.pay((Activity) context, model.result.orderInfo);
                    handler.obtainMessage(PayHandler.ALIPAY, new Object[]{model, result}).sendToTarget();
                }
            }
        }.start();
    }

    /** Answers the order's PayModel, whose result.paid says whether the pay service was paid. */
    public final void queryPayResult(String orderId, int payType) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderId);
        params.put("platform", payType);
        send(context, "queryOrder", params, PayModel.class, callback);
    }

    /** Tells the backend how a payment of the order on platform ended: the pay app's code and message. */
    public final void reportPayResult(String orderNo, String code, String msg, int platform) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("code", code);
        params.put("msg", msg);
        params.put("platform", platform);
        send(context, "reportPayResult", params, PayModel.class, callback);
    }

    /** Charges the wallet with a recharge card; answers a PayCardModel whatever its status. */
    public final void rechargeCard(String cardPwd) {
        RequestParams params = new RequestParams();
        params.put("cardPwd", cardPwd);
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, PAY_API + "rechargeCard", params, new PayCardHandler(this));
    }

    /** Sends params to the pay service's path with the user's token; the answer, parsed into model, goes to to. */
    static void send(Context context, String path, RequestParams params, Class<?> model, DataCallback to) {
        BaseRequester requester = new BaseRequester(context);
        requester.setCallback(to);
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, PAY_API + path, params, new ModelResponseHandler(requester, model));
    }
}
