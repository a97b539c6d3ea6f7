/*
 * Shows the signed-in user's account summary (report counts, name, company, vehicle count and
 * verification state) and sends taps to the related screens. Once the view is built, it requests
 * the user's info through netPost under the tag "getUserInfo"; uiSuccess matches that tag, keeps
 * the bean and fills the views. The same request runs again when a GetUserInfoEvent arrives over
 * EventBus, or when the verification screen returns RESULT_OK, so the summary refreshes after
 * edits made elsewhere. EventBus registration lasts from onCreate to onDestroy.
 */
package com.tordalia.xinzuhui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.activity.AboutUsActivity;
import com.tordalia.xinzuhui.activity.CompleteInfomationActivity;
import com.tordalia.xinzuhui.activity.LoginActivity;
import com.tordalia.xinzuhui.activity.ShangbaoBlacklistDetailActivity;
import com.tordalia.xinzuhui.activity.ShangbaoVehicleDetailActivity;
import com.tordalia.xinzuhui.activity.UpdatePwActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseFragment;
import com.tordalia.xinzuhui.bean.UserInfoBean;
import com.tordalia.xinzuhui.event.GetUserInfoEvent;
import com.tordalia.xinzuhui.net.PackagePostData;

import de.greenrobot.event.EventBus;

public class AccountSettingFragment extends BaseFragment implements OnClickListener{
	LinearLayout reportVehicle, reportBlacklist;
	LinearLayout updatePassword;
	LinearLayout quit;
	LinearLayout abountUs;
	LinearLayout improveAuthentication;
	TextView vehicleNum, blacklistNum, txName, txCompanyName, txVehicleNum, txAuthenticationState;
	UserInfoBean userInfoBean;
	
	/**
	 * Key under which the latest user bean goes into MyApplication's transfer store before the
	 * verification screen opens.
	 */
	public static final String UserInfo = "UserInfo";
	/**
	 * Request code that onActivityResult checks before refetching.
	 */
	private static final int PERFECT_INFORMATION_AUTHENTICATION = 10000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; while registered, EventBus delivers each posted
		// GetUserInfoEvent to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(GetUserInfoEvent event) {
		getUserInfo(MyApplication.getPref().userId);
	}

	public static AccountSettingFragment newInstance() {
		return new AccountSettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_account, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up and wired before the fetch starts, so loadData has its TextViews
		// when the response arrives.
		initView(getView());
		setListener();
		getUserInfo(MyApplication.getPref().userId);
	}
	
	private void getUserInfo(String userId){
		// The same tag goes to the HUD and to the request, and uiSuccess compares msg.threadName
		// against it, so all three strings must match.
		showProgressHUD("getUserInfo");
		String params = PackagePostData.getUserInfo(userId);
		netPost("getUserInfo", params, UserInfoBean.class);
	}

	private void initView(View view) {
		reportVehicle = (LinearLayout) findView(view, R.id.report_vehicle);
		reportBlacklist = (LinearLayout) findView(view, R.id.report_blacklist);
		vehicleNum = (TextView) findView(view, R.id.vehicle_num);
		blacklistNum = (TextView) findView(view, R.id.blacklist_num);
		txName = (TextView) findView(view, R.id.tx_name);
		txCompanyName = (TextView) findView(view, R.id.tx_company_name);
		txVehicleNum = (TextView) findView(view, R.id.tx_vehicle_num);
		txAuthenticationState = (TextView) findView(view, R.id.tx_authentication_state);
		improveAuthentication = (LinearLayout) findView(view, R.id.improve_authentication);
		// This row gets its listener here; the other five rows get theirs in setListener.
		improveAuthentication.setOnClickListener(this);
		
		updatePassword = (LinearLayout) findView(view, R.id.update_password);
		abountUs = (LinearLayout) findView(view, R.id.abount_us);
		quit = (LinearLayout) findView(view, R.id.quit);
	}
	
	private void setListener(){
		reportVehicle.setOnClickListener(this);
		reportBlacklist.setOnClickListener(this);
		updatePassword.setOnClickListener(this);
		abountUs.setOnClickListener(this);
		quit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.quit){
			showExitDialog();
		}else if(v.getId() == R.id.abount_us){
			Intent intent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent);
			
		}else if(v.getId() == R.id.update_password){
			Intent intent = new Intent(getActivity(), UpdatePwActivity.class);
			startActivity(intent);
			
		}else if(v.getId() == R.id.improve_authentication){
			Intent intent = new Intent(getActivity(), CompleteInfomationActivity.class);
			
			// The bean from the latest successful fetch is passed through the application's
			// transfer store under the UserInfo key, not through the intent extras.
			MyApplication.putToTransfer(UserInfo, userInfoBean);
			
			// Started for a result so that a RESULT_OK return triggers a refetch.
			startActivityForResult(intent,PERFECT_INFORMATION_AUTHENTICATION);
		} else if(v.getId() == R.id.report_blacklist){
			Intent intent = new Intent(getActivity(), ShangbaoBlacklistDetailActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.report_vehicle){
			Intent intent = new Intent(getActivity(), ShangbaoVehicleDetailActivity.class);
			startActivity(intent);
		}
		
	}
	
	private void showExitDialog() {
		
		final OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(R.string.notice);
		dialog.setMessage(R.string.quit_message);
		// The neutral button only closes the dialog.
		dialog.setNeutralButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming opens the login screen and finishes the hosting activity.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("getUserInfo".equals(msg.threadName)) {
			userInfoBean = (UserInfoBean) msg.responsebean;	
			
			
			// 对用户信息进行初始化
			loadData(userInfoBean);
		}
	}
	
	private void loadData(UserInfoBean userInfoBean){
		vehicleNum.setText(userInfoBean.detail.vehicleReportNum);
		blacklistNum.setText(userInfoBean.detail.blacklistReportNum);
		txName.setText(userInfoBean.detail.realName);
		txCompanyName.setText(userInfoBean.detail.corpName);
		txVehicleNum.setText(userInfoBean.detail.vehicleNum);
		// Maps the isExam code to a label: "-1" to improve_info_authentication, "1" to
		// has_authentication, "0" to has_auditing and "2" to has_not_audited. Any other value
		// leaves the previous text in place.
		if("-1".equals(userInfoBean.detail.isExam)){
			txAuthenticationState.setText(getString(R.string.improve_info_authentication));
		}else if ("1".equals(userInfoBean.detail.isExam)) {
			txAuthenticationState.setText(getString(R.string.has_authentication));
		} else if("0".equals(userInfoBean.detail.isExam)){
			txAuthenticationState.setText(getString(R.string.has_auditing));
		}else if ("2".equals(userInfoBean.detail.isExam)) {//2：审核失败
			txAuthenticationState.setText(getString(R.string.has_not_audited));
		}
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and non-OK results are ignored.
		if(requestCode == PERFECT_INFORMATION_AUTHENTICATION && resultCode == Activity.RESULT_OK){
			getUserInfo(MyApplication.getPref().userId);
		}
	}
}
