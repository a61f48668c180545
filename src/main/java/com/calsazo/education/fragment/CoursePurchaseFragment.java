/*
 * Builds the course purchase screen and drives a payment through the pay requester inherited from
 * BasePayFragment. A tap on the purchase button asks the requester for an order. The requester
 * then answers through the order, Alipay, pay-intent and pay-error hooks below. Order creation and
 * pay intents are turned into onActivityResult calls with codes 20000 and 20001, which pass the
 * intent to a PayResultHandler created on first use. Alipay outcomes and errors are sent back
 * through reportPayResult. initData must run before any click, because it creates the requester.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.BasePayFragment;
import com.calsazo.education.EvaluateListActivity;
import com.calsazo.education.PayResultHandler;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.model.PayModel;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayHelper;
import com.calsazo.education.util.ActivityToast;
import com.loopj.android.http.RequestParams;

public class CoursePurchaseFragment extends BasePayFragment implements View.OnClickListener, DataCallback {
	private View rootView;
    private TextView moneyAmountView;
    private TextView moneyUnitView;
    private TextView evaluateAmountView;
    private Button purchaseButton;
    private int courseId;
    PayResultHandler payHelper = null;
	
	@Override
	protected final View createContentView( LayoutInflater inflater, Bundle savedInstanceState) {
	    // Only the evaluate count is shown; the price amount and unit start hidden. Both the
	    // evaluate text and the purchase button send their clicks to onClick.
	    rootView = inflater.inflate(R.layout.courseware_purchase_fragment, null);
	    evaluateAmountView = (TextView) rootView.findViewById(R.id.evaluate_amount);
	    moneyAmountView    = (TextView) rootView.findViewById(R.id.money_amount);
	    moneyUnitView      = (TextView) rootView.findViewById(R.id.money_unit);
	    purchaseButton     = (Button)   rootView.findViewById(R.id.courseware_purchase);
	    moneyAmountView.setVisibility(View.GONE);
	    moneyUnitView.setVisibility(View.GONE);
	    evaluateAmountView.setVisibility(View.VISIBLE);
	    evaluateAmountView.setOnClickListener(this);
	    purchaseButton.setOnClickListener(this);
	    
		return rootView;
	}

	@Override
	protected final void initData() {
	    // payRequester and payContext come from BasePayFragment. Making this fragment the callback
	    // is what routes order and payment results into the hooks of this class.
	    payRequester = new PayHelper(payContext);
	    payRequester.setCallback(this);
	    courseId = getActivity().getIntent().getIntExtra("courseId", 0);
	}

    @Override
    public final void refreshData() {
    }

    @Override
    public final void onSuccess(Object object) {
    }

    @Override
    public final void onFailure(Object object) {
    }

    @Override
    public final void onOrderCreated(Object object) {
        // 20000 and 20001 are the pay result codes handled in onActivityResult
        Intent result = new Intent();
        // The new order number goes under the "order" key and is fed through onActivityResult with
        // request code 0. Order creation therefore follows the same handler path as a returned
        // activity result.
        result.putExtra("order", ((PayModel) object).result.orderNo);
        onActivityResult(0, 20000, result);
    }

    @Override
    public final void onPayResult(Object data) {
        if(data instanceof Object[]) {
            Object[] arr = (Object[]) data;
            if(arr != null) {
                // data is expected as a two-element array: the order model at index 0 and the
                // Alipay result at index 1. When the result is null, "-2" and a fixed message are
                // reported in place of the result's fields, still with a trailing 1.
                PayModel order = (PayModel) arr[0];
                com.alipay.android.app.a.b result = (com.alipay.android.app.a.b) arr[1];
                
                if(result != null){
                    payRequester.reportPayResult(order.result.orderNo, result.a, result.c, 1);
                }
                else {
                    payRequester.reportPayResult(order.result.orderNo, "-2", "未知异常", 1);
                }
             }
            
         }
        
   }

    @Override
    public final void onPayAborted(Object data) {
        
    // A null intent is ignored; any other intent goes through onActivityResult with code 20001.
    Intent payData = (Intent) data;
    
    if(payData != null) {
    onActivityResult(0, 20001, payData);
    }
    }

    @Override
    public final void onPayFailed(Object result) {
        
        Intent errorData = (Intent) result;
    
        if(errorData != null) {
        // An error is reported only when the intent carries a non-empty order number. The "err"
        // text is passed as both the second and the third argument, with a trailing 3.
        String orderNo     = errorData.getStringExtra("order");
        String errorString = errorData.getStringExtra("err");
        if(!TextUtils.isEmpty(orderNo)) {
            payRequester.reportPayResult(orderNo, errorString, errorString, 3);
         }
        }
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.courseware_purchase: {
            // When ActivityToast reports the click as blocked, no purchase request is sent.
            if(ActivityToast.isFastClick()) {
                break;
            }
            RequestParams params = new RequestParams();
            
              // Sends an empty RequestParams together with courseId and the order parameters held
              // in payContext. Replies come back through the callbacks registered in initData.
              payRequester.requestPurchase(params, courseId, payContext.orderParam);
  
            break;
        }
        
        //  evaluate list page
        default: {
            // Any other clicked view, which here can only be the evaluate count, opens the
            // evaluate list with a slide-left transition.
            Activity  activity = getActivity();
            Intent intent = new Intent(activity, EvaluateListActivity.class);
            activity.startActivity(intent);
  
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
           
        }
    
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the two pay codes are handled; any other result stops after the superclass call. The
    // handler is built once and reused, but a new CoursePayResultListener is attached on every
    // handled result.
    if(resultCode == 20000 || resultCode == 20001) {
        if(payHelper == null) {
            payHelper = new PayResultHandler(getActivity(), CoursewareType.COURSE_WARE);
        }
        payHelper.setCallback(new CoursePayResultListener(this));
        payHelper.handleResult(getActivity(), resultCode, data);
        }
    }
}
