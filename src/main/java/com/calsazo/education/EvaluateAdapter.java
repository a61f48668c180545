/*
 * Supplies the three rows of a good, medium and bad evaluation list for the VIP pay screen. Each
 * getView call inflates a fresh row and fills its description from the activity's evaluate items
 * whose type matches the row number. It records that item's id in the activity's label array and
 * sets the row's icon and label by position. It also writes back into the activity: the selection
 * icon field and, after the first showing, the confirm button text, which the last row drawn
 * decides.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class EvaluateAdapter extends BaseAdapter {
    final VipPayActivity activity;

    EvaluateAdapter(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ViewHolder")
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(this.activity.getApplicationContext())
                .inflate(com.education.studyking.R.layout.vip_evalue_item, null);
        ImageView evaluateImage = (ImageView) itemView.findViewById(com.education.studyking.R.id.evaluate_imageview);
        TextView labelText = (TextView) itemView.findViewById(com.education.studyking.R.id.evaluate_label);
        TextView descriptionText = (TextView) itemView.findViewById(com.education.studyking.R.id.evaluate_text);
        // The activity's evaluateIcon is overwritten on every call, so after a layout pass it
        // points at the mark of whichever row was built last.
        this.activity.evaluateIcon = (ImageView) itemView.findViewById(com.education.studyking.R.id.evaluate_ic);
        if (this.activity.evaluateItems != null) {
            // Evaluate types are numbered from 1 in row order
            for (int i = 0; i < this.activity.evaluateItems.size(); i++) {
                // Types are compared as strings: row 0 matches type "1" and row 2 matches "3". If
                // several items match, the last one wins for both text and id.
                if (this.activity.evaluateItems.get(i).type.equals("" + (position + 1))) {
                    descriptionText.setText(this.activity.evaluateItems.get(i).description);
                    this.activity.evaluateLabels[position] = this.activity.evaluateItems.get(i).id;
                }
            }
        }
        if (position == 0) {
            evaluateImage.setImageResource(com.education.studyking.R.drawable.evaluate_good);
            labelText.setText("好评：");
        } else if (position == 1) {
            evaluateImage.setImageResource(com.education.studyking.R.drawable.evaluate_soso);
            labelText.setText("中评：");
        } else if (position == 2) {
            evaluateImage.setImageResource(com.education.studyking.R.drawable.evaluate_bad);
            labelText.setText("差评：");
        }
        // On the first showing, only row 0 makes its mark visible, and the button text is left
        // unchanged. Later, the selected row shows its mark and the other rows hide theirs.
        if (this.activity.firstShow) {
            if (position == 0) {
                this.activity.evaluateIcon.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.selectedIndex == position) {
            this.activity.evaluateIcon.setVisibility(View.VISIBLE);
            if (this.activity.selectedIndex == 2 && this.activity.contentInput.getText().toString().length() != 0) {
                this.activity.confirmButton.setText("提交投诉");
            } else {
                this.activity.confirmButton.setText("请先输入投诉原因");
            }
        } else {
            this.activity.evaluateIcon.setVisibility(View.GONE);
            this.activity.confirmButton.setText("下一步");
        }
        return itemView;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final int getCount() {
        // The count is fixed at three to match the three position branches, so evaluateLabels must
        // hold at least three entries.
        return 3;
    }
}
