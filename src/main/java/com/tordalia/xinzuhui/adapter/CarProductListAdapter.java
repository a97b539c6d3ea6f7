/*
 * Shows each vehicle product by its name field in NameListAdapter's single-text rows, with item
 * ids equal to positions.
 */
package com.tordalia.xinzuhui.adapter;

import android.content.Context;

import com.tordalia.xinzuhui.bean.VehicleProductListBean;

public class CarProductListAdapter extends NameListAdapter<VehicleProductListBean.VehicleProduct> {

	public CarProductListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String nameOf(VehicleProductListBean.VehicleProduct item) {
		return item.name;
	}
}
