/*
 * Shows a red-packet notice with two buttons, and every exit leads to HomeActivity and then
 * finishes this screen. "My wallet" opens home with type "redPacket" when the device is online and
 * the user is logged in. It shows a login dialog when the device is online but the user is not
 * logged in, and otherwise shows a toast and opens home plainly. The flag cleared on a wallet tap
 * lets onResume finish the wallet route once a login has happened. The back key and "got it"
 * button both go straight home.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.education.studyking.R;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.LoginDialogHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

public class RedPacketActivity extends Activity implements View.OnClickListener{
	private Button knowBtn;
	private Button walletBtn;
	/**
	 * Starts true and is only set false by a wallet tap; onResume checks it so that returning from
	 * the login dialog while logged in still opens the wallet.
	 */
	private Boolean isNumberOfRedPacketGreaterThanZero = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet);
		knowBtn = (Button) findViewById(R.id.know);
		walletBtn = (Button) findViewById(R.id.mywallet);
		knowBtn.setOnClickListener(this);
		walletBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mywallet:
			// Cleared before the network and login checks so that even the login-dialog path is
			// retried by onResume.
			isNumberOfRedPacketGreaterThanZero = false;
			//判断是否网络
			if(NetworkUtil.isConnected(this)){
				//判断是否登录
				if(UserSession.isLoggedIn(this)){
					Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "redPacket");
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
					finish();
				}else{
					// This screen stays open here; if the login succeeds, the next onResume sends
					// the user on to the wallet.
					LoginDialogHelper.showLoginDialog(RedPacketActivity.this);

				}
			}else{
				ToastUtil.show(RedPacketActivity.this,"没有网络了，检查一下吧，重新连接网络后再打开钱包领取红包吧");
				startActivity(new Intent(getApplicationContext(), HomeActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}

			break;
		case R.id.know:

			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();

			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by the same home navigation as "got it", so this screen
		// never returns to whatever launched it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the flag is still true, so nothing happens until the wallet button
		// has been tapped.
		if(!isNumberOfRedPacketGreaterThanZero){
			if(UserSession.isLoggedIn(this)){
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "redPacket");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}
		}
	}
}
