/*
 * Collects a new user's profile: login name, grade, area and school. The Next button starts
 * disabled and is enabled when an area or school result comes back. The grade dialog lists tags
 * whose parent_id is 1, and its listeners report the pick back to this activity. Area and school
 * come from AreaChoiceActivity and SetSchoolActivity. Their results are told apart by resultCode
 * (100 or 20), not by request code. An area result is posted to the server at once; a school
 * result triggers a reload of user info.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeAdapter;
import com.calsazo.education.data.TagDao;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSetMsgActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout gradeLayout,areaLayout,schoolLayout;
    private TextView areaText;

    EditText userNameEdit;
    Button nextButton;

    String gradeName;

    TextView gradeText, schoolText;

    JSONObject accountJson;

    GradeAdapter gradeAdapter;

    /**
     * Index of the chosen grade in the dialog's list, or -1 before any choice. Once it is set, the
     * dialog reopens on this index instead of reading the stored grade again.
     */
    int gradeIndex = -1;
    int pendingIndex = -1;
    /**
     * Local holder filled from the area result; it is separate from the UserInfo kept by
     * UserSession.
     */
    UserInfo userInfo = new UserInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setmsg);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        gradeText = (TextView) findViewById(R.id.user_grade);
        areaText = (TextView) findViewById(R.id.user_area);
        schoolText = (TextView) findViewById(R.id.user_school);

        nextButton = (Button) findViewById(R.id.next);

        gradeLayout = (RelativeLayout) findViewById(R.id.rl_grade);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
        schoolLayout = (RelativeLayout) findViewById(R.id.rl_school);

        nextButton.setOnClickListener(this);

        gradeLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);

        userNameEdit.addTextChangedListener(new PersonSetMsgTextWatcher(this));

        // Next stays unclickable and greyed until an area or school result arrives in
        // onActivityResult.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.drawable.textview_unpress);

    }

    @Override
    public int titleRes() {
        return R.string.set_personinfo;
    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public void onLeftClicked() {

    }
    @Override
    public int leftBtnRes() {
        return 0;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.close_click;
    }
    @Override
    public int rightBtnClickRes() {
        return R.drawable.close_click_yes;
    }

    /**
     * The close button finishes without saving any field still being edited.
     */
    @Override
    public void onRightClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grade:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.grade_dialog_view, null);

                dialog.setView(dialogView);

                final AlertDialog alertDialog = dialog.show();

                GridView gradeGrid = (GridView) dialogView.findViewById(R.id.grade_list);
                final TextView cancelBtn = (TextView) dialogView.findViewById(R.id.btn_cancel);
                final TextView commitBtn = (TextView) dialogView.findViewById(R.id.btn_sub);

                // Only tags with parent_id 1 become grades. Each tag's numeric _id is stored as a
                // string, and its place in mGrades is the grade index.
                ArrayList<TagModel> tags = TagDao.getTags(this);

                ArrayList<TagModel> parentTags = new ArrayList<TagModel>();

                final ArrayList<GradeItem> mGrades =new ArrayList<GradeItem>();
                for (TagModel tag : tags) {
                    if (tag.parent_id == 1) {
                        parentTags.add(tag);
                        GradeItem item = new GradeItem();
                        item._id = tag._id + "";
                        item.name = tag.name;
                        mGrades.add(item);
                    }
                }

                gradeAdapter = new GradeAdapter(this);
                gradeAdapter.setItems(mGrades);
                gradeGrid.setAdapter(gradeAdapter);

                // On first open, the stored grade text is mapped to a fixed index; for example,
                // "初二" gives 2. An empty or unmatched text leaves the index at -1, so no cell is
                // selected.
                if (-1 == gradeIndex) {
                    String eduGrade = "";
                    // This local variable reads the session's user info, not the field of the same
                    // name.
                    UserInfo userInfo = UserSession.getUserInfo(this);
                    if (userInfo != null) {
                        eduGrade = userInfo.getEdu_grade();
                    }

                    if (StringUtils2.isEmpty(eduGrade)) {
                        gradeIndex = -1;
                    } else {
                        if ("小学".equals(eduGrade)) {
                            gradeIndex = 0;
                        } else if ("初一".equals(eduGrade)) {
                            gradeIndex = 1;
                        } else if ("初二".equals(eduGrade)) {
                            gradeIndex = 2;
                        } else if ("初三".equals(eduGrade)) {
                            gradeIndex = 3;
                        } else if ("高一".equals(eduGrade)) {
                            gradeIndex = 4;
                        } else if ("高二".equals(eduGrade)) {
                            gradeIndex = 5;
                        } else if ("高三".equals(eduGrade)) {
                            gradeIndex = 6;
                        }
                    }

                    gradeAdapter.setSelectedPosition(gradeIndex);

                    gradeName = eduGrade;
                } else {
                    // The saved index is reused on reopen, so the tag list must still have more
                    // than gradeIndex entries.
                    gradeAdapter.setSelectedPosition(gradeIndex);
                    gradeName = mGrades.get(gradeIndex).name;
                }


                // The grid, Cancel and Confirm listeners all get this activity; the grid listener
                // also gets the list, to map a tapped cell to a grade.
                gradeGrid.setOnItemClickListener(new GradeItemClickListener(this, mGrades));
                cancelBtn.setOnClickListener(new GradeCancelListener(this, alertDialog));
                commitBtn.setOnClickListener(new GradeDialogConfirmListener(this, alertDialog));
                break;
            case R.id.rl_area:
                System.out.println("rl_area"+userInfo.getEdu_area());
                Intent intent = new Intent(this,AreaChoiceActivity.class);
                // When accountJson is set, only its "result" object is passed, as the string extra
                // "account_json". On a JSONException the trace is printed and the chooser still
                // opens without it.
                if (accountJson != null) {
                  try {
                        intent.putExtra("account_json", ((JSONObject)accountJson.get("result")).toString());
                  } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                this.startActivityForResult(intent, 100);
                break;
            case R.id.rl_school:
                UserInfo info = UserSession.getUserInfo(this);

                // A school can be picked only after a province is stored in the session.
                // getEdu_province must not be null here.
                if (info != null && info.getEdu_province().length() > 0) {
                    startActivityForResult(new Intent(PersonSetMsgActivity.this, SetSchoolActivity.class), 20);

                } else {
                    ToastUtil.show(this, "请先设置所在地区！");
                }
                break;
            case R.id.next:
                // Only the login name is sent; LoginNameListener handles the reply.
                RequestParams params = new RequestParams();
                params.put("loginname", userNameEdit.getText().toString());

                ApiClient client = new ApiClient(PersonSetMsgActivity.this);
                client.setListener(new LoginNameListener(this));
                client.updateUserInfo(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch is chosen by result code, so AreaChoiceActivity must finish with code 100
        // and SetSchoolActivity with code 20 for either branch to run.
        if (resultCode == 100) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
            String edu_province = bundle.getString("edu_province");
            String province_id = bundle.getString("province_id");
            String edu_city = bundle.getString("edu_city");
            String city_id = bundle.getString("city_id");

            // Integer.parseInt throws if province_id or city_id is null or not numeric.
            userInfo.setProvince_id(Integer.parseInt(province_id));
            userInfo.setCity_id(Integer.parseInt(city_id));
            userInfo.setEdu_province(edu_province);
            userInfo.setEdu_city(edu_city);
            // The area is shown as province and city joined by a hyphen; for example, "A" and "B"
            // give "A-B".
            areaText.setText(edu_province + "-" + edu_city);
            areaText.setTextColor(getResources().getColor(R.color.G1));

            /** 向服务器提交所属省市*/
            RequestParams params = new RequestParams();
            params.put("edu_province", edu_province);
            params.put("province_id", province_id);
            params.put("edu_city", edu_city);
            params.put("city_id", city_id);

            ApiClient client = new ApiClient(this);
            client.setListener(new AreaUpdateListener(this));
            client.updateUserInfo(params);
            // A saved area enables Next. The school text is then cleared, since a school chosen
            // before may not belong to the new area.
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.textview_style);
            // 清空学校填充
            schoolText.setText("");
            }
        } else if (resultCode == 20){
            // The school name is read back from the session, so SetSchoolActivity must have stored
            // it there. A null school would throw.
            UserInfo info = UserSession.getUserInfo(this);
            schoolText.setText(info.getEdu_school().toString());
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.textview_style);
            loadUserInfo();
        }

    }
    /**
     * Asks the server for the user's info again; UserInfoListener receives the reply with this
     * activity.
     */
    public final void loadUserInfo() {

        ApiClient client = new ApiClient(this);
        client.setListener(new UserInfoListener(this));
        client.requestUserInfo();
    }
}
