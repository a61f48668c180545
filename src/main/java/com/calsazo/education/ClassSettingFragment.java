/*
 * Edits a class's location and school details: three linked spinners pick a province, city and
 * county from fixed tables, and three FloatLabel fields hold school, grade and class. initViews
 * fills the spinners with province index 3 and its first city, then applies any edu_* extras from
 * the activity's intent and prefills the text fields. The dirty flag decides whether the left
 * button asks before leaving, while the right button returns all six values as edu_* extras with
 * RESULT_OK. The spinner and text listeners are constructed with this fragment and can reach its
 * package-private spinners, adapters and flags.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.education.studyking.R;
import com.calsazo.base.MyBaseFragment;
import com.calsazo.education.widget.FloatLabel;

import java.util.Arrays;

public class ClassSettingFragment extends MyBaseFragment implements
    View.OnClickListener {

  /**
   * 是否脏的，脏的就提示直接放弃
   */
  boolean dirty;
  /**
   * 输入框
   */
  private FloatLabel schoolLabel;
  /**
   * 输入框
   */
  private FloatLabel gradeLabel;
  /**
   * 输入框
   */
  private FloatLabel classLabel;

  /********************************** 以下是地址选择相关的属性设置 ****************************************/
  private Spinner provinceSpinner = null;
  Spinner citySpinner = null;
  Spinner countySpinner = null;
  ArrayAdapter<String> provinceAdapter = null;
  ArrayAdapter<String> cityAdapter = null;
  ArrayAdapter<String> countyAdapter = null;
  /**
   * Starts at 3, the same index the province spinner is first set to.
   */
  int defaultCityIndex = 3;
  /** The city whose counties countySpinner shows, kept as defaultCityIndex keeps the province. */
  int shownCityIndex = 0;

  /**
   * PROVINCES, CITIES and COUNTIES are parallel: CITIES[p] lists the cities of PROVINCES[p], and
   * COUNTIES[p][c] lists the counties of CITIES[p][c].
   */
  private String[] PROVINCES = {"北京", "上海", "天津", "广东"};
  /**
   * The provinces have 18, 5, 10 and 3 cities in order.
   */
  String[][] CITIES = {
      {"东城区", "西城区", "崇文区", "宣武区", "朝阳区", "海淀区", "丰台区",
          "石景山区", "门头沟区", "房山区", "通州区", "顺义区", "大兴区",
          "昌平区", "平谷区", "怀柔区", "密云县", "延庆县"},
      {"长宁区", "静安区", "普陀区", "闸北区", "虹口区"},
      {"和平区", "河东区", "河西区", "南开区", "河北区", "红桥区", "塘沽区",
          "汉沽区", "大港区", "东丽区"},
      {"广州", "深圳", "韶关"}
  };
  /**
   * Each COUNTIES[p] has exactly as many lists as CITIES[p] has cities, so any valid city index is
   * also a valid county-list index; in the first three provinces every city's list has one entry.
   */
  String[][][] COUNTIES = {
      {
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"}
      },
      {
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"}
      },
      {
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"},
          {"无"}
      },
      {
          {"海珠区", "荔湾区", "越秀区", "白云区", "萝岗区", "天河区",
              "黄埔区", "花都区", "从化市", "增城市", "番禺区", "南沙区"
          },
          {"宝安区", "福田区", "龙岗区", "罗湖区", "南山区", "盐田区"},
          {"武江区", "浈江区", "曲江区", "乐昌市", "南雄市", "始兴县",
              "仁化县", "翁源县", "新丰县", "乳源县"}
      }
  };

  @Override
  protected final int getLayoutId() {
    return R.layout.class_setting;
  }

  @Override
  protected final boolean shouldShowTitle() {
    return true;
  }

  @Override
  protected final void initTitleBar() {
    showLeftButton();
    setTitleText("班级设置");
    setRightText("保存");
  }

  @Override
  protected final void initViews(View root) {
    String province = null;
    String city = null;
    String area = null;
    String school = null;
    String grade = null;
    String clazz = null;
    dirty = false;
    provinceSpinner = (Spinner) root.findViewById(R.id.spin_province);
    citySpinner = (Spinner) root.findViewById(R.id.spin_city);
    countySpinner = (Spinner) root.findViewById(R.id.spin_county);
    // 将可选内容与ArrayAdapter连接起来
    provinceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, PROVINCES);
    // 设置省份spinner的显示内容
    provinceSpinner.setAdapter(provinceAdapter);
    // Index 3 is the fourth province; the city list CITIES[3] and county list COUNTIES[3][0] below
    // match that choice.
    provinceSpinner.setSelection(3, true);// 默认广东省

    cityAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, CITIES[3]);
    citySpinner.setAdapter(cityAdapter);
    citySpinner.setSelection(0, true);// 默认广州市

    countyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, COUNTIES[3][0]);

    countySpinner.setAdapter(countyAdapter);
    countySpinner.setSelection(0, true);

    provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
    citySpinner.setOnItemSelectedListener(new CitySelectedListener(this));

    schoolLabel = (FloatLabel) root.findViewById(R.id.school_fl);
    gradeLabel = (FloatLabel) root.findViewById(R.id.grade_fl);
    classLabel = (FloatLabel) root.findViewById(R.id.class_fl);

    schoolLabel.getEditText().addTextChangedListener(new SchoolTextWatcher(this));
    gradeLabel.getEditText().addTextChangedListener(new GradeTextWatcher(this));
    classLabel.getEditText().addTextChangedListener(new ClassTextWatcher(this));

    // getString returns null for a missing key, so absent extras leave the values null.
    Bundle bundle = getActivity().getIntent().getExtras();
    if (bundle != null) {
      province = bundle.getString("edu_province");
      city = bundle.getString("edu_city");
      area = bundle.getString("edu_area");
      school = bundle.getString("edu_school");
      grade = bundle.getString("edu_grade");
      clazz = bundle.getString("edu_class");
    }

    // indexOf(null) is -1, so missing extras keep the defaults. Each lower level is looked up only
    // when the level above matched, in the lists of the matched province (its cities and its first
    // city's counties, as choosing it does).
    int provinceIndex = Arrays.asList(PROVINCES).indexOf(province);
    if (provinceIndex != -1) {
      provinceSpinner.setSelection(provinceIndex);
      // Called directly with a null view and provinceIndex as both position and id, so the
      // province handling runs before the city lookup below.
      new ProvinceSelectedListener(this).onItemSelected(provinceSpinner, null, provinceIndex, provinceIndex);
      int cityIndex = Arrays.asList(CITIES[provinceIndex]).indexOf(city);
      if (cityIndex != -1) {
        citySpinner.setSelection(cityIndex);
        // The county adapter is rebuilt here for the matched city directly, not through
        // CitySelectedListener.
        countyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, COUNTIES[provinceIndex][cityIndex]);
        countySpinner.setAdapter(countyAdapter);
        shownCityIndex = cityIndex;
        // Example: 广东, 深圳 and 南山区 give provinceIndex 3, cityIndex 1 and countyIndex 4.
        int countyIndex = Arrays.asList(COUNTIES[provinceIndex][cityIndex]).indexOf(area);
        if (countyIndex != -1) {
          countySpinner.setSelection(countyIndex);
        }
      }
    }

    // Runs after the text watchers are attached, so the prefilled text passes through them; the
    // page still starts without edits.
    schoolLabel.getEditText().setText(school);
    gradeLabel.getEditText().setText(grade);
    classLabel.getEditText().setText(clazz);
    dirty = false;
  }

  @Override
  public final void onLeftClicked(View v) {
    // The base class handles the click first; this method then chooses between the discard dialog
    // and leaving at once.
    super.onLeftClicked(v);
    if (dirty) {
      // 放弃的地方
      AlertDialog.Builder builder = new AlertDialog.Builder(
          getActivity());
      builder.setMessage("确认放弃保存吗?");
      builder.setTitle("提示");

      builder.setPositiveButton("确定", new ConfirmDiscardListener(this));
      builder.setNegativeButton("取消", new CancelDiscardListener(this));
      builder.create().show();
    } else {
      // A page without edits leaves with RESULT_CANCELED and no data.
      getActivity().setResult(Activity.RESULT_CANCELED);
      getActivity().finish();
    }
  }

  @Override
  public final void onRightClicked(View v) {
    // Saving ignores dirty; the current selections and text are returned even when nothing
    // changed.
    String province = provinceSpinner.getSelectedItem().toString();
    String city = citySpinner.getSelectedItem().toString();
    String area = countySpinner.getSelectedItem().toString();
    String school = schoolLabel.getEditText().getText().toString();
    String grade = gradeLabel.getEditText().getText().toString();
    String clazz = classLabel.getEditText().getText().toString();
    Bundle params = new Bundle();
    // The keys match the extras read in initViews, so the returned extras can prefill this screen
    // again.
    params.putString("edu_province", province != null ? province : "");
    params.putString("edu_city", city != null ? city : "");
    params.putString("edu_area", area != null ? area : "");
    params.putString("edu_school", TextUtils.isEmpty(school) ? "" : school);
    params.putString("edu_grade", TextUtils.isEmpty(grade) ? "" : grade);
    params.putString("edu_class", TextUtils.isEmpty(clazz) ? "" : clazz);
    Intent resIntent = new Intent();
    resIntent.putExtras(params);
    getActivity().setResult(Activity.RESULT_OK, resIntent);
    getActivity().finish();
    // The base click handling runs after the result is set and finish is requested.
    super.onRightClicked(v);
  }

  @Override
  public void onClick(View v) {
  }
}
