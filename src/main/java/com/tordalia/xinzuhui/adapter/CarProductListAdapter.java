package com.tordalia.xinzuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.bean.VehicleProductListBean;

import java.util.ArrayList;
import java.util.List;

public class CarProductListAdapter extends BaseAdapter {

	private Context context;
	private List<VehicleProductListBean.VehicleProduct> productList = new ArrayList<VehicleProductListBean.VehicleProduct>();

	public CarProductListAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(List<VehicleProductListBean.VehicleProduct> productList) {
		this.productList = productList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public VehicleProductListBean.VehicleProduct getItem(int position) {
		return productList.get(position);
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
		((TextView) convertView).setText(productList.get(position).name);
		return convertView;
	}
}
