/*
 * VIP service hub: each time the screen resumes it requests the tuition balance through
 * PayRequestHelper, and InfoLoadListener receives the reply. Three buttons lead to recharge, pay
 * and pay-log handlers, each given this activity. The right title button opens a help dialog that
 * offers to copy the WeChat account through CopyWechatListener.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayRequestHelper;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.ConfirmDialog;

public class VipServiceActivity extends BaseFragmentActivity implements DataCallback {
    /**
     * UI属性
     */
    TextView tuitionText;

    private Button payTuitionButton;
    private Button rechargeTuitionButton;
    private Button payLogButton;

    @Override
    public void onResume() {
        // Logs the current millisecond time as the start of the balance load.
        LogUtil.e("开始时间", "" + System.currentTimeMillis());
        // The balance is requested on every resume, so it refreshes whenever the user returns from
        // another screen.
        PayRequestHelper paySSO = new PayRequestHelper(this);
        paySSO.setCallback(new InfoLoadListener(this));
        paySSO.requestBalance();

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_service);

        rechargeTuitionButton = (Button) findViewById(R.id.recharge_tuition);
        payTuitionButton = (Button) findViewById(R.id.pay_tuition);
        payLogButton = (Button) findViewById(R.id.pay_log);
        tuitionText = (TextView) findViewById(R.id.tuition);

        rechargeTuitionButton.setOnClickListener(new VipServiceClickListener(this));
        payTuitionButton.setOnClickListener(new PayTuitionClickListener(this));
        payLogButton.setOnClickListener(new PayLogClickListener(this));
    }

    @Override
    public int titleRes() {
        return R.string.vip_title;
    }

    /**
     * Unpressed drawable for the right title button; rightBtnClickRes gives its pressed form.
     */
    @Override
    public int rightBtnRes() {
        return R.drawable.btn_help_unpress;
    }

    @Override
    public int rightBtnClickRes() {
        return R.drawable.btn_help_press;
    }

    @Override
    public void onRightClicked() {
        // The message carries br and font markup for ConfirmDialog to render; the second button's
        // taps go to CopyWechatListener.
        new ConfirmDialog(this, "如果出现问题,请联系各区域学管员<br/>该应用客服电话<font color='#0091ff'> 400-000-0000</font><br/>或关注微信服务号<font color='#0091ff' size ='100'> example_account</font>", "我知道了",
                "复制微信号", new CopyWechatListener(this), (byte) 0).show();
    }

    /**
     * Both DataCallback methods are empty; balance replies go to InfoLoadListener rather than to
     * this activity.
     */
    @Override
    public final void onSuccess(Object data) {

    }

    @Override
    public final void onFailure(Object data) {

    }
}
