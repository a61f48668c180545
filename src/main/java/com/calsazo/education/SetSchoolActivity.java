package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.TagDao;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.TagModel;
import com.calsazo.education.widget.GradePickerDialog;

import java.util.ArrayList;

/**
 * Hosts a SchoolFragment. replace() leaves only this fragment in content_frame. With type "bind"
 * it shows the grade picker instead and finishes with result code 10001 (see BindGradeListener).
 */
public class SetSchoolActivity extends BaseFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_shcool);
		// "bind" (completing the profile after registering) picks the grade instead of the school.
		if ("bind".equals(getIntent().getStringExtra("type"))) {
			pickGrade();
			return;
		}
		
		SchoolFragment fragment = new SchoolFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	/** The grades are the tags whose parent_id is 1; the grade the form shows is picked at first. */
	private void pickGrade() {
		ArrayList<GradeItem> grades = new ArrayList<GradeItem>();
		int index = -1;
		for (TagModel tag : TagDao.getTags(this)) {
			if (tag.parent_id == 1) {
				if (tag.name.equals(String.valueOf(getIntent().getCharSequenceExtra("edu_grade")))) {
					index = grades.size();
				}
				grades.add(new GradeItem(tag._id + "", tag.name));
			}
		}
		BindGradeListener listener = new BindGradeListener(this);
		GradePickerDialog dialog = new GradePickerDialog(this, "选择年级", index, "取消", "确定", grades, listener);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

	@Override
	public int titleRes() {
		return R.string.set_school;
		
	}
	
}
