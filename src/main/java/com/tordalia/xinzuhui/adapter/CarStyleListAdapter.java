/*
 * Shows each vehicle style by its styleName field in NameListAdapter's single-text rows.
 */
package com.tordalia.xinzuhui.adapter;

import android.content.Context;

import com.tordalia.xinzuhui.bean.VehicleStyleListBean;

public class CarStyleListAdapter extends NameListAdapter<VehicleStyleListBean.VehicleStyle> {

	public CarStyleListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String nameOf(VehicleStyleListBean.VehicleStyle item) {
		return item.styleName;
	}
}
