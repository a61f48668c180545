/*
 * Shows the static VIP complaint layout and adds no behaviour of its own.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class VipComplainActivity extends BaseFragmentActivity {
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_complain);
  }
}
