/*
 * Shows a cancelable list of SelectorInfo entries in a dialog titled with R.string.select by
 * default, and closes once an entry is tapped. The inner adapter reads the dialog's data list and
 * showKey flag directly, so setData and setShowKey decide what the rows show. A tap stores the
 * entry for getCurInfo and passes it to the listener, if one is set, before the dialog dismisses.
 */
package com.tordalia.xinzuhui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.bean.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectorDialog extends Dialog {

	TextView mTitle;
	ListView mListview;
	SelectorAdapter mAdapter;
	private onItemOnclickListener itemListener;
	Context context;
	private SelectorInfo mCurInfo;
	private boolean showKey;

	/**
	 * Starts as an empty list, so the adapter can count rows before setData is called; getData
	 * returns this same list object.
	 */
	private List<SelectorInfo> data = new ArrayList<SelectorInfo>();

	public void setShowKey(boolean showKey) {
		// Read in getView each time a row is bound, so a change shows only on rows drawn after it.
		this.showKey = showKey;
	}

	public interface onItemOnclickListener{
		public void onItemClick(SelectorInfo item);
	}

	public void setTitle(String string){
		mTitle.setText(string);
	}
	@Override
	public void setTitle(int resId){
		mTitle.setText(resId);
	}

	public void hintTitle(){
		mTitle.setVisibility(View.GONE);
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		this.itemListener = listener;
	}

	public List<SelectorInfo> getData() {
		return data;
	}

	public void setData(List<SelectorInfo> data) {
		// The adapter holds no list of its own and reads this field on every call, so swapping the
		// reference and notifying is enough to redraw.
		this.data = data;
		mAdapter.notifyDataSetChanged();
	}

	public SelectorDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_list);
		// Must be assigned before the adapter below is built, because the adapter's inflater field
		// reads this context when it is created.
		this.context = context;

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		setTitle(R.string.select);

		mListview = (ListView) findViewById(R.id.listview);
		mAdapter = new SelectorAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectorInfo info = mAdapter.getItem(position);
				mCurInfo = info;
				if (itemListener != null) {
					itemListener.onItemClick(info);
				}
				// Dismiss comes after the callback, so the listener runs while the dialog is still
				// showing.
				dismiss();
			}
		});
	}

	public SelectorInfo getCurInfo() {
		return mCurInfo;
	}

	public class SelectorAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SelectorInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name;
			// A new row's TextView is kept as the view's tag, so recycled rows skip the lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			SelectorInfo bean = getItem(position);
			if (showKey) {
				name.setText(bean.key);	
			}else {
				name.setText(bean.value);
			}
			return convertView;
		}

	}
}
