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

/**
 * Adapter mixing header rows and vehicle report entries. An item with a non-null type is a header.
 */
public class ShangBaoVehicleItemAdapter extends BaseAdapter {

	private List<VehicleReportListBean.VehicleReport> vehicleListData = new ArrayList<VehicleReportListBean.VehicleReport>();
	private DeleteListItemOnClickerListener deletVechileListItemOnClickerListener;
	Context context;
	String selectPosition;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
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

	/**
	 * position is a row index written as a decimal string. A non-numeric value makes
	 * Integer.valueOf in getView throw NumberFormatException.
	 */
	public void setClicKItem(String position) {
		this.selectPosition = position;
	}

	/**
	 * Returns 0 for headers and 1 for entries. getView switches on these literal values, so the
	 * two types must stay 0 and 1, below getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {

		if (vehicleListData.get(position).type != null) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder2 viewHolder2 = null;
		if (convertView == null) {

			switch (getItemViewType(position)) {
			case 0:
				viewHolder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_speical_header, null);
	
				viewHolder2.txtName = (TextView) convertView
						.findViewById(R.id.txt_header_name);

				convertView.setTag(viewHolder2);
				break;
			case 1:
				viewHolder = new ViewHolder();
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
			// ListView passes back only a convertView created for the same view type, so the tag
			// holds the matching holder.
			switch (getItemViewType(position)) {
			case 0:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case 1:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		switch (getItemViewType(position)) {
		case 0:
			viewHolder2.txtName.setText(vehicleListData.get(position).typeName);
			break;
		case 1:
			// vehicleType fills the model field and lpno fills the plate field. The check icon
			// shows only when isExam is "1".
			viewHolder.txVehicleModel
					.setText(vehicleListData.get(position).vehicleType);
			viewHolder.txVehicleLpno.setText(vehicleListData.get(position).lpno);
			if ("1".equals(vehicleListData.get(position).isExam)) {

				viewHolder.checkIcon
						.setVisibility(View.VISIBLE);
			} else {

				viewHolder.checkIcon
						.setVisibility(View.GONE);
			}

			// With no selection, the split line and delete button keep the recycled view's
			// visibility. Otherwise only the row whose index equals the selection shows them.
			if (selectPosition != null && !"".equals(selectPosition)) {
				if (Integer.valueOf(selectPosition) == position) {
					viewHolder.splitLine.setVisibility(View.VISIBLE);
					viewHolder.deleteBtn.setVisibility(View.VISIBLE);
				} else {
					viewHolder.splitLine.setVisibility(View.GONE);
					viewHolder.deleteBtn.setVisibility(View.GONE);
				}
			}
			viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					// The listener must be set before any delete button is tapped. It receives the
					// list index of the row.
					deletVechileListItemOnClickerListener.deleteItem(position);
				}
			});
			break;
		}

		return convertView;
	}

	public void setData(List<VehicleReportListBean.VehicleReport> data) {
		// The selection is reset so a stale index does not show a delete button on the new list.
		selectPosition = null;
		vehicleListData.clear();
		vehicleListData.addAll(data);
		notifyDataSetChanged();
	}

	class ViewHolder {

		TextView txVehicleModel;
		TextView txVehicleLpno;
		ImageView checkIcon;
		View splitLine;
		LinearLayout deleteBtn;
	}

	class ViewHolder2 {
		TextView txtName;
	}
}
