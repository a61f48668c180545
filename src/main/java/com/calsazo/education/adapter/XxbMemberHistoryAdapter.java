/*
 * Lists membership charge-history entries. Each shows a formatted date range plus either an
 * invite-code line or a not-entered marker. The caller supplies the list through setItems, and
 * getCount treats a missing list as empty. getView builds or reuses a MemberHistoryViewHolder,
 * fills it from the entry at that position and attaches a HistoryClickListener for that entry.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.model.XxbMemberHistoryModel;
import com.calsazo.education.util.TimeFormatUtil;

import java.util.ArrayList;

public final class XxbMemberHistoryAdapter extends BaseAdapter {

	/**
	 * Stored by reference, not copied, and null until setItems is called. setItems does not notify
	 * the list view.
	 */
	private ArrayList<XxbMemberHistoryModel.ChargeHistoryItem> chargeItems;
	private LayoutInflater inflater = null;
	Context context;

	public XxbMemberHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final void setItems(ArrayList<XxbMemberHistoryModel.ChargeHistoryItem> items) {
		this.chargeItems = items;
	}
	public final ArrayList<XxbMemberHistoryModel.ChargeHistoryItem> getItems() {
		return chargeItems;
	}

	@Override
	public final int getCount() {
		// A null list yields zero rows, so getItem and getView are not reached until a list is
		// set.
		return chargeItems != null ? chargeItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return chargeItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MemberHistoryViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.xxb_memebe_history_item, null);
			viewHolder = new MemberHistoryViewHolder(this);
			viewHolder.timeRangeTv = (TextView) convertView.findViewById(R.id.tv_member_time_range);
			viewHolder.inviteCodeTv = (TextView) convertView.findViewById(R.id.tv_xxb_member_invite_code);
			viewHolder.notInputImg = (ImageView) convertView.findViewById(R.id.iv_not_input_invite_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MemberHistoryViewHolder) convertView.getTag();
		}

		XxbMemberHistoryModel.ChargeHistoryItem chargeItem = chargeItems.get(position);
		// Both dates are formatted by TimeFormatUtil.formatTime and joined by a double-dash
		// separator.
		String startTime = TimeFormatUtil.formatTime(chargeItem.startDate);
		String endTime = TimeFormatUtil.formatTime(chargeItem.endDate);
		viewHolder.timeRangeTv.setText(startTime + "——" + endTime);

		// A non-empty phoneNum is substituted into the invite_code string and shown. A null or
		// empty value hides the text and shows the not-entered image instead.
		if (!TextUtils.isEmpty(chargeItem.phoneNum)) {
			String code = context.getResources().getString(R.string.invite_code, chargeItem.phoneNum);
			viewHolder.inviteCodeTv.setText(code);
			viewHolder.inviteCodeTv.setVisibility(View.VISIBLE);
			viewHolder.notInputImg.setVisibility(View.GONE);
		} else {
			viewHolder.inviteCodeTv.setText(R.string.input_invite_code);
			viewHolder.inviteCodeTv.setVisibility(View.GONE);
			viewHolder.notInputImg.setVisibility(View.VISIBLE);
		}

		convertView.setOnClickListener(new HistoryClickListener(this, chargeItem));
		return convertView;
	}

}
