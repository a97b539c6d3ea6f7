/*
 * Shows one vehicle's details and photo pager, and lets the user run a new search by ID number or
 * plate from the same screen. newInstance stores the vehicle in the arguments, and onViewCreated
 * reads it back, fills the text views and builds the pager's image list. The submit button checks
 * the audit status in MyApplication's preferences, then calls getCreditLeaseInfo. The reply
 * arrives in uiSuccess or uiError, tagged with the request name. A success opens
 * SearchResultActivity and finishes the host activity; an error opens a dialog that can lead to a
 * report screen.
 */
package com.tordalia.xinzuhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.utils.DNAUtils;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.activity.BlacklistShangBaoActivity;
import com.tordalia.xinzuhui.activity.LoseVehicleShangBaoActivity;
import com.tordalia.xinzuhui.activity.SearchResultActivity;
import com.tordalia.xinzuhui.adapter.PicPagerAdapter;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.base.BaseFragment;
import com.tordalia.xinzuhui.bean.CreditLeaseInfoBean;
import com.tordalia.xinzuhui.bean.ImageBean;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class SearchCarResultFragment extends BaseFragment{
	private RelativeLayout rl_carPicture;
	private TextView tv_modelNo;
	private TextView tv_engineNo;
	private TextView tv_frameNo;
	private TextView tv_color;
	private TextView tv_lpno;
	private TextView tv_loseTime;
	private EditText et_lpnoOrCard;
	private Button bt_submit;

	private PicPagerAdapter mAdapter;
	/**
	 * Read in onViewCreated from the arguments that newInstance sets, so a fragment the system
	 * restores shows its own vehicle.
	 */
	private CreditLeaseInfoBean.VehicleInfo mVehicleInfo;
	private DisplayImageOptions imageOption ;
	
	/**
	 * Stores the vehicle under "vehicleInfo", the key onViewCreated reads; a null vehicle makes
	 * onViewCreated throw a NullPointerException when it reads the fields.
	 */
	public static SearchCarResultFragment newInstance(CreditLeaseInfoBean.VehicleInfo vehicleInfo) {
		SearchCarResultFragment s = new SearchCarResultFragment();
		Bundle args = new Bundle();
		args.putSerializable("vehicleInfo", vehicleInfo);
		s.setArguments(args);
		return s;
	}
	private String getLpno() {
		return getArguments().getString("lpno");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_searchresult, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mVehicleInfo = (CreditLeaseInfoBean.VehicleInfo) getArguments().getSerializable("vehicleInfo");
		imageOption = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		rl_carPicture = (RelativeLayout) view.findViewById(R.id.rl_carPicture);
		tv_modelNo = (TextView) view.findViewById(R.id.tv_modelNo);
		tv_engineNo = (TextView) view.findViewById(R.id.tv_engineNo);
		tv_frameNo = (TextView) view.findViewById(R.id.tv_frameNo);
		tv_color = (TextView) view.findViewById(R.id.tv_color);
		tv_lpno = (TextView) view.findViewById(R.id.tv_lpno);
		tv_loseTime = (TextView) view.findViewById(R.id.tv_loseTime);
		et_lpnoOrCard = (EditText) view.findViewById(R.id.et_lpnoOrCard);
		
		bt_submit = (Button) view.findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Audit gate: a null or empty isExam makes the click do nothing. "-1" and "2" open
				// a select dialog and "0" a plain tip, each ending the click. Any other value lets
				// the search go on.
				if (MyApplication.getPref().isExam == null||"".equals(MyApplication.getPref().isExam)) {
					return;
				}
				if("-1".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipSelectDialog(getString(R.string.info_is_not_perfect), getActivity());
					return;
				} else if("0".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipDialog(getString(R.string.info_is_auditing));
					return;
				}else if("2".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipSelectDialog(getString(R.string.info_has_not_audited), getActivity());
					return;
				}
				// The input is trimmed, so blank input counts as empty and only the toast is
				// shown.
				String s = et_lpnoOrCard.getText().toString().trim();
				if (TextUtils.isEmpty(s)) {
					Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
					return;
				}
				String id = "";
				String lpno = "";
				// Input that DNAUtils.isidentity accepts is sent as the ID with an empty plate;
				// anything else is sent as the plate with an empty ID, so exactly one parameter is
				// non-empty.
				if (DNAUtils.isidentity(s)) {
					id = s;
				} else {
					lpno = s;
				}
				if ((!TextUtils.isEmpty(id)) && (!DNAUtils.isidentity(id))) {
					Toast.makeText(getActivity(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
					return;
				}
				getCreditLeaseInfo(id, lpno);
			}
		});
		
		tv_modelNo.setText(mVehicleInfo.vehicleType);
		tv_engineNo.setText(mVehicleInfo.engineNumber);
		tv_frameNo.setText(mVehicleInfo.vin);
		tv_color.setText(mVehicleInfo.color);
		tv_lpno.setText(mVehicleInfo.lpno);
		tv_loseTime.setText(mVehicleInfo.lostTime);
		
		// The adapter, pager and circle indicator are wired before any data exists; the indicator
		// then follows whatever list setData passes below.
		mAdapter = new PicPagerAdapter(getChildFragmentManager());
		ViewPager mPager = (ViewPager) view.findViewById(R.id.headerViewPager);
		mPager.setAdapter(mAdapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		ArrayList<ImageBean> topList = new ArrayList<ImageBean>();
		
		// An empty picture string hides the whole picture area, and the adapter still receives the
		// empty list.
		if (TextUtils.isEmpty(mVehicleInfo.vehiclePic)) {
			rl_carPicture.setVisibility(View.GONE);
		} else {
			rl_carPicture.setVisibility(View.VISIBLE);
			// A comma-separated string gives one page per entry. For example, "a.jpg,null" yields
			// a type "0" URL page for a.jpg and a type "1" default-drawable page for the literal
			// text null. String.split drops trailing empty entries, so "a.jpg," yields one page.
			if (mVehicleInfo.vehiclePic.contains(",")) {
				String[] pics = mVehicleInfo.vehiclePic.split(",");
				for (int i = 0; i < pics.length; i++) {
					if ("null".equals(pics[i])) {
						ImageBean imageBean = new ImageBean();
						imageBean.imageType = "1";
						imageBean.imageDrawer = R.drawable.vehicle_image_default;
						topList.add(imageBean);
					} else {
						ImageBean imageBean = new ImageBean();
						imageBean.imageType = "0";
						imageBean.imageUrl = pics[i];
						topList.add(imageBean);
					}
				}
			} else {
				// A value without a comma is used whole as a single URL page.
				ImageBean imageBean = new ImageBean();
				imageBean.imageType = "0";
				imageBean.imageUrl = mVehicleInfo.vehiclePic;
				topList.add(imageBean);
			}
		}
		
		// Notifying after setData lets the pager and indicator pick up the new page count.
		mAdapter.setData(topList);
		mAdapter.notifyDataSetChanged();
	}
	// 根据身份证号或者车牌号获取数据
	private void getCreditLeaseInfo(String id, String lpno) {
		// The progress HUD and the request share the name getCreditLeaseInfo, which the reply
		// callbacks match on.
		showProgressHUD("getCreditLeaseInfo");
		String param = PackagePostData.getCreditLeaseInfo(id, lpno);
		netPost("getCreditLeaseInfo", param, CreditLeaseInfoBean.class);
	}
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		if ("getCreditLeaseInfo".equals(msg.threadName)) {
			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			CreditLeaseInfoBean.UserInfo userInfo = bean.detail.userInfo;
			CreditLeaseInfoBean.VehicleInfo vehicleInfo = bean.detail.vehicleInfo;

			Intent intent = new Intent(getActivity(), SearchResultActivity.class);
			// Both parts of the reply go through MyApplication's transfer store rather than intent
			// extras, and are put before startActivity is called.
			MyApplication.putToTransfer("userInfo", userInfo);
			MyApplication.putToTransfer("vehicleInfo", vehicleInfo);
			startActivity(intent);
			// Finishing the host means the back key from the new result does not return to this
			// earlier result.
			getActivity().finish();
		}
	}
	@Override
	public void uiError(NetMessageInfo msg) {
		if ("getCreditLeaseInfo".equals(msg.threadName)) {
			// The error reply is still cast to CreditLeaseInfoBean: its resultNote becomes the
			// dialog text, and its result code picks which report screen the dialog opens.
			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			showDownDialog(bean.resultNote, bean.result);
		}
	}
	/**
	 * Builds a reminder dialog whose cancel button just closes it and whose positive button opens
	 * a report screen prefilled with the current input.
	 */
	private void showDownDialog(String note, final int result) {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(getString(R.string.remind));
		dialog.setNegativeButton(getString(R.string.cancel));
		dialog.setMessage(note);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read when the button is clicked, untrimmed, so it holds whatever is
				// typed at that moment, plate or ID alike.
				String name = et_lpnoOrCard.getText().toString();
				// result=2:loseCar, otherwise blackList
				if (2 == result) {
					Intent intent = new Intent(getActivity(), LoseVehicleShangBaoActivity.class);
					intent.putExtra(LoseVehicleShangBaoActivity.LPNO, name);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), BlacklistShangBaoActivity.class);
					intent.putExtra(BlacklistShangBaoActivity.BLACKNAME, name);
					startActivity(intent);
				}
			}
		});
		dialog.show();
	}
}
