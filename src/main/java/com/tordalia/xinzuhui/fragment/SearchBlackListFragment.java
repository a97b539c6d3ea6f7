/*
 * Shows one reported person's details from the fragment arguments and offers a search box that
 * takes an ID card number or a plate number. The search button first checks the isExam value
 * cached in MyApplication's preferences, and it queries only when that value is non-empty and not
 * "-1", "0" or "2". Input that DNAUtils.isidentity accepts is sent as the ID; anything else is
 * sent as the plate. A successful reply hands the person and vehicle parts to SearchResultActivity
 * through the transfer store and finishes the host activity. An error reply offers a report screen
 * chosen by its result code.
 */
package com.tordalia.xinzuhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.utils.DNAUtils;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.activity.BlacklistShangBaoActivity;
import com.tordalia.xinzuhui.activity.LoseVehicleShangBaoActivity;
import com.tordalia.xinzuhui.activity.SearchResultActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.base.BaseFragment;
import com.tordalia.xinzuhui.bean.CreditLeaseInfoBean;
import com.tordalia.xinzuhui.net.PackagePostData;

public class SearchBlackListFragment extends BaseFragment{
	private TextView tv_name,tv_cardNo,tv_address,tv_reportedNum,tv_reportReason, tv_providename;	
	private EditText etLpnoOrCard;
	private Button btSearch;
	/**
	 * Read from the arguments that newInstance sets, so a fragment the system restores shows its
	 * own person.
	 */
	private CreditLeaseInfoBean.UserInfo mUserInfo;
	
	public static SearchBlackListFragment newInstance(CreditLeaseInfoBean.UserInfo userInfo) {
		SearchBlackListFragment s = new SearchBlackListFragment();
		Bundle args = new Bundle();
		// Stored as a Serializable under "userInfo", the key onViewCreated reads back.
		args.putSerializable("userInfo", userInfo);
		s.setArguments(args);
		return s;
	}

	private String getIdCard() {
		return getArguments().getString("idCard");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the fragment manager attaches the view to the
		// container itself.
		return inflater.inflate(R.layout.activity_searchblacklistresult, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast requires the stored object to be a CreditLeaseInfoBean.UserInfo, which is what
		// newInstance puts under this key.
		mUserInfo = (CreditLeaseInfoBean.UserInfo) getArguments().getSerializable("userInfo");

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_cardNo = (TextView) view.findViewById(R.id.tv_cardNo);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_reportedNum = (TextView) view.findViewById(R.id.tv_reportedNum);
		tv_reportReason = (TextView) view.findViewById(R.id.tv_reportReason);
		tv_providename = (TextView) view.findViewById(R.id.tv_providename);
		etLpnoOrCard = (EditText) view.findViewById(R.id.et_lpnoOrCard);
		btSearch = (Button) view.findViewById(R.id.bt_submit);
		
		btSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or missing isExam does nothing. "-1" and "2" show BaseActivity's select
				// dialog with their messages, "0" shows a plain tip, and any other value runs the
				// search.
				if(MyApplication.getPref().isExam == null || MyApplication.getPref().isExam.equals("")){
					
				}else if("-1".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipSelectDialog(getString(R.string.info_is_not_perfect),getActivity());
					
				}else if("0".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipDialog(getString(R.string.info_is_auditing));
					
				}else if("2".equals(MyApplication.getPref().isExam)){
					((BaseActivity)getActivity()).showTipSelectDialog(getString(R.string.info_has_not_audited),getActivity());
					
				}else {
					// Trimmed, so input made only of spaces counts as empty and gets the prompt
					// toast.
					String s = etLpnoOrCard.getText().toString().trim();
					if(TextUtils.isEmpty(s)){
						Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
					}else {
						String id = "", lpno = "";
						// Exactly one of id and lpno ends up non-empty. For example, input that
						// isidentity accepts is sent as id with lpno "", and anything else is sent
						// as lpno with id "".
						if (DNAUtils.isidentity(s)) {
							id = s;
						} else {
							lpno = s;
						}
						if (TextUtils.isEmpty(id) || (!TextUtils.isEmpty(id) && DNAUtils.isidentity(id))) {
							getCreditLeaseInfo(id, lpno);
						}else {
							Toast.makeText(getActivity(), "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
						}																		
					}					
				}				
			}
		});
		
		// These fields come from the argument's person and are not changed by a search, which
		// moves on to SearchResultActivity instead.
		tv_name.setText(mUserInfo.userName);
		tv_cardNo.setText(mUserInfo.id);
		tv_address.setText(mUserInfo.address);
		
		tv_reportReason.setText(mUserInfo.reportedReason);
		tv_reportedNum.setText(mUserInfo.reportedNum);
		tv_providename.setText(mUserInfo.providerName);
	}
		
	private void getCreditLeaseInfo(String id, String lpno) {
		// The HUD and the request share the tag that uiSuccess and uiError match on.
		showProgressHUD("getCreditLeaseInfo");
		String param = PackagePostData.getCreditLeaseInfo(id, lpno);
		netPost("getCreditLeaseInfo", param, CreditLeaseInfoBean.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("getCreditLeaseInfo".equals(msg.threadName)) {

			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			CreditLeaseInfoBean.UserInfo userInfo = bean.detail.userInfo;
			CreditLeaseInfoBean.VehicleInfo vehicleInfo = bean.detail.vehicleInfo;

			Intent intent = new Intent(getActivity(), SearchResultActivity.class);
			// Both parts travel through the application's transfer store, not the intent, and the
			// host activity is finished right after starting the result screen.
			MyApplication.putToTransfer("userInfo", userInfo);
			MyApplication.putToTransfer("vehicleInfo", vehicleInfo);
			startActivity(intent);
			
			getActivity().finish();

		}

	}

	@Override
	public void uiError(NetMessageInfo msg) {
		if ("getCreditLeaseInfo".equals(msg.threadName)) {
			// The error reply is also cast to CreditLeaseInfoBean: its resultNote becomes the
			// dialog message and its result picks the follow-up screen.
			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			showDownDialog(bean.resultNote, bean.result);
		}
	}
	
	private void showDownDialog(String note,final int result) {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(getString(R.string.remind));
		dialog.setNegativeButton(getString(R.string.cancel));
		dialog.setMessage(note);
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is read when the button is pressed and is not trimmed, so edits made
				// after the search are what gets passed on.
				String name = etLpnoOrCard.getText().toString();
				// A result of 2 opens the lost-vehicle report with the typed text as the plate;
				// any other result opens the blacklist report with it as the name.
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
