/*
 * Shows a VipFragment titled vip_log inside the wallet layout, with a help button on the right of
 * the title bar. Tapping that button opens a ConfirmDialog with contact details and an option to
 * copy the service account name.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VipFragment;
import com.calsazo.education.widget.ConfirmDialog;

public class VipLogActivity extends BaseFragmentActivity {
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.audio_wallet_activity);
    VipFragment vipFragment = new VipFragment();
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.my_wallet_activity, vipFragment)
        .commitAllowingStateLoss();
  }

  @Override
  public int titleRes() {
    return R.string.vip_log;
  }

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
    // The text uses HTML line breaks and coloured font tags for the phone number and account name.
    String message = "如果出现问题," +
        "请联系各区域学管员" +
        "<br/>该应用客服电话<font color='#0091ff'>400-000-0000</font>" +
        "<br/>或关注微信服务号<font color='#0091ff'>example_vip</font>";
    // Clicks on the second button, "复制微信号", go to CopyWechatListener.
    ConfirmDialog dialog = new ConfirmDialog(this, message, "我知道了", "复制微信号", new CopyWechatListener(this), (byte) 0);
    dialog.show();
  }
}
