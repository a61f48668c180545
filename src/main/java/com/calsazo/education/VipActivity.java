/*
 * Hosts a VipFragment under the vip_title title, placed in the container of the wallet layout.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.VipFragment;

public class VipActivity extends BaseFragmentActivity {

  private VipFragment vipFragment;
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vip_view);
    // This second call replaces the first layout, so my_wallet_activity must exist in
    // audio_wallet_activity.
    setContentView(R.layout.audio_wallet_activity);
    vipFragment = new VipFragment();
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.my_wallet_activity, vipFragment)
        .commitAllowingStateLoss();
  }

  @Override
  public int titleRes() {
    return R.string.vip_title;
  }

}
