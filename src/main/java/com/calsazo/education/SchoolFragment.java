/*
 * Lets the user pick a school, working from the province and city stored in the user's session.
 * createContentView reads the session first, so initData can load the cities of that province at
 * once. The city and school lists each get their own click listener, and loadCities, loadSchools,
 * saveSchool and submitSchool each send a request through a new API object with a matching
 * callback. saveSchool sends the chosen area and school as a user-info update. submitSchool
 * reloads the user info.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.adapter.CityAdapter;
import com.calsazo.education.adapter.SchoolAdapter;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.AreaApi;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.widget.FrameFragment;
import com.loopj.android.http.RequestParams;

public class SchoolFragment extends FrameFragment {

	ListView cityListView; // 城市lv
	ListView schoolListView; // 学校lv

	private View rootView; // 根View
	/**
	 * Stays -1 only until createContentView copies the session's province.
	 */
	private int provinceId = -1; // 省id
	int cityId = -1;
	private int areaId = -1;
	String provinceName;
	String cityName;
	String schoolId;
	String schoolName;
	UserInfo userInfo = null;
	int grade = -1;
	Activity activity = null;
	// 城市和学校列表的适配器
	CityAdapter cityAdapter;
	SchoolAdapter schoolAdapter;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.school, null);
		// userInfo is used right away without a null check, so a session with no user info throws
		// here.
		userInfo = UserSession.getUserInfo(activity);
		provinceId = userInfo.getProvince_id();
		cityId = userInfo.getCity_id();

		return rootView;
	}

	private TextView titleText;
	
	@Override
	protected final void initData() {
		titleText = (TextView) rootView.findViewById(R.id.title);
		cityListView = (ListView) rootView.findViewById(R.id.city_lv);
		schoolListView = (ListView) rootView.findViewById(R.id.school_lv);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));
	    // A grade of zero or one character hides the title. For example, "初一" has length 2, so it
	    // is shown inside the blue font tag.
	    if (userInfo.getEdu_grade().length() > 1) {
		titleText.setText(Html.fromHtml("你的年级是<font color='#0091ff'>" + userInfo.getEdu_grade() + "</font>，请选择所在学校"));
	    }  else {
		titleText.setVisibility(View.GONE);
	    }
		
		// Builds the decimal string of the province id that getCities expects.
		String province = "" + provinceId;
		AreaApi cityApi = new AreaApi(activity);
		// The first city load uses FirstCitiesCallback, while later loadCities calls use
		// CitiesCallback.
		cityApi.setCallback(new FirstCitiesCallback(this));
		cityApi.getCities(province);
	}

	@Override
	public final void refreshData() {

	}

	/**
	 * 加载城市
	 */
	public final void loadCities(String provinceId) {
		AreaApi cityApi = new AreaApi(activity);
		cityApi.setCallback(new CitiesCallback(this));
		cityApi.getCities(provinceId);
	}

	/**
	 * 加载学校
	 */
	public final void loadSchools(String cityId) {
		AreaApi schoolApi = new AreaApi(activity);
		schoolApi.setCallback(new SchoolsCallback(this));
		schoolApi.getSchools(cityId);
	}

	/**
	 * 保存学校
	 */
	public final void saveSchool(String edu_area, String area_id, String edu_school, String edu_school_id, int city_id) {
		RequestParams params = new RequestParams();
		// area_id goes out as an int, while edu_school_id stays a string.
		params.put("edu_area", edu_area);
		// area_id must be a decimal integer string. Integer.parseInt throws NumberFormatException
		// on null or other text.
		params.put("area_id", Integer.parseInt(area_id));
		params.put("edu_school", edu_school);
		params.put("edu_school_id", edu_school_id);
		params.put("city_id", city_id);
		ApiClient save = new ApiClient(activity);
		save.setCallback(new SaveSchoolCallback(this));
		save.updateUserInfo(params);
	}
	public final void submitSchool() {
			ApiClient submit= new ApiClient(activity);
			submit.setCallback(new SubmitSchoolCallback(this));
			// Loads the user info again rather than posting any school data.
			submit.loadUserInfo();
	}
}
