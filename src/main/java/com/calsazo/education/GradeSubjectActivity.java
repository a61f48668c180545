/*
 * Lets the user pick a grade, a subject and an answer state, and saves them for a list screen to
 * filter by. Grades and subjects come from the "grade_subject" preferences, and each list starts
 * with a "全部" item whose id is "0". A grade click swaps the subject grid between the full list and
 * a short list, then selects the first subject. Subject clicks and answer-state clicks only update
 * the shared fields gradeId, subjectId and answerState. OK writes those fields and the selected
 * positions back to the same preferences, returns RESULT_OK with a filter flag and finishes; the
 * close button finishes without saving.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeAdapter;
import com.calsazo.education.adapter.SubjectAdapter;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 筛选界面
 * */
public class GradeSubjectActivity extends BaseFragmentActivity {
    private Button okButton;
    private GridView gradeGrid;
    GradeAdapter gradeAdapter;
    GridView subjectGrid;
    SubjectAdapter subjectAdapter;
    Button selectAllButton,answerCountButton;
    LinearLayout answerLayout;
    TextView longAnswerText,moreScoreText;
    /**
     * Full subject list: the "全部" item, then every stored subject in stored order.
     */
    ArrayList<SubjectItem> subjects;
    /**
     * The first four entries of subjects, "全部" included, or empty when subjects has fewer than
     * four entries.
     */
    ArrayList<SubjectItem> shortSubjects;

    /**
     * Id of the selected grade, where "0" is the "全部" item. It is set on restore and on each grade
     * click, and only the OK handler reads it.
     */
    String gradeId = "";
    /**
     * Id of the selected subject. It is "" when the shown list is empty or the saved position is
     * past its end.
     */
    String subjectId = "";
    double score = 0.0;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
    /**
     * Answer filter: "0" after the select-all button, "1" after the answer-count button and "2"
     * after the answer layout. Its starting value is restored from the "answerState" preference.
     */
    String answerState="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_object_select);
        gradeGrid = (GridView) findViewById(R.id.gridview_grade);
        subjectGrid = (GridView) findViewById(R.id.gridview_scince);
        // Grade, subject and selection data are all read from this one file.
        prefs = getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        // The editor is kept for the OK handler, whose commit() writes all its keys at once.
        prefsEditor = prefs.edit();

        selectAllButton=(Button)findViewById(R.id.object_select_all);
        answerCountButton=(Button)findViewById(R.id.answer_count);
        answerLayout=(LinearLayout)findViewById(R.id.linerlayout_answer);
        okButton=(Button)findViewById(R.id.btn_ok);
        longAnswerText=(TextView)findViewById(R.id.long_answer);
        moreScoreText=(TextView)findViewById(R.id.more_score);

        // 设置年级
        gradeAdapter = new GradeAdapter(this);
        ArrayList<GradeItem> gradeList = new ArrayList<GradeItem>();
        GradeItem allGradesItem = new GradeItem();
        allGradesItem._id = "0";
        allGradesItem.name = "全部";
        gradeList.add(allGradesItem);
        // Reads indexed keys gradeItem_id0, gradeItem_name0 and so on, below grade_count. A
        // missing key yields "", and a grade_count of 0 leaves only the "全部" item.
        for (int i = 0; i < prefs.getInt("grade_count", 0); i++) {
            GradeItem gradeItem = new GradeItem();
            gradeItem._id = prefs.getString("gradeItem_id" + i, "");
            gradeItem.name = prefs.getString("gradeItem_name" + i, "");
            gradeList.add(gradeItem);
        }
        gradeAdapter.setItems(gradeList);

        // 设置科目
        subjectAdapter = new SubjectAdapter(this);
        SubjectItem allSubjectsItem = new SubjectItem();
        allSubjectsItem.subjectId = "0";
        allSubjectsItem.name = "全部";
        subjects = new ArrayList<SubjectItem>();
        shortSubjects=new ArrayList<SubjectItem>();
        subjects.add(allSubjectsItem);
        // Uses the same indexed scheme: with subject_name_count 3, keys subject_id0..2 and
        // subject_name0..2 fill list positions 1..3 after "全部".
        for (int i = 0; i < prefs.getInt("subject_name_count", 0); i++) {
            SubjectItem subjectItem = new SubjectItem();
            subjectItem.subjectId = prefs.getString("subject_id" + i, "");
            subjectItem.name = prefs.getString("subject_name" + i, "");
            subjects.add(subjectItem);
        }

        // 取前四个科目
        for(int i=0;i<4;i++){
            // The size check gives the same answer on every pass. With at least four entries the
            // loop copies items 0 to 3; otherwise it copies nothing. With three stored subjects,
            // subjects has four entries and all are copied.
            if(subjects.size()>=4)
                shortSubjects.add(subjects.get(i));
        }
        // These positions were saved by the OK handler for the last confirmed filter; 0 selects
        // the "全部" item of each grid.
        int savedGradePosition = prefs.getInt("gradePosition2", 0);
        int savedSubjectPosition = prefs.getInt("subjectPosition2", 0);
        answerState=prefs.getString("answerState", "0");
        LogUtil.e(answerState,"默认的选择"+savedGradePosition+"       "+savedSubjectPosition);
        gradeGrid.setAdapter(gradeAdapter);
        // Grade position 1, the first stored grade, shows the short subject list. This must match
        // the position==1 test in the grade click handler.
        if(savedGradePosition==1){
            subjectAdapter.setItems(shortSubjects);
            subjectGrid.setAdapter(subjectAdapter);
        }else{
            subjectAdapter.setItems(subjects);
            subjectGrid.setAdapter(subjectAdapter);
        }

