/*
 * Teacher payment and complaint form: it reads the record id and evaluate_type from the intent,
 * fetches user info through ApiClient, and prefills the teacher name and phone from UserSession.
 * Six inputs share PayInputWatcher instances, and refreshPayButton enables paying only when every
 * field is filled and a nonzero time is set, pricing the payment from the unit rate and the
 * minutes. Type "3" turns the form into a complaint: the ad block is hidden and no amount is
 * shown. evaluateType is assigned only in titleRes, so titleRes must have run before onCreate
 * reads it.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.PayRequestHelper;

/**
 * Activity / VipPayEvaluateActivity
 */
public class VipPayEvaluateActivity extends BasePayResultActivity {

    /**
     * 控件
     */
    EditText phoneInput;

    EditText teacherNameInput;
    TextView userPhoneText;
    EditText passwordInput;
    EditText unitInput;
    TextView timeText;
    Button payButton;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    private RelativeLayout advLayout;
    TextView complainText;

    Boolean agreed = false;

    /**
     * 全局属性
     */
    Context appContext;
    String recordId;
    String sourceId;
    String evaluateType;
    float payAmount;
    /**
     * Cleared whenever refreshPayButton prices the form and when request 10000 returns.
     */
    boolean pendingPay = false;
    boolean isVip;
    private String loginPhone;
    /**
     * Total chosen time in minutes; zero keeps the pay button disabled.
     */
    int totalMinutes = 0;
    String[] minuteOptions = {"0", "30"};

    // 所有输入都填写后才可支付，非投诉时按时长计算金额
    static void refreshPayButton(VipPayEvaluateActivity activity) {
        // Any empty field, or totalMinutes of 0, sends control to the disabled branch below.
        if (activity.phoneInput.getText().length() != 0 && activity.teacherNameInput.getText().length() != 0 && activity.totalMinutes != 0
                && activity.passwordInput.getText().length() != 0 && activity.unitInput.getText().toString().length() != 0) {
            activity.payButton.setBackgroundResource(R.drawable.textview_style);
            activity.payButton.setClickable(true);
            // For complaints (type "3") the button is enabled, but its text and payAmount stay as
            // they were.
            if (!activity.evaluateType.equals("3")) {
                // The unit text is parsed as an integer, so non-digit input throws
                // NumberFormatException. Example: unit "120" and totalMinutes 90 give 120 * 90 /
                // 60 = 180.0, shown as "确认支付180.0元".
                activity.payAmount = (float) Integer.valueOf(activity.unitInput.getText().toString()).intValue() * activity.totalMinutes / 60.0F;
                activity.payButton.setText("确认支付" + activity.payAmount + "元");
                activity.pendingPay = false;
            }
        } else {
            activity.payButton.setBackgroundResource(R.drawable.textview_unpress);
            activity.payButton.setClickable(false);
            if (activity.evaluateType.equals("3")) {
                activity.payButton.setText("确认投诉");
            } else {
                activity.payButton.setText("确认支付");
            }
        }
    }

    /**
     * Sends every field as text, with totalMinutes turned into decimal text; the reply goes to
     * EvaluateSubmitListener.
     */
    static void submitPay(VipPayEvaluateActivity activity) {
        PayRequestHelper payHelper = new PayRequestHelper(activity);
        payHelper.setCallback(new EvaluateSubmitListener(activity));
        payHelper.submitPay(activity.phoneInput.getText().toString(), activity.teacherNameInput.getText().toString(), activity.recordId,
                activity.passwordInput.getText().toString(), activity.unitInput.getText().toString(), "" + activity.totalMinutes, activity.sourceId);
    }

    /**
     * Asks for the account balance; AccountInfoListener receives the result.
     */
    static void loadBalance(VipPayEvaluateActivity activity) {
        PayRequestHelper payHelper = new PayRequestHelper(activity);
        payHelper.setCallback(new AccountInfoListener(activity));
        payHelper.requestBalance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appContext is the activity itself and is later used for the UserSession lookups.
        appContext = this;
        setContentView(R.layout.activity_vip_pay_evalaute);


        //获取用户信息
        loginPhone = UserSession.getLastMobile(this);
        ApiClient userInfoClient = new ApiClient(this);
        userInfoClient.setCallback(new UserInfoListener(this));
        userInfoClient.requestUserInfo();


        payButton = (Button) findViewById(R.id.btn_pay);
        advLayout = (RelativeLayout) findViewById(R.id.rl_adv_stap);
        complainText = (TextView) findViewById(R.id.pay_complain);

        // If titleRes has not set evaluateType this call throws, since the string would be null.
        if (evaluateType.equals("3")) {//投诉
            advLayout.setVisibility(View.GONE);
            complainText.setVisibility(View.VISIBLE);
            payButton.setText("确认投诉");
        }
        else {
            payButton.setText("确认支付");
        }

        phoneInput = (EditText) findViewById(R.id.teacher_phone);
        teacherNameInput = (EditText) findViewById(R.id.teacher_name);
        userPhoneText = (TextView) findViewById(R.id.user_message_phone);
        passwordInput = (EditText) findViewById(R.id.user_password);
        unitInput = (EditText) findViewById(R.id.unit);
        timeText = (TextView) findViewById(R.id.time);
        userPhoneText.setText(loginPhone);

        // Each field gets its own watcher instance, and all of them hold this activity.
        passwordInput.addTextChangedListener(new PayInputWatcher(this));
        phoneInput.addTextChangedListener(new PayInputWatcher(this));
        teacherNameInput.addTextChangedListener(new PayInputWatcher(this));
        userPhoneText.addTextChangedListener(new PayInputWatcher(this));
        unitInput.addTextChangedListener(new PayInputWatcher(this));
        timeText.addTextChangedListener(new PayInputWatcher(this));
        timeText.setOnClickListener(new TimePickerClickListener(this));
        payButton.setOnClickListener(new VipPayEvaluateClickListener(this));

        // Prefilled only when a saved value exists, so an empty saved name leaves the field blank.
        if (!TextUtils.isEmpty(UserSession.getTeacherName(appContext))) {
            teacherNameInput.setText(UserSession.getTeacherName(appContext));
        }

        if (!TextUtils.isEmpty(UserSession.getTeacherPhone(appContext))) {
            phoneInput.setText(UserSession.getTeacherPhone(appContext));
        }

        // The button starts disabled however much of the form was prefilled above.
        payButton.setBackgroundResource(R.drawable.textview_unpress);
        payButton.setClickable(false);
    }

    @Override
    public int titleRes() {
        Intent intent = getIntent();
        // A missing "evaluate_type" extra leaves evaluateType null and makes the equals call below
        // throw.
        recordId = intent.getStringExtra("id");
        evaluateType = intent.getStringExtra("evaluate_type");

        if(evaluateType.equals("3"))
        { return R.string.vip_tousu;}

        return R.string.vip_pay_title;
    }

    /**
     * Empty: this screen does nothing with pay results passed in by the base class.
     */
    @Override
    public final void handlePayResult(String message, int resultCode) {
    }

    @Override
    protected final void onPaySuccess(Context context) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 is handled, and resultCode is ignored: the amount label comes back
        // and the complaint text is hidden.
        if (requestCode == 10000) {
            pendingPay = false;
            payButton.setText("确认支付" + payAmount + "元");
            complainText.setVisibility(View.GONE);
        }
    }
}
