/*
 * On a click, shows DialogHelper's dialog for RechargeOptionActivity with the my_wallet_tc string
 * and CoursewareType.WALLET, passing null as the second argument.
 */
package com.calsazo.education;

import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;

final class RechargeWalletClickListener implements View.OnClickListener {
    final RechargeOptionActivity activity;

    RechargeWalletClickListener(RechargeOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.show(this.activity, null, R.string.my_wallet_tc, CoursewareType.WALLET);
    }
}
