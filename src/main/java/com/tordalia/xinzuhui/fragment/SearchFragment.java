/*
 * Shows how many records are collected and who updated last and when, and starts a search by ID
 * number or plate. onActivityCreated sends getCreditLeaseSum and getRecentUpdateInfo. The search
 * button sends getCreditLeaseInfo after the same audit-status check used elsewhere. uiSuccess and
 * uiError branch on the request name. The two counters fill HTML-formatted text views, with "--"
 * for missing values or failures. A search hit opens SearchResultActivity, while a search failure
 * opens a dialog that leads to a report screen.
 */
package com.tordalia.xinzuhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.tordalia.xinzuhui.bean.CreditLeaseSumBean;
import com.tordalia.xinzuhui.bean.RecentUpdateInfoBean;
import com.tordalia.xinzuhui.net.PackagePostData;

public class SearchFragment extends BaseFragment{
	private TextView tvAllInfo;
	private TextView tvRefreshTime;
	private EditText etLpnoOrCard;

	/**
	 * One %s takes the record count; Html.fromHtml renders it coloured, bold and enlarged, for
	 * example "1024", or "--" when unknown.
	 */
	private String allInfo= "共收录  <font color='#FFFF33'><b><big size='30'>%s</big></b></h1></font> 条信息";
	/**
	 * The first %s is the updater name and the second the update time, which is the coloured part.
	 */
	private String refreshTimeData= "%s于<font color='#FFFF33'>%s</font>更新了一条信息";
	private Button btSearch;
	
	public static SearchFragment newInstance() {
		return new SearchFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvAllInfo = (TextView) view.findViewById(R.id.tv_allInfo);
		tvRefreshTime = (TextView) view.findViewById(R.id.tv_refreshTime);
		etLpnoOrCard=(EditText) view.findViewById(R.id.et_lpnoOrCard);
		btSearch = (Button) view.findViewById(R.id.bt_search);
		
		btSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty isExam ignores the click. "-1", "0" and "2" each show a dialog
				// and stop. Only other values reach the search.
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
				String s = etLpnoOrCard.getText().toString().trim();
				if (TextUtils.isEmpty(s)) {
					Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
					return;
				}
				String id = "";
				String lpno = "";
				// Input that DNAUtils.isidentity accepts goes out as the ID; anything else goes
				// out as the plate, with the other parameter left empty.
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
	}
	
	/**
	 * True only for a non-blank string made wholly of digits. "0123" gives true, while "12a" and "
	 * 12" give false, because the trim only serves the blank check and the regex runs on the
	 * untrimmed string.
	 */
	public static final boolean isNumeric(String s){
	       if (s != null && !"".equals(s.trim())) {  
	           return s.matches("^[0-9]*$");
	       }
	       else  
	          return false;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both requests start once the activity exists; only the count request shows a progress
		// HUD.
		getCreditLeaseSum();
		getRecentUpdateInfo();
	}
	// 获取收录的数据总条数
	private void getCreditLeaseSum() {
		showProgressHUD("getCreditLeaseSum");
		String param = PackagePostData.getCreditLeaseSum();
		netPost("getCreditLeaseSum", param, CreditLeaseSumBean.class);
	}
	// 获取最近一次做更新信息操作的用户和时间
	private void getRecentUpdateInfo() {
		String param = PackagePostData.getRecentUpdateInfo();
		netPost("getRecentUpdateInfo", param, RecentUpdateInfoBean.class);
	}
	
	// 根据身份证号或者车牌号获取数据
	private void getCreditLeaseInfo(String id, String lpno) {
		showProgressHUD("getCreditLeaseInfo");
		String param = PackagePostData.getCreditLeaseInfo(id, lpno);
		netPost("getCreditLeaseInfo", param, CreditLeaseInfoBean.class);
	}
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// The base class receives every reply before the branches below.
		super.uiSuccess(msg);
		if ("getCreditLeaseSum".equals(msg.threadName)) {
			CreditLeaseSumBean bean = (CreditLeaseSumBean) msg.responsebean;
			String sumNum=bean.detail.sumNum;
			String txtstr;
			// An empty count is shown as "--" so the sentence still reads whole.
			if (TextUtils.isEmpty(sumNum)) {
				txtstr=String.format(allInfo, "--");
			}else {
				txtstr=String.format(allInfo, sumNum);
			}
			Spanned spt = Html.fromHtml(txtstr);
			tvAllInfo.setText(spt);
		} else if ("getRecentUpdateInfo".equals(msg.threadName)) {
			RecentUpdateInfoBean bean = (RecentUpdateInfoBean) msg.responsebean;
			String updateTime=bean.detail.updateTime;
			String updaterName=bean.detail.updaterName;
			if (TextUtils.isEmpty(updateTime)) {
				updateTime="--";
			}
			if (TextUtils.isEmpty(updaterName)) {
				updaterName="--";
			}
			// Arguments go in template order, name then time. With both missing the line reads
			// "--于--更新了一条信息".
			Spanned spt = Html.fromHtml(String.format(refreshTimeData, updaterName,updateTime));
			tvRefreshTime.setText(spt);
		} else if ("getCreditLeaseInfo".equals(msg.threadName)) {
			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			CreditLeaseInfoBean.UserInfo userInfo = bean.detail.userInfo;
			CreditLeaseInfoBean.VehicleInfo vehicleInfo = bean.detail.vehicleInfo;

			Intent intent = new Intent(getActivity(), SearchResultActivity.class);
			MyApplication.putToTransfer("userInfo", userInfo);
			MyApplication.putToTransfer("vehicleInfo", vehicleInfo);
			// The host activity is not finished here, so the back key from the result returns to
			// this search page.
			startActivity(intent);
		}
	}
	@Override
	public void uiError(NetMessageInfo msg) {
		if ("getCreditLeaseInfo".equals(msg.threadName)) {
			// The error reply is still cast to CreditLeaseInfoBean; its resultNote is the dialog
			// text and its result code picks the report screen.
			CreditLeaseInfoBean bean = (CreditLeaseInfoBean) msg.responsebean;
			showDownDialog(bean.resultNote, bean.result);
		}else if ("getCreditLeaseSum".equals(msg.threadName)) {
			// A failed count still fills the label, using "--" in place of the number.
			Spanned spt = Html.fromHtml(String.format(allInfo, "--"));
			tvAllInfo.setText(spt);
		} else if ("getRecentUpdateInfo".equals(msg.threadName)) {
			String updateTime="--";
			String updaterName="--";
			Spanned spt = Html.fromHtml(String.format(refreshTimeData,updaterName, updateTime));
			tvRefreshTime.setText(spt);
		}
	}
	/**
	 * Builds a reminder dialog whose positive button opens a report screen prefilled with the
	 * input, chosen by the result code.
	 */
	private void showDownDialog(String note, final int result) {
		OFAlertDialog dialog = new OFAlertDialog(getActivity());
		dialog.setTitles(getString(R.string.remind));
		dialog.setNegativeButton(getString(R.string.cancel));
		dialog.setMessage(note);
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is read untrimmed when the button is clicked, so it holds whatever is
				// typed at that moment.
				String name = etLpnoOrCard.getText().toString();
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
