/*
 * Shows the recharge options, card or wallet, each started by a click listener class that holds
 * this activity. When a launched screen returns under request code 10000 with one of three refresh
 * codes and non-null data, the code and data are passed on to this screen's own caller and the
 * screen closes.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class RechargeOptionActivity extends BaseFragmentActivity {

    private RelativeLayout chargeCardView;
    private RelativeLayout chargeTcView;
    double amount = 800.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_option);
        chargeCardView = (RelativeLayout) findViewById(R.id.charge_card);
        chargeTcView = (RelativeLayout) findViewById(R.id.charge_tc);
        chargeCardView.setOnClickListener(new RechargeCardClickListener(this));
        chargeTcView.setOnClickListener(new RechargeWalletClickListener(this));
    }

    @Override
    public int titleRes() {
        return R.string.goumai_s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (data != null) {
                int refreshWalletUi = 1001;
                int refreshWalletAndBookletUi = 20000;
                int refreshWalletAndBuyBookletContinueUi = 20001;
                // Only 1001, 20000 and 20001 are forwarded; any other code, or a null intent,
                // leaves this screen open.
                if (resultCode == refreshWalletUi || resultCode == refreshWalletAndBookletUi || resultCode == refreshWalletAndBuyBookletContinueUi) {
                    setResult(resultCode, data);
                    finish();
                }
            }
        }
    }

}
