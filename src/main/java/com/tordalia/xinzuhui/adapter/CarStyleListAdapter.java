package com.tordalia.xinzuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.bean.VehicleStyleListBean;

import java.util.ArrayList;
import java.util.List;

public class CarStyleListAdapter extends BaseAdapter {

	private Context context;
	private List<VehicleStyleListBean.VehicleStyle> styleList = new ArrayList<VehicleStyleListBean.VehicleStyle>();

	public CarStyleListAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(List<VehicleStyleListBean.VehicleStyle> styleList) {
		this.styleList = styleList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return styleList.size();
	}

	@Override
	public VehicleStyleListBean.VehicleStyle getItem(int position) {
		return styleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_name, parent, false);
		}
		((TextView) convertView).setText(styleList.get(position).styleName);
		return convertView;
	}
}
