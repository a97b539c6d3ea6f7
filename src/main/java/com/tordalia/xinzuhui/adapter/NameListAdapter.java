/*
 * Base for adapters whose rows are a single TextView. A subclass only chooses which string of an
 * item to show; the base holds the list and supplies the count, the ids and view reuse.
 */
package com.tordalia.xinzuhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that each show one name: the car picker's product and style lists.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list = new ArrayList<T>();

	public NameListAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(List<T> list) {
		// The list is kept by reference, so changes made to it afterwards show only after another
		// setDataSource or notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	protected abstract String nameOf(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. The item_car_name layout's root must be a TextView,
		// because the row view itself is cast to one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_name, parent, false);
		}
		((TextView) convertView).setText(nameOf(list.get(position)));
		return convertView;
	}
}
