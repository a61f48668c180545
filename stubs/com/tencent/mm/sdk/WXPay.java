// Stand-in for WeChat pay (the WeChat SDK and app), which can't pay here: every payment answers unpaid,
// errCode -2 (the user left the payment), as WeChat's pay answer would.
package com.tencent.mm.sdk;

import android.content.Context;

public final class WXPay {
    private WXPay() {
    }

    /** Pays the prepared order in WeChat and gives its errCode: 0 paid, -1 failed, -2 left by the user. */
    public static int pay(Context context, String orderInfo) {
        return -2;
    }
}
