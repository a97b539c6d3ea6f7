/*
 * Lays out every adapter item in one LinearLayout inside a HorizontalScrollView and rebuilds the
 * whole row whenever the adapter reports a change. Views are never recycled: fill calls getView
 * with a null convertView for each position, so every rebuild inflates all items again.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：adapter的每一项排成一行，点击项时以其位置回调OnItemClickListener（parent为null）
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout						mRow;
	private ListAdapter							mAdapter;
	private AdapterView.OnItemClickListener		mListener;
	/**
	 * A change and an invalidation both rebuild the row from scratch.
	 */
	private DataSetObserver						mObserver	= new DataSetObserver() {
																@Override
																public void onChanged() {
																	fill();
																}

																@Override
																public void onInvalidated() {
																	fill();
																}
															};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		// mRow is the scroll view's single child. Its WRAP_CONTENT width lets it grow past the
		// screen, which is what makes it scroll.
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	private void fill() {
		mRow.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View child = mAdapter.getView(i, null, mRow);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the loop index captured for each child. parent is passed as null
					// because this view is not an AdapterView.
					mListener.onItemClick(null, v, position, mAdapter.getItemId(position));
				}
			});
			mRow.addView(child);
		}
	}
}
