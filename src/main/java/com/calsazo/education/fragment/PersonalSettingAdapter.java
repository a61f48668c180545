/*
 * Feeds the personal settings grid with seven fixed entries. Each entry is built from parallel
 * icon and label arrays and picks one of three label layouts by its position. The fragment
 * supplies the stroll count badge, and AppConfig.hasNewSettings decides the new-item marker on the
 * settings entry.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.util.AppConfig;

public final class PersonalSettingAdapter extends BaseAdapter {

    /**
     * Index i of icons and of labels describe the same cell. getCount uses the length of icons, so
     * labels must have at least as many entries.
     */
    private Integer[] icons = new Integer[]{R.drawable.ic_studytogether,
            R.drawable.ic_stroll,
            R.drawable.ic_learncircle,
            R.drawable.ic_audiowallet,
            R.drawable.ic_answerearnscores,
            R.drawable.ic_store,
            R.drawable.ic_setting};

    private String[] labels = new String[]{"互动学习", "逛逛", "我的动态", "钱包", "抢答赚积分", "积分兑礼品", "设置"};
    final PersonalSettingFragment fragment;

    public PersonalSettingAdapter(PersonalSettingFragment personalSettingFragment) {
        this.fragment = personalSettingFragment;
    }

    public final int getCount() {
        return icons.length;
    }

    /**
     * No item objects or ids are exposed; the cells are addressed only by position.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. Visibility set for one
        // cell therefore never carries over to another.
        View grid = fragment.getActivity().getLayoutInflater().inflate(R.layout.gridview_item, null);
        ImageView ivItemImage = (ImageView) grid.findViewById(R.id.ivItemImage);
        TextView ivNewLable = (TextView) grid.findViewById(R.id.ivNewLable);
        TextView tvInteractiveStudyCount = (TextView) grid.findViewById(R.id.tvInteractiveStudyCount);
        TextView tvInteractiveStudyLable = (TextView) grid.findViewById(R.id.tvInteractiveStudyLable);
        RelativeLayout rlTwoLine = (RelativeLayout) grid.findViewById(R.id.rlTwoLine);
        RelativeLayout rlOneLine = (RelativeLayout) grid.findViewById(R.id.rlOneLine);
        RelativeLayout rlOneLine2 = (RelativeLayout) grid.findViewById(R.id.rlOneLine2);
        // Positions 0, 2, 3 and 5 show the two-line layout, 1 and 4 the one-line layout, and 6 the
        // second one-line layout. Any other position shows none of them.
        switch (position) {
            case 0:
            case 2:
            case 3:
            case 5:
                rlTwoLine.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 4:
                rlOneLine.setVisibility(View.VISIBLE);
                break;
            case 6:
                rlOneLine2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Both badges are matched by label text, not by position, so renaming an entry in labels
        // silently disables its badge.
        if (labels[position].equals("设置") && AppConfig.hasNewSettings) {
            ivNewLable.setVisibility(View.VISIBLE);
        } else {
            ivNewLable.setVisibility(View.GONE);
        }
        if (labels[position].equals("逛逛") && fragment.strollCount != null && !"".equals(fragment.strollCount)) {
            tvInteractiveStudyCount.setVisibility(View.VISIBLE);
            tvInteractiveStudyCount.setText(fragment.strollCount);
        } else {
            tvInteractiveStudyCount.setVisibility(View.GONE);
        }
        ivItemImage.setImageResource(icons[position]);
        tvInteractiveStudyLable.setText(labels[position]);
        return grid;
    }
}
