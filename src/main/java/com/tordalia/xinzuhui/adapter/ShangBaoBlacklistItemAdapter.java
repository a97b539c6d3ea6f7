/*
 * Backs a ListView of blacklist report rows mixed with section headers. An entry with a non-null
 * type is drawn as a header showing typeName; every other entry is a report row showing blackName
 * and id. Both layouts are recycled through view holders stored as view tags. setClicKItem marks
 * one row by its position, given as a decimal string, and that row's split line and delete button
 * are shown. A tap on a delete button passes the row position to the delete listener. setData
 * replaces the list and clears the mark.
 */
package com.tordalia.xinzuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.bean.BlacklistReportListBean;
import com.tordalia.xinzuhui.interf.DeleteListItemOnClickerListener;

import java.util.ArrayList;
import java.util.List;

public class ShangBaoBlacklistItemAdapter extends BaseAdapter {

	/**
	 * Headers and reports share this one list, so positions count header rows too.
	 */
	private List<BlacklistReportListBean.BlacklistReport> blackListData = new ArrayList<BlacklistReportListBean.BlacklistReport>();
	private DeleteListItemOnClickerListener deleteBlackListItemOnClickerListener;
	Context context;
	/**
	 * Row position as a decimal string; null or empty means no row is marked.
	 */
	String selectPosition;
	boolean isBlackList;
	private final int TYPE_HEADER = 0;
	private final int TYPE_REPORT = 1;
	private final int VIEW_TYPE_COUNT = 2;

	public ShangBaoBlacklistItemAdapter(Context context) {
		super();
		this.context = context;

	}
	
	public void setDeleteBlackListItemOnClickerListener(
			DeleteListItemOnClickerListener deleteBlackListItemOnClickerListener) {
		this.deleteBlackListItemOnClickerListener = deleteBlackListItemOnClickerListener;
	}

	@Override
	public int getCount() {
		return blackListData.size();
	}

	@Override
	public BlacklistReportListBean.BlacklistReport getItem(int position) {
		return blackListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setClicKItem(String position) {
		this.selectPosition = position;
	}

	/**
	 * Returns TYPE_HEADER for headers and TYPE_REPORT for entries. Both stay below
	 * getViewTypeCount, as ListView requires.
	 */
	@Override
	public int getItemViewType(int position) {

		if (blackListData.get(position).type != null) {
			return TYPE_HEADER;
		} else {
			return TYPE_REPORT;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		HeaderViewHolder headerViewHolder = null;
		// ListView only recycles a convertView of the same view type, so the holder type fetched
		// from the tag always matches the position's type.
		if (convertView == null) {

			switch (getItemViewType(position)) {
			case TYPE_HEADER:
				headerViewHolder = new HeaderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_speical_header, null);
	
				headerViewHolder.txtName = (TextView) convertView
						.findViewById(R.id.txt_header_name);

				convertView.setTag(headerViewHolder);
				break;
			case TYPE_REPORT:
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_audit_vehicle_item, null);
				viewHolder.firstName = (TextView) convertView
						.findViewById(R.id.first_name);
				viewHolder.secondName = (TextView) convertView
						.findViewById(R.id.second_name);
				viewHolder.txVehicleModel = (TextView) convertView
						.findViewById(R.id.tx_vehicle_model);
				viewHolder.txVehicleLpno = (TextView) convertView
						.findViewById(R.id.tx_vehicle_lpno);
				viewHolder.checkIcon = (ImageView) convertView
						.findViewById(R.id.check_icon);
				viewHolder.splitLine = convertView.findViewById(R.id.splitline);
				viewHolder.deleteBtn = (LinearLayout) convertView
						.findViewById(R.id.delete_btn);
				convertView.setTag(viewHolder);
				break;

			}
		} else {
			switch (getItemViewType(position)) {
			case TYPE_HEADER:
				headerViewHolder = (HeaderViewHolder) convertView.getTag();
				break;
			case TYPE_REPORT:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		switch (getItemViewType(position)) {
		case TYPE_HEADER:
			headerViewHolder.txtName.setText(blackListData.get(position).typeName);
			break;
		case TYPE_REPORT:
			// The field labels are fixed strings; only the values come from the entry.
			viewHolder.firstName.setText(R.string.name_normal);
			viewHolder.secondName.setText(R.string.identification_card_no_normal);
			viewHolder.txVehicleModel
					.setText(blackListData.get(position).blackName);
			viewHolder.txVehicleLpno.setText(blackListData.get(position).id);
			// Only the exact string "1" shows the check icon; null or any other value hides it.
			if ("1".equals(blackListData.get(position).isExam)) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
			}

			if (selectPosition != null && !"".equals(selectPosition)) {
				// Integer.valueOf throws NumberFormatException on a non-numeric mark. The Integer
				// is unboxed for the comparison, so "3" shows the controls on row 3 and hides them
				// on every other report row. With no mark, these views keep whatever visibility
				// they last had.
				if (Integer.valueOf(selectPosition) == position) {
					viewHolder.splitLine.setVisibility(View.VISIBLE);
					viewHolder.deleteBtn.setVisibility(View.VISIBLE);
				} else {
					viewHolder.splitLine.setVisibility(View.GONE);
					viewHolder.deleteBtn.setVisibility(View.GONE);
				}
			}
			// A fresh listener is set on each bind, so a recycled row reports its current
			// position. The delete listener must already be set by the time of a click.
			viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteBlackListItemOnClickerListener.deleteItem(position);
				}
			});
			break;
		}

		return convertView;
	}

	/**
	 * Clears the mark, because old positions no longer match the new rows, then copies the data
	 * and redraws the list.
	 */
	public void setData(List<BlacklistReportListBean.BlacklistReport> data) {
		selectPosition = null;
		blackListData.clear();
		blackListData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Caches the views of a report row, so binding skips repeated findViewById calls.
	 */
	class ViewHolder {

		TextView firstName;
		TextView secondName;
		TextView txVehicleModel;
		TextView txVehicleLpno;
		ImageView checkIcon;
		View splitLine;
		LinearLayout deleteBtn;
	}

	class HeaderViewHolder {
		TextView txtName;
	}
}
