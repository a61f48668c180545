/*
 * Recharge form fragment: the user picks one of three preset amount tiles or types another amount,
 * enters a payer name and phone, and chooses a channel by tapping the Alipay or WeChat row.
 * updateRechargeButton enables recharging only when a channel is set and the amount is at least
 * 100. The fragment is also the DataCallback of PayHelper: when an order is created or a payment
 * is aborted it saves the name and phone, then either hands the order back to the host activity
 * (intent type "1") or routes it through its own onActivityResult to PayResultHandler. onPayResult
 * and onPayFailed send pay outcomes through the same PayHelper.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.a.b;
import com.education.studyking.R;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayHelper;

/**
 * Fragment / VipRechargePayFragment
 */
public class VipRechargePayFragment extends BasePayFragment implements DataCallback {

    /**
     * The "type" extra of the host intent; "1" means results are returned to the host activity
     * rather than handled here.
     */
    private String rechargeType;

    EditText otherCountInput;

    EditText phoneInput;
    EditText nameInput;

    TextView yuanText;

    RelativeLayout option1000Layout;
    RelativeLayout option3000Layout;
    RelativeLayout option5000Layout;

    TextView amount1000Text;
    TextView unit1000Text;
    TextView amount3000Text;
    TextView unit3000Text;
    TextView amount5000Text;
    TextView unit5000Text;

    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    ImageView alipayCheckedImage;
    ImageView wechatCheckedImage;
    Button rechargeButton;
    /**
     * 0 means no channel chosen; 1 gives the Alipay label and 3 the WeChat label in
     * updateRechargeButton.
     */
    int payChannel;
    /**
     * Kept as text and parsed with Integer.parseInt when the button is updated.
     */
    String rechargeAmount;

    final String className = VipRechargePayFragment.class.getName();
    /**
     * Its callback is this fragment, so order and pay events come back to the DataCallback methods
     * below.
     */
    PayHelper paymentReporter;//支付上报

    private View rootView;

    /**
     * Applied to the chosen tile's amount and unit text; unselected tiles use normalColor for the
     * amount and hintColor for the unit.
     */
    int selectedColor = Color.parseColor("#0091ff");
    int normalColor = Color.parseColor("#777777");
    int hintColor = Color.parseColor("#aeaeae");

    /**
     * Created on the first handled result and reused afterwards; only its callback is replaced
     * each time.
     */
    PayResultHandler payResultHandler = null;

    /**
     * Highlights the 1000 tile and resets the other two; the 3000 and 5000 variants below differ
     * only in which tile is highlighted.
     */
    static void selectOption1000(VipRechargePayFragment fragment) {
        fragment.option1000Layout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.option3000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.option5000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.amount1000Text.setTextColor(fragment.selectedColor);
        fragment.unit1000Text.setTextColor(fragment.selectedColor);
        fragment.amount3000Text.setTextColor(fragment.normalColor);
        fragment.unit3000Text.setTextColor(fragment.hintColor);
        fragment.amount5000Text.setTextColor(fragment.normalColor);
        fragment.unit5000Text.setTextColor(fragment.hintColor);
    }

    static void updateRechargeButton(VipRechargePayFragment fragment) {
        // Example: channel 1 and amount "3000" give an enabled "支付宝充值3000元"; amount "50" falls
        // into the check below and goes back to "确认充值", disabled. With a channel of 2 neither
        // label branch runs, so the old text stays but the button is still enabled.
        if (fragment.payChannel != 0 && fragment.rechargeAmount != null && !fragment.rechargeAmount.equals("")) {
            if (fragment.payChannel == 1) {
                fragment.rechargeButton.setText("支付宝充值" + fragment.rechargeAmount + "元");
            } else if (fragment.payChannel == 3) {
                fragment.rechargeButton.setText("微信充值" + fragment.rechargeAmount + "元");
            }
            fragment.rechargeButton.setClickable(true);
            fragment.rechargeButton.setBackgroundResource(R.drawable.textview_style);
            // 金额低于100时不可充值
            if (Integer.parseInt(fragment.rechargeAmount) < 100) {
                fragment.rechargeButton.setClickable(false);
                fragment.rechargeButton.setText("确认充值");
                fragment.rechargeButton.setBackgroundResource(R.drawable.textview_unpress);
            }
        } else {
            fragment.rechargeButton.setText("确认充值");
            fragment.rechargeButton.setClickable(false);
            fragment.rechargeButton.setBackgroundResource(R.drawable.textview_unpress);
        }
    }

