/*
 * Wallet screen built on BasePayResultActivity: it hosts an AudioWalletFragment, opens a
 * membership dialog from the right button and starts recharge from the right text. A recharge
 * result of 1001, or a success reported through onPaySuccess, shows a success toast and refreshes
 * the record fragment if one was set. handlePayResult hands order checks to the PayHelper made in
 * onCreate. Both back paths finish with result code 105.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.education.pay.CoursewareType;
import com.calsazo.education.pay.DialogHelper;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayHelper;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

public class AudioWalletActivity extends BasePayResultActivity implements
        DataCallback {
    private AudioWalletFragment walletFragment;
    public String resultMessage = "";
    private AudioWalletRecordFragment recordFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_wallet_activity);
        walletFragment = new AudioWalletFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.my_wallet_activity, walletFragment).commitAllowingStateLoss();
        
        // payHelper is created here, so handlePayResult can only run after onCreate.
        payHelper = new PayHelper(this);
    }
    
    public final void setRecordFragment(AudioWalletRecordFragment recordFragment) {
        // Until this is called, onPaySuccess only shows the toast and refreshes no records.
        this.recordFragment = recordFragment;
    }

    @Override
    public final void onSuccess(Object data) {

    }

    @Override
    public final void onFailure(Object data) {

    }
    /**
     * 点击返回键 ,回传结果;
     */
    @Override
    public void onLeftClicked() {
    	finishWithResult();
    }
    @Override
    public void onBackPressed() {
    	finishWithResult();
    }
    


	@Override
	public int getTextViewStyle() {
		return R.style.actionbar_right_text;
	}
    @Override
    public int titleRes() {
        return R.string.my_wallet_title;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.selector_member;
    }

    @Override
    public void onRightClicked() {
        if (!ActivityToast.isFastClick()) {
		    
            Bundle bundle = new Bundle();
            // The dialog has no left button and shows cancel icons on its right button.
            bundle.putBoolean("leftBtnShow", false);
            bundle.putInt("rightBtnNormalResId", R.drawable.ic_cancel_unpressed);
            bundle.putInt("rightBtnPressedResId", R.drawable.ic_cancel_pressed);
			
            DialogHelper.show(this, bundle, R.string.xxb_memenber, CoursewareType.XXB_MEMBER);
        }
    }
    
    @Override
	public void rightTextViewClick() {
		if (!ActivityToast.isFastClick()) {
			if (NetworkUtil.isConnected(this)) {
				// Request code 1000 is matched in onActivityResult. Without a network, a toast is
				// shown instead.
				startActivityForResult(new Intent(this, RechargeOptionActivity.class), 1000);
			} else {
				ToastUtil.show(this, getResources().getString(R.string.network_error));
			}
		}
	}
    /**
     * 来自recharge的结果;
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		    case 1000:
		        // Only result code 1001 counts as a paid recharge; any other code does nothing.
		        if (resultCode == 1001){
		            onPaySuccess(AudioWalletActivity.this);
				}
				break;
		}
    }

    @Override
    public final void handlePayResult(String orderId, int payType) {
    	// Looks up the order's final state through PayHelper, using the order id and pay type.
    	payHelper.queryPayResult(orderId, payType);
    }

    @Override
    protected final void onPaySuccess(Context activity) {
		ToastUtil.show(activity, "恭喜您，购买成功");
		if (recordFragment != null) {
            // Reloads the records with false and 1 so the new purchase shows up.
            recordFragment.requestRecords(false, 1);
        }
    }

	
    private void finishWithResult() {
    	// The left button and the back key both report 105 to the caller.
    	setResult(105);
    	finish();
    }
}
