/*
 * Runs a three-step car picker: the user picks a brand, then a product of that brand, then a style
 * of that product, and the choice is returned to the calling screen. Brands come from two requests
 * started in onCreate: a hot-brand strip and a full indexed list. A brand click requests its
 * products and slides in the second panel. A product click requests its styles and slides in the
 * third panel. Each request is sent through netPost under a name, and uiSuccess uses
 * msg.threadName to route each response to the matching list and adapter. The click handlers and
 * uiSuccess share the selected names and ids held in fields.
 */
package com.tordalia.xinzuhui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.HorizontalListView;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.adapter.CarBrandListAdapter;
import com.tordalia.xinzuhui.adapter.CarProductListAdapter;
import com.tordalia.xinzuhui.adapter.CarStyleListAdapter;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.HotBrandInfoListbean;
import com.tordalia.xinzuhui.bean.VehicleBrandListbean;
import com.tordalia.xinzuhui.bean.VehicleProductListBean;
import com.tordalia.xinzuhui.bean.VehicleStyleListBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import xthird.stickylist.IndexerHeadersListView;

@SuppressLint("NewApi")
public class CarSelectActivity extends BaseActivity {
	/**
	 * Display names of the current selection. Product and style are stored with the name of the
	 * level above cut off, and the three are later joined into the vehicleModel result.
	 */
	public String			vehicleBrand	= null;
	public String			vehicleProduct	= null;
	public String			vehicleStyle	= null;
	CarTypeAdapter			carTypeAdapter;
	HorizontalListView		mhlistview;
	IndexerHeadersListView	mListview;
	CarBrandListAdapter		carBrandListAdapter;
	CarProductListAdapter	carProductListAdapter;
	CarStyleListAdapter		carStyleListAdapter;
	protected DisplayImageOptions	options;
	List<HotBrandInfoListbean.HotBrandInfo>	hotBrandInfoList;
	List<VehicleBrandListbean.VehicleBrand>	vehicleBrandList;
	List<VehicleProductListBean.VehicleProduct>	vehicleProductList;
	List<VehicleStyleListBean.VehicleStyle> vehicleStyleList;
	ListView plistView;
	ListView slistView;
	/**
	 * The id of each level is set on click. A non-empty currentBrandId is needed to request
	 * products, and a non-empty currentProductId is needed to request styles. All three ids are
	 * returned as intent extras.
	 */
	public String currentBrandId;
	public String currentProductId;
	public String currentStyleId;
	/**
	 * Slide-in panels for the product list (second) and the style list (third). They are shown and
	 * hidden with the push animations below.
	 */
	View layout_second;
	View layout_third;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carselect);
		setTitle(R.string.car_select);
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent))); // 消除ActionBar的图标占位
		// Options for the hot-brand logos loaded in CarTypeAdapter. A corner radius of 0 in
		// RoundedBitmapDisplayer gives square corners.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()// 是否緩存都內存中
				.cacheOnDisc()// 是否緩存都sd卡中
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// initView must run first, because initData sets an adapter on mListview and initView is
		// where mListview is found.
		initView();
		initData();
	}

	/**
	 * Both brand requests go out before the adapters exist. This works because their results only
	 * arrive later in uiSuccess. The product and style adapters are created here but are only
	 * attached to their lists when data arrives.
	 */
	private void initData() {
		getHotBrandInfo();
		getVehicleBrandList();
		carBrandListAdapter = new CarBrandListAdapter(this);
		mListview.setAdapter(carBrandListAdapter);
		 mListview.setFastScrollEnabled(true); 
		carProductListAdapter = new CarProductListAdapter(this);
		carStyleListAdapter = new CarStyleListAdapter(this);
	}

	/**
	 * 获取品牌信息
	 */
	private void getHotBrandInfo() {
		showProgressHUD("getHotBrandInfo");
		String params = PackagePostData.getHotBrandInfo();
		netPost("getHotBrandInfo", params, HotBrandInfoListbean.class);
	}

	private void getVehicleBrandList() {
		showProgressHUD("getVehicleBrandList");
		String params = PackagePostData.getVehicleBrandList();
		netPost("getVehicleBrandList", params, VehicleBrandListbean.class);
	}

	/**
	 * With a null or empty brand id nothing is sent, and the caller still opens the second panel
	 * showing whatever list it held before.
	 */
	private void getVehicleProductList() {
		if (currentBrandId != null && !"".equals(currentBrandId)) {
			showProgressHUD("getVehicleProductList");
			String params = PackagePostData.getVehicleProductList(currentBrandId);
			netPost("getVehicleProductList", params, VehicleProductListBean.class);
		}
	}

	/**
	 * Unlike the other requests, this one shows no progress HUD.
	 */
	private void getVehicleStyleList() {
		if (currentProductId != null && !"".equals(currentProductId)) {
			String params = PackagePostData.getVehicleStyleList(currentProductId);
			netPost("getVehicleStyleList", params, VehicleStyleListBean.class);
		}
	}

	private void initView() {
		mhlistview = (HorizontalListView) findViewById(R.id.horizontallistview);
		mhlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hotBrandInfoList and this strip's adapter are both set in the same uiSuccess
				// branch, so a clickable row always has a list entry.
				vehicleBrand = hotBrandInfoList.get(position).name;
				currentBrandId = hotBrandInfoList.get(position).id;
				getVehicleProductList();
				toogleView(layout_second);
				// Styles on the third panel belong to the previous product, so the panel closes
				// when a new brand is picked.
				if (layout_third.getVisibility() == View.VISIBLE) {
					hideView(layout_third);
				}
			}
		});

		mListview = (IndexerHeadersListView) findViewById(R.id.indexstickylistview);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				vehicleBrand = vehicleBrandList.get(position).name;
				currentBrandId = vehicleBrandList.get(position).id;
				getVehicleProductList();
				toogleView(layout_second);
				if (layout_third.getVisibility() == View.VISIBLE) {
					hideView(layout_third);
				}
			}
		});
		// A fling in the brand list closes the third panel and then the second. Other scroll
		// states do nothing.
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState){
				switch (scrollState) {
				case SCROLL_STATE_FLING:		
					if(layout_second.getVisibility() == View.VISIBLE){
						if (layout_third.getVisibility() == View.VISIBLE) {
							hideView(layout_third);
						}
						hideView(layout_second);
					}
				break;
				case SCROLL_STATE_TOUCH_SCROLL:	
				break;
				case SCROLL_STATE_IDLE:	
				break;
				default:
				break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			}
		});
		
		plistView = (ListView) findViewById(R.id.plistView);
		plistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 从车品牌中取出车型号，如大众帕萨特 取出仅为帕萨特
				if (vehicleProductList.get(position).name.contains(vehicleBrand)) {
					vehicleProduct = vehicleProductList.get(position).name.substring(vehicleProductList.get(position).name.indexOf(vehicleBrand) + vehicleBrand.length());
				} else {
					vehicleProduct = vehicleProductList.get(position).name;
				}
				currentProductId = vehicleProductList.get(position).id;
				// The style request may come back empty, and in that case uiSuccess ends the
				// screen instead of filling this panel.
				getVehicleStyleList();
				toogleView(layout_third);
			}
		});
		// A fling in the product list only closes the style panel, so the product panel stays
		// open.
		plistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					if (layout_third.getVisibility() == View.VISIBLE) {
						hideView(layout_third);
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_IDLE:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		slistView = (ListView) findViewById(R.id.slistView);
		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentStyleId = vehicleStyleList.get(position).styleId;
				Intent intent = new Intent();
				//从车类型中取出车型号，如新宝来1.6 取出仅为1.6
				if(vehicleStyleList.get(position).styleName.contains(vehicleProduct)){
					vehicleStyle = vehicleStyleList.get(position).styleName.substring(vehicleStyleList.get(position).styleName.indexOf(vehicleProduct) + vehicleProduct.length());		
				}else{
					vehicleStyle = vehicleStyleList.get(position).styleName;
				}
				// This builds "brand-product-style". For example, names "A", "B" and "1.6" give
				// "A-B-1.6".
				StringBuffer vehicleModel = new StringBuffer();
				 vehicleModel.append(vehicleBrand).append("-").append(vehicleProduct).append("-").append(vehicleStyle);
				intent.putExtra("vehicleModel", vehicleModel.toString());
				intent.putExtra("brandId", currentBrandId);
				intent.putExtra("productId", currentProductId);
				intent.putExtra("styleId", currentStyleId);
				// RESULT_OK together with finish hands the intent back to the activity that
				// started this one.
				setResult(RESULT_OK, intent);
				finish();

			}
		});
		layout_second = findViewById(R.id.layout_second);
		layout_third = findViewById(R.id.layout_third);
	}

	/**
	 * This calls showView on every call and never hides, so clicking an open panel plays its
	 * slide-in again.
	 */
	public void toogleView(View v) {
		showView(v);
	}

	public void showView(View v) {
		Animation showanim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(showanim);
	}

	/**
	 * The slide-out animation is started before the view becomes GONE.
	 */
	public void hideView(View v) {
		Animation hideanim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		v.startAnimation(hideanim);
		v.setVisibility(View.GONE);
	}

	/**
	 * Feeds the hot-brand strip straight from hotBrandInfoList. uiSuccess creates it only after
	 * that list is assigned, because getCount reads the list size.
	 */
	class CarTypeAdapter extends BaseAdapter {

		private class ViewHolder {
			public ImageView	iv;
			public TextView		txtview;

		}

		@Override
		public int getCount() {
			return hotBrandInfoList.size();

		}

		@Override
		public Object getItem(int position) {
			return hotBrandInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id, matching how the click handlers index the list
			// by position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views kept in a ViewHolder tag. Recycled
			// rows reuse the tag, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(CarSelectActivity.this).inflate(R.layout.cartype_viewpager_item, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.view_image);
				holder.txtview = (TextView) convertView.findViewById(R.id.car_typename);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The logo URL joins the icon domain and icon path from app preferences with the
			// item's logoPath, in that order.
			ImageLoader.getInstance().displayImage(MyApplication.getPref().vecIconDomain + MyApplication.getPref().vecIconPath + hotBrandInfoList.get(position).logoPath, holder.iv, options);
			holder.txtview.setText(hotBrandInfoList.get(position).name);
			return convertView;
		}

	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		// The names compared here must match the first argument given to netPost and
		// showProgressHUD in the request methods above.
		if ("getHotBrandInfo".equals(msg.threadName)) {
			HotBrandInfoListbean hotBrandInfoListbean = (HotBrandInfoListbean) msg.responsebean;
			hotBrandInfoList = hotBrandInfoListbean.detail.dataList;
			carTypeAdapter = new CarTypeAdapter();
			mhlistview.setAdapter(carTypeAdapter);
		} else if ("getVehicleBrandList".equals(msg.threadName)) {
			VehicleBrandListbean vehicleBrandListbean = (VehicleBrandListbean) msg.responsebean;
			vehicleBrandList = vehicleBrandListbean.detail.brandList;
			carBrandListAdapter.setDataSource(vehicleBrandList);
		} else if ("getVehicleProductList".equals(msg.threadName)) {
			VehicleProductListBean vehicleProductListBean = (VehicleProductListBean) msg.responsebean;
			vehicleProductList = vehicleProductListBean.detail.productList;
			// The adapter is set again on every product response and then given the new list.
			plistView.setAdapter(carProductListAdapter);
			carProductListAdapter.setDataSource(vehicleProductList);
		} else if ("getVehicleStyleList".equals(msg.threadName)) {
			VehicleStyleListBean vehicleStyleListBean = (VehicleStyleListBean) msg.responsebean;
			vehicleStyleList = vehicleStyleListBean.detail.styleList;
			// A product with no styles ends the screen at once with "brand-product" as the model.
			// styleId is sent with whatever currentStyleId holds at that moment.
			if (vehicleStyleList.size() == 0) {
				// 若该车型无车类型，则直接将品牌-车型告知上一页，并结束Activity
				Intent intent = new Intent();
				StringBuffer vehicleModel = new StringBuffer();
				vehicleModel.append(vehicleBrand).append("-").append(vehicleProduct);
				intent.putExtra("vehicleModel", vehicleModel.toString());
				intent.putExtra("brandId", currentBrandId);
				intent.putExtra("productId", currentProductId);
				intent.putExtra("styleId", currentStyleId);
				setResult(RESULT_OK, intent);
				finish();
			} else if (vehicleStyleList.size() > 0) {
				slistView.setAdapter(carStyleListAdapter);
				carStyleListAdapter.setDataSource(vehicleStyleList);
			}
		}
	}

}
