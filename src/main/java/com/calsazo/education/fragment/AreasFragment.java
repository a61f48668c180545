/*
 * Provides a province and city picker built from two lists. initData finds the current
 * province and city ids, sets up both lists with their adapters and click listeners, then loads
 * the top level with id "0". Each loadRegions call sends a new AreaApi request whose
 * RegionLoadCallback is told which id was requested.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.education.studyking.R;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.AreaApi;
import com.calsazo.education.widget.FrameFragment;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AreasFragment extends FrameFragment {
	
	private View rootView;
	private ListView provinceList; // 省市div的listView
	private ListView cityList; // city div的listView
	ProvinceAdapter provinceAdapter;
	AreasAdapter cityAdapter;
	JSONObject provinceData;
	JSONObject cityData;
	/**
	 * -1 means no saved region. The ids are first filled from the intent's account_json, then
	 * replaced by the session's UserInfo when one exists, so UserInfo wins when both are present.
	 */
	int provinceId = -1;
	int cityId = -1;
	private JSONObject accountJson;

	@Override
	protected final View createContentView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.areas, null);
		return rootView;
	}

	@Override
	protected final void initData() {
		// 得到传递过来的个人信息
		Intent intent = getActivity().getIntent();
		if ((intent != null) && intent.hasExtra("account_json")) {
			String jsonString = intent.getStringExtra("account_json");
			// A parse failure leaves the ids as they were; an empty string is only reported to
			// analytics.
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					accountJson = new JSONObject(jsonString);
					provinceId = accountJson.getInt("province_id");
					cityId = accountJson.getInt("city_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				MobclickAgent.reportError(EDUApplication.getInstance(), "AreasFragment doAfterCreate account_json null");
			}
		} 
		// Without session user info, the ids from the intent, or -1, remain and the case is
		// reported.
		UserInfo userInfo = UserSession.getUserInfo(getActivity());
			if (userInfo != null) {
			provinceId = userInfo.getProvince_id();
			cityId = userInfo.getCity_id();
		} else {
			MobclickAgent.reportError(EDUApplication.getInstance(), "AreasFragment doAfterCreate userInfo null because come from Register activity PersonSetMsgActivity");
		}
		// 定义省列表控件
		provinceList = (ListView) rootView.findViewById(R.id.provinces_lv);
		provinceAdapter = new ProvinceAdapter(this);
		provinceList.setAdapter(provinceAdapter);
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));

		// 定义city列表控件
		cityList = (ListView) rootView.findViewById(R.id.cities_lv);
		cityAdapter = new AreasAdapter(this);
		cityList.setAdapter(cityAdapter);
		cityList.setOnItemClickListener(new CityItemClickListener(this));

		loadRegions("0");
	}

	/**
	 * Package-level so listeners in this package can request a level. The callback receives the
	 * requested id so it can tell which level a result belongs to.
	 */
	final void loadRegions(String id) {
		AreaApi request = new AreaApi(getActivity());
		request.setCallback(new RegionLoadCallback(this, id));
		request.getCities(id);
	}
	
	@Override
	public final void onEmpty() {

	}

	@Override
    public void onResume(){
        super.onResume();
        // Analytics page start and end are paired with resume and pause under the class name.
        MobclickAgent.onPageStart(AreasFragment.class.getName());
    }
	
	 @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AreasFragment.class.getName());
    }
}