    static void selectOption3000(VipRechargePayFragment fragment) {
        fragment.option3000Layout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.option1000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.option5000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.amount3000Text.setTextColor(fragment.selectedColor);
        fragment.unit3000Text.setTextColor(fragment.selectedColor);
        fragment.amount1000Text.setTextColor(fragment.normalColor);
        fragment.unit1000Text.setTextColor(fragment.hintColor);
        fragment.amount5000Text.setTextColor(fragment.normalColor);
        fragment.unit5000Text.setTextColor(fragment.hintColor);
    }

    static void selectOption5000(VipRechargePayFragment fragment) {
        fragment.option5000Layout.setBackgroundResource(R.drawable.vip_border_select);
        fragment.option3000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.option1000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.amount5000Text.setTextColor(fragment.selectedColor);
        fragment.unit5000Text.setTextColor(fragment.selectedColor);
        fragment.amount1000Text.setTextColor(fragment.normalColor);
        fragment.unit1000Text.setTextColor(fragment.hintColor);
        fragment.amount3000Text.setTextColor(fragment.normalColor);
        fragment.unit3000Text.setTextColor(fragment.hintColor);
    }

    /**
     * Leaves all three tiles unselected, with the default border and colours.
     */
    static void clearOptionSelection(VipRechargePayFragment fragment) {
        fragment.option1000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.option3000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.option5000Layout.setBackgroundResource(R.drawable.vip_border);
        fragment.amount1000Text.setTextColor(fragment.normalColor);
        fragment.unit1000Text.setTextColor(fragment.hintColor);
        fragment.amount3000Text.setTextColor(fragment.normalColor);
        fragment.unit3000Text.setTextColor(fragment.hintColor);
        fragment.amount5000Text.setTextColor(fragment.normalColor);
        fragment.unit5000Text.setTextColor(fragment.hintColor);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.activity_vip_recharge,null);

        yuanText = (TextView) rootView.findViewById(R.id.yuan);

        option1000Layout = (RelativeLayout) rootView.findViewById(R.id.rl_one);
        option3000Layout = (RelativeLayout)rootView.findViewById(R.id.rl_three);
        option5000Layout = (RelativeLayout) rootView.findViewById(R.id.rl_five);

        amount1000Text = (TextView) rootView.findViewById(R.id.one_thousand);
        unit1000Text = (TextView) rootView.findViewById(R.id.one_thousand_unit);
        amount3000Text = (TextView) rootView.findViewById(R.id.three_thousand);
        unit3000Text = (TextView) rootView.findViewById(R.id.three_thousand_nunt);
        amount5000Text = (TextView) rootView.findViewById(R.id.five_thousand);
        unit5000Text = (TextView) rootView.findViewById(R.id.five_thousand_nuit);

        otherCountInput = (EditText) rootView.findViewById(R.id.other_count);

        phoneInput = (EditText) rootView.findViewById(R.id.phone_nu);
        nameInput = (EditText) rootView.findViewById(R.id.name_nu);

        alipayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_alipay);
        wechatLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wechat);

        alipayCheckedImage = (ImageView) rootView.findViewById(R.id.img_alipay_checked);
        wechatCheckedImage = (ImageView) rootView.findViewById(R.id.imgv_wx_checked);

        rechargeButton = (Button) rootView.findViewById(R.id.btn_recharge);


        // payActivity comes from the base fragment; the name and phone saved by an earlier order
        // are restored here.
        if (!TextUtils.isEmpty(UserSession.getRechargeName(payActivity))) {
            nameInput.setText(UserSession.getRechargeName(payActivity));
        }

        if (!TextUtils.isEmpty(UserSession.getRechargePhone(payActivity))) {
            phoneInput.setText(UserSession.getRechargePhone(payActivity));
        }



        option1000Layout.setOnClickListener(new Option1000ClickListener(this));
        option3000Layout.setOnClickListener(new Option3000ClickListener(this));
        option5000Layout.setOnClickListener(new Option5000ClickListener(this));

        // The free amount field has its own watcher type, separate from the one shared by the
        // phone and name fields.
        otherCountInput.addTextChangedListener(new OtherCountWatcher(this));
        phoneInput.addTextChangedListener(new RechargeInputWatcher(this));
        nameInput.addTextChangedListener(new RechargeInputWatcher(this));

        alipayLayout.setOnClickListener(new AlipayClickListener(this));
        wechatLayout.setOnClickListener(new WechatClickListener(this));

        rechargeButton.setOnClickListener(new RechargeClickListener(this));

        // Read once when the view is built; onOrderCreated and onPayAborted both branch on it.
        rechargeType = payActivity.getIntent().getStringExtra("type");

        paymentReporter = new PayHelper(payActivity);
        paymentReporter.setCallback(this);

        return rootView;
    }

    @Override
    public void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);
        // Only codes 20000 and 20001 are handled. A fresh VipRechargeCallback carrying this call's
        // intent is installed before handleResult, so the handler reports to the current data.
        if (result == 20000 || result == 20001) {
            if (payResultHandler == null) {
                payResultHandler = new PayResultHandler(getActivity(), CoursewareType.COURSE_WARE);
            }
            payResultHandler.setCallback(new VipRechargeCallback(this, data));
            payResultHandler.handleResult(getActivity(), result, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // -1 is Activity.RESULT_OK, set on the host activity when this fragment is destroyed.
        payActivity.setResult(-1);
    }

    /**
     * Sends the intent down the same path as a returned activity result, with code 20001 and an
     * unused request code of 0.
     */
    private void finishWithResult(Intent data) {
        onActivityResult(0, 20001, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSuccess(Object rlt) {

    }

    @Override
    public final void onOrderCreated(Object rlt) {
        // Saved before routing, so the next visit prefills these fields.
        UserSession.setRechargeName(payActivity, nameInput.getText().toString());
        UserSession.setRechargePhone(payActivity, phoneInput.getText().toString());
        Intent data = new Intent();
        // rlt must be a PayModel; its order number is passed on under the "order" key.
        data.putExtra("order", ((PayModel) rlt).result.orderNo);

        // For type "1" the host activity returns 20000 with the order and closes; any other type
        // handles it locally as 20001.
        if(!TextUtils.isEmpty(rechargeType) && rechargeType.equals("1"))
        {
            payActivity.setResult(20000, data);
            payActivity.finish();
        }
        else
        finishWithResult(data);
    }

    @Override
    public final void onFailure(Object rlt) {

    }

    @Override
    public final void onPayResult(Object rlt) {
        // rlt is read as a two-element array: a PayModel first, then a b. A null array is ignored.
        Object[] result = (Object[]) rlt;

        if (result != null) {
            PayModel request = (PayModel) result[0];
            b msp = (b) result[1];
            if (msp != null) {
                // The order number is reported with the b value's a and c fields and status 1.
                paymentReporter.reportPayResult(request.result.orderNo,msp.a,msp.c,1);
            } else {
                // With no second element, the fixed code "-2" and the "未知异常" message are reported
                // in their place.
                paymentReporter.reportPayResult(request.result.orderNo,"-2","未知异常",1);
            }
        }
    }

    @Override
    public final void onPayAborted(Object rlt) {
        // Same flow as onOrderCreated, except that for type "1" the host activity gets 20001
        // instead of 20000.
        Intent data = (Intent) rlt;
        UserSession.setRechargeName(payActivity, nameInput.getText().toString());
        UserSession.setRechargePhone(payActivity, phoneInput.getText().toString());

        if(!TextUtils.isEmpty(rechargeType) && rechargeType.equals("1"))
        {
            payActivity.setResult(20001, data);
            payActivity.finish();
        }
        else
        finishWithResult(data);
    }

    @Override
    public final void onPayFailed(Object rlt) {
        Intent data = (Intent) rlt;
        // Nothing is reported when the intent is null or carries no order number.
        if (data != null) {
            String orderNo = data.getStringExtra("order");
            String errorCode = data.getStringExtra("err");
            if (!TextUtils.isEmpty(orderNo)) {
                // The error code is passed as both the code and the message, with status 3.
                paymentReporter.reportPayResult(orderNo, errorCode,errorCode,3);
            }
        }
    }

}