        // 年级点击
        gradeGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, final long id) {
                // A grade click resets the subject choice. The grid gets a fresh list, and its
                // first item, which is "全部" whenever the list is non-empty, becomes the selection.
                gradeAdapter.setSelectedPosition(position);
                if(position==1) {
                    subjectAdapter.setItems(shortSubjects);
                    subjectGrid.setAdapter(subjectAdapter);
                    // 默认选中第一个科目
                    if (subjectAdapter.items.size() == 0) {
                        // Only the short list can be empty here, because subjects always holds
                        // "全部".
                        subjectId = "";
                    } else {
                        subjectId = subjectAdapter.items.get(0).subjectId;
                        subjectAdapter.setSelectedPosition(0);
                    }
                }else{
                    subjectAdapter.setItems(subjects);
                    subjectGrid.setAdapter(subjectAdapter);
                    // 默认选中第一个科目
                    if (subjectAdapter.items.size() == 0) {
                        subjectId = "";
                    } else {
                        subjectId = subjectAdapter.items.get(0).subjectId;
                        subjectAdapter.setSelectedPosition(0);
                    }
                }
                // Redraws the grade grid so the new selection shows.
                gradeAdapter.notifyDataSetChanged();
                // position indexes the grade list built in onCreate, so position 0 gives "0" and
                // position 1 gives the first stored grade's id.
                gradeId = gradeAdapter.items.get(position)._id;

            }
        });

        // 科目点击
        subjectGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the subject choice changes; gradeId and answerState keep their values.
                subjectAdapter.setSelectedPosition(position);
                subjectAdapter.notifyDataSetChanged();
                subjectId = subjectAdapter.items.get(position).subjectId;
            }
        });

        //选中全部答案
        selectAllButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each of the three answer controls sets answerState and restyles all three:
                // yellow for the chosen one and a grey border for the others, so only one looks
                // selected.
                answerState="0";
                selectAllButton.setBackgroundResource(R.drawable.radius_yellow_style);
                selectAllButton.setTextColor(Color.WHITE);
                answerCountButton.setBackgroundResource(R.drawable.radius_grays_border);
                answerCountButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                longAnswerText.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                moreScoreText.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                answerLayout.setBackgroundResource(R.drawable.radius_grays_border);

            }
        });
        answerCountButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                answerState="1";
                selectAllButton.setBackgroundResource(R.drawable.radius_grays_border);
                selectAllButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                answerCountButton.setBackgroundResource(R.drawable.radius_yellow_style);
                answerCountButton.setTextColor(Color.WHITE);
                longAnswerText.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                moreScoreText.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                answerLayout.setBackgroundResource(R.drawable.radius_grays_border);

            }
        });
        answerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                answerState="2";
                selectAllButton.setBackgroundResource(R.drawable.radius_grays_border);
                selectAllButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                answerCountButton.setBackgroundResource(R.drawable.radius_grays_border);
                answerCountButton.setTextColor(getResources().getColor(R.color.grade_subject_text_color));
                longAnswerText.setTextColor(Color.WHITE);
                moreScoreText.setTextColor(Color.WHITE);
                answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
            }
        });
        //确定
        okButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 保存所选条件：列表回到前台时按 filterchange 重新加载，筛选图标按 filter 显示
                String filter = String.valueOf(!("0".equals(gradeId) && "0".equals(subjectId) && "0".equals(answerState)));
                // answerState is stored under both "replystatus" and "answerState", but onCreate
                // reads back only "answerState". filter is "true" unless grade, subject and answer
                // state are all "0"; for example, grade "0", subject "0" and answer "1" gives
                // "true".
                prefsEditor.putString("grade", gradeId).putString("subject", subjectId)
                        .putString("replystatus", answerState).putString("answerState", answerState)
                        .putInt("gradePosition2", gradeAdapter.selectedPosition)
                        .putInt("subjectPosition2", subjectAdapter.selectedPosition)
                        .putString("filter", filter).putString("filterchange", "change").commit();
                // The caller receives the same filter string as the "filter" extra.
                setResult(RESULT_OK, new Intent().putExtra("filter", filter));
                finish();
            }
        });

        // 选中之前选的项
        // A saved subject the shown list no longer has (the short list holds at most four, none
        // with fewer than three stored subjects) leaves subjectId "", as an empty list does.
        gradeAdapter.setSelectedPosition(savedGradePosition);
        // Loads the last confirmed positions into both adapters, then derives the ids from those
        // adapters' items. Pressing OK without changes therefore saves the same values again.
        subjectAdapter.setSelectedPosition(savedSubjectPosition);
        gradeId = gradeAdapter.items.get(savedGradePosition)._id;
        subjectId = savedSubjectPosition < subjectAdapter.items.size() ? subjectAdapter.items.get(savedSubjectPosition).subjectId : "";

        // Only the control matching answerState is highlighted; the other two are not restyled
        // here.
        if(answerState.equals("0")){
            selectAllButton.setBackgroundResource(R.drawable.radius_yellow_style);
            selectAllButton.setTextColor(Color.WHITE);
        }
        if(answerState.equals("1")){
            answerCountButton.setBackgroundResource(R.drawable.radius_yellow_style);
            answerCountButton.setTextColor(Color.WHITE);
        }
        if(answerState.equals("2")){
            answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
            longAnswerText.setTextColor(Color.WHITE);
            moreScoreText.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Overrides of the base activity's title-bar hooks: no back button, no left icon, a close icon
     * with a pressed variant on the right, and the filter title.
     */
    @Override
    public boolean isBackBtnShow() {
        return false;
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

    @Override
    public int titleRes() {
        return R.string.filter;
    }

    @Override
    public void onLeftClicked() {
    }

    /**
     * Closing bypasses the OK handler, so finish() runs with nothing saved to preferences and no
     * result set.
     */
    @Override
    public void onRightClicked() {
        finish();
    }

}
