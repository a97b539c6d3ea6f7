/*
 * Backs a sectioned brand list. setDataSource stores the brands and records where each run of
 * equal sortTag values begins; getView and the SectionIndexer methods read those runs. The list
 * must already be grouped by sortTag, because a tag that appears in two separate runs becomes two
 * sections. Logos load through the universal image loader, from a URL built from the stored icon
 * domain and path.
 */
package com.tordalia.xinzuhui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.bean.VehicleBrandListbean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand rows in server order (by sortTag). The first row of each sortTag shows it as a header; the
 * sortTags are also the fast scroller's sections.
 */
public class CarBrandListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<VehicleBrandListbean.VehicleBrand> brandList = new ArrayList<VehicleBrandListbean.VehicleBrand>();
	/**
	 * sections[i] is the tag of the i-th run and sectionStarts[i] the position of its first row.
	 * setDataSource fills both together, so they always have the same length.
	 */
	private List<String> sections = new ArrayList<String>();
	private List<Integer> sectionStarts = new ArrayList<Integer>();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
			.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc().build();

	public CarBrandListAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(List<VehicleBrandListbean.VehicleBrand> brandList) {
		// The caller's list is kept, not copied, so later edits to it need another setDataSource
		// call to rebuild the sections.
		this.brandList = brandList;
		sections.clear();
		sectionStarts.clear();
		for (int i = 0; i < brandList.size(); i++) {
			if (isSectionStart(i)) {
				sections.add(brandList.get(i).sortTag);
				sectionStarts.add(i);
			}
		}
		notifyDataSetChanged();
	}

	private boolean isSectionStart(int position) {
		// TextUtils.equals treats two null tags as equal, so consecutive untagged brands share one
		// section. For example, tags A, A, B, C, C give sections [A, B, C] starting at [0, 2, 3].
		return position == 0 || !TextUtils.equals(brandList.get(position).sortTag, brandList.get(position - 1).sortTag);
	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public VehicleBrandListbean.VehicleBrand getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_brand, parent, false);
			holder = new ViewHolder();
			holder.header = (TextView) convertView.findViewById(R.id.item_header);
			holder.logo = (ImageView) convertView.findViewById(R.id.item_logo);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VehicleBrandListbean.VehicleBrand brand = brandList.get(position);
		// Recycled rows need both the header's visibility and its text set again. Only the first
		// row of a run shows the header.
		holder.header.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
		holder.header.setText(brand.sortTag);
		ImageLoader.getInstance().displayImage(MyApplication.getPref().vecIconDomain + MyApplication.getPref().vecIconPath + brand.logoPath, holder.logo, options);
		holder.name.setText(brand.name);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// A section index past the end clamps to the last start; with no data the result is 0.
		return sectionStarts.isEmpty() ? 0 : sectionStarts.get(Math.min(section, sectionStarts.size() - 1));
	}

	@Override
	public int getSectionForPosition(int position) {
		// Walks back from the last section to the first start at or before position. With starts
		// [0, 2, 3], position 2 gives section 1. An empty list leaves -1, which max turns into 0.
		int section = sectionStarts.size() - 1;
		while (section > 0 && sectionStarts.get(section) > position) {
			section--;
		}
		return Math.max(section, 0);
	}

	class ViewHolder {
		TextView header;
		ImageView logo;
		TextView name;
	}
}
