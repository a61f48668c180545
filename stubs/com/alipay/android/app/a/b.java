// Stand-in for the Alipay SDK (com.alipay.android.app.a.b, its pay result), which can't pay here: pay()
// always answers unpaid, result status "6001" (the user left the payment) with Alipay's memo for it.
package com.alipay.android.app.a;

import android.app.Activity;

public final class b {
    /** The Alipay service the order info is signed for. */
    public static final String b = "mobile.securitypay.pay";

    /** Result status: "9000" paid, "6001" left by the user, "4000" failed. */
    public String a;
    /** The memo that comes with the status. */
    public String c;

    /** Pays the signed order info in Alipay; blocks, so it is called off the main thread. */
    public static b pay(Activity activity, String orderInfo) {
        b result = new b();
        result.a = "6001";
        result.c = "用户中途取消";
        return result;
    }
}
