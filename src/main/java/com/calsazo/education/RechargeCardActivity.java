/*
 * Lets the user enter a recharge card code and handles the server's reply. A text watcher and a
 * click listener from separate classes hold this activity, and the result arrives through the
 * DataCallback methods. On status 0 it returns result code 1001 to the caller and closes; on -1 it
 * shows the server's message.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.PayCardModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

import java.util.regex.Pattern;

public class RechargeCardActivity extends BaseFragmentActivity implements DataCallback {

    EditText cardPwdEditText;
    Button rechargeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card);
        cardPwdEditText = (EditText) findViewById(R.id.card_pwd);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        rechargeButton.setClickable(false);
        cardPwdEditText.addTextChangedListener(new RechargeCardTextWatcher(this));
        rechargeButton.setOnClickListener(new RechargeButtonClickListener(this));
        // setOnClickListener makes a view clickable again, so this second call is what leaves the
        // button disabled after the listener is set.
        rechargeButton.setClickable(false);
    }

    public static String stripNonAlphanumeric(String value) {
        // Removes every character that is not an ASCII letter or digit, e.g. "AB-12 3" becomes
        // "AB123".
        return Pattern.compile("[^a-zA-Z0-9]").matcher(value).replaceAll("").trim();
    }

    @Override
    public int titleRes() {
        return R.string.recharge_card_new;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof PayCardModel) {
            PayCardModel model = (PayCardModel) data;
            // Status 0 returns 1001 with an empty intent, a code RechargeOptionActivity forwards;
            // -1 shows the message, and any other status, or data that is not a PayCardModel, is
            // ignored.
            if (model.status == 0) {
                setResult(1001, new Intent());
                finish();
            } else if (model.status == -1) {
                ToastUtil.show(this, model.msg);
            }
        }
    }

    @Override
    public final void onFailure(Object data) {
        // Every failure shows the same network error text, whatever the failure object holds.
        ToastUtil.show(RechargeCardActivity.this, getString(R.string.network_error));
    }
}
