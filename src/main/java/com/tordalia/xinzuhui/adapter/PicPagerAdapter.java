/*
 * Feeds a ViewPager with one fragment per ImageBean; each page shows either a remote image loaded
 * with Universal Image Loader or a local drawable. getItem builds a fragment through info, and
 * instantiateItem rebinds whichever fragment comes back through notifyData. Since getItemPosition
 * reports POSITION_NONE, a data-set change rebuilds every page. Each fragment draws itself in sync
 * once its image view exists.
 */
package com.tordalia.xinzuhui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.bean.ImageBean;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The adapter's own list: setData copies entries into it rather than keeping the caller's
	 * list.
	 */
	ArrayList<ImageBean> mData = new ArrayList<ImageBean>();
	/**
	 * Shared by all pages: images are cached in memory and on disc and drawn clipped to a circle.
	 */
	private static DisplayImageOptions optionIcon = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new CircleBitmapDisplayer()).build();

	public PicPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Does not notify the pager, so the caller must trigger the refresh after this.
	 */
	public void setData(ArrayList<ImageBean> data) {
		mData.clear();
		mData.addAll(data);
	}

	public ArrayList<ImageBean> getData() {
		return mData;
	}

	@Override
	public ViewFragment instantiateItem(ViewGroup container, int position) {
		ViewFragment frag = (ViewFragment) super.instantiateItem(container, position);

		frag.notifyData(mData.get(position), position);
		return frag;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Fragment getItem(int pos) {
		return new ViewFragment().info(mData.get(pos));
	}

	public static class ViewFragment extends Fragment {
		private String url;
		private ImageView imageView;
		private TextView titleView;
		private ImageBean imageBean;
		private int mAction = 0;
		private String imageType;
		private int mPosition = 0;
		private int imageDrawer; 

		public ImageBean getNewInfo() {
			return imageBean;
		}

		/**
		 * Unlike info, this also redraws at once if the view already exists.
		 */
		public void notifyData(ImageBean imageBean, int position) {
			this.imageBean = imageBean;
			this.url = imageBean.imageUrl;
			this.imageDrawer = imageBean.imageDrawer;
			this.imageType = imageBean.imageType;
			mPosition = position;
			sync();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			if (savedInstanceState != null && savedInstanceState.containsKey("newInfo")) {
				
			}
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.edunewspageritem, null);

			imageView = (ImageView) view.findViewById(R.id.pagerimage);

			sync();
			
			return view;
		}

		/**
		 * Stores the bean's fields before any view exists; sync in onCreateView then draws them.
		 */
		public ViewFragment info(ImageBean imageBean) {
			this.imageBean = imageBean;
			this.url = imageBean.imageUrl;
			this.imageDrawer = imageBean.imageDrawer;
			this.imageType = imageBean.imageType;
			return this;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		/**
		 * Does nothing until onCreateView has set imageView. Type "0" loads url through the shared
		 * options, type "1" sets imageDrawer as the background, and any other type leaves the view
		 * unchanged.
		 */
		private void sync() {
			if (imageView != null) {
				if("0".equals(imageType)){
					ImageLoader.getInstance().displayImage(url, imageView, optionIcon);
				}else if("1".equals(imageType)){
					imageView.setBackgroundResource(imageDrawer);
				}
				
			}
		}
	}
	
}
