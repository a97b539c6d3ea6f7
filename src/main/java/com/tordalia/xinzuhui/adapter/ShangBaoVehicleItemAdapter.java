/*
 * Backs a ListView of vehicle report rows mixed with section headers. An entry with a non-null
 * type becomes a header showing typeName; other entries show vehicleType and lpno. Each row type
 * has its own layout and view holder, kept in the view's tag for recycling. A row marked through
 * setClicKItem shows its split line and delete button. Tapping a delete button hands the row
 * position to the delete listener.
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
import com.tordalia.xinzuhui.bean.VehicleReportListBean;
import com.tordalia.xinzuhui.interf.DeleteListItemOnClickerListener;

import java.util.ArrayList;
import java.util.List;

public class ShangBaoVehicleItemAdapter extends BaseAdapter {

	/**
	 * One list holds both headers and reports, so header rows take up positions too.
	 */
	private List<VehicleReportListBean.VehicleReport> vehicleListData = new ArrayList<VehicleReportListBean.VehicleReport>();
	private DeleteListItemOnClickerListener deletVechileListItemOnClickerListener;
	Context context;
	/**
	 * Marked row position as a decimal string; null or empty means none.
	 */
	String selectPosition;
	private final int TYPE_HEADER = 0;
	private final int TYPE_REPORT = 1;
	private final int VIEW_TYPE_COUNT = 2;

	public ShangBaoVehicleItemAdapter(Context context) {
		super();
		this.context = context;

	}
	
	public void setDeleteVechileListItemOnClickerListener(
			DeleteListItemOnClickerListener deletVechileListItemOnClickerListener) {
		this.deletVechileListItemOnClickerListener = deletVechileListItemOnClickerListener;
	}

	@Override
	public int getCount() {
		return vehicleListData.size();
	}

	@Override
	public VehicleReportListBean.VehicleReport getItem(int position) {
		return vehicleListData.get(position);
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

		if (vehicleListData.get(position).type != null) {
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
		// Recycled views keep the layout of their view type, so with two types declared, the tag
		// cast below matches the position's type.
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
				// Same row layout as the blacklist adapter, but its two label views are left as
				// the layout defines them.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_audit_vehicle_item, null);
				viewHolder.txVehicleModel = (TextView) convertView
						.findViewById(R.id.tx_vehicle_model);
				viewHolder.txVehicleLpno = (TextView) convertView
						.findViewById(R.id.tx_vehicle_lpno);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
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
			headerViewHolder.txtName.setText(vehicleListData.get(position).typeName);
			break;
		case TYPE_REPORT:
			viewHolder.txVehicleModel
					.setText(vehicleListData.get(position).vehicleType);
			viewHolder.txVehicleLpno.setText(vehicleListData.get(position).lpno);
			// The check icon appears only for the string "1"; null or other values hide it.
			if ("1".equals(vehicleListData.get(position).isExam)) {

				viewHolder.checkIcon
						.setVisibility(View.VISIBLE);
			} else {

				viewHolder.checkIcon
						.setVisibility(View.GONE);
			}

			if (selectPosition != null && !"".equals(selectPosition)) {
				// A non-numeric mark makes Integer.valueOf throw NumberFormatException. For
				// example, "2" shows the split line and delete button on row 2 only. Without a
				// mark, these views are not touched.
				if (Integer.valueOf(selectPosition) == position) {
					viewHolder.splitLine.setVisibility(View.VISIBLE);
					viewHolder.deleteBtn.setVisibility(View.VISIBLE);
				} else {
					viewHolder.splitLine.setVisibility(View.GONE);
					viewHolder.deleteBtn.setVisibility(View.GONE);
				}
			}
			// Rebinding the listener on every call keeps the captured position current for
			// recycled rows. The delete listener must be set before any tap.
			viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					deletVechileListItemOnClickerListener.deleteItem(position);
				}
			});
			break;
		}

		return convertView;
	}

	/**
	 * Resets the mark, since positions refer to the old rows, before copying the data and
	 * redrawing.
	 */
	public void setData(List<VehicleReportListBean.VehicleReport> data) {
		selectPosition = null;
		vehicleListData.clear();
		vehicleListData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Caches the views of a vehicle report row between binds.
	 */
	class ViewHolder {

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
