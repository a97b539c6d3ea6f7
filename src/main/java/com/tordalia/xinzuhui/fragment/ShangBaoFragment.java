/*
 * Offers two report entry points, one for a lost vehicle and one for a blacklist entry. In
 * onActivityCreated, after hiding the keyboard, each button gets a listener that checks the isExam
 * status in MyApplication's preferences. Each report activity opens without extras, and only when
 * the status passes.
 */
package com.tordalia.xinzuhui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.activity.BlacklistShangBaoActivity;
import com.tordalia.xinzuhui.activity.LoseVehicleShangBaoActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.base.BaseFragment;

public class ShangBaoFragment extends BaseFragment{
	public static ShangBaoFragment newInstance() {
		return new ShangBaoFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shaobao, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideKeyboard();
		// This runs after onCreateView, so getView() already returns the inflated layout that
		// findView searches.
		findView(getView(), R.id.lose_vehicle_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty status does nothing. "-1" and "2" show a select dialog and "0" a
				// tip. Only another value opens LoseVehicleShangBaoActivity.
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
				}else{
					Intent intent = new Intent(getActivity(), LoseVehicleShangBaoActivity.class);
					startActivity(intent);
				}
				
			}
		});
		findView(getView(), R.id.blacklist_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same status check guards the blacklist report before
				// BlacklistShangBaoActivity opens.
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
				}else{
					Intent intent = new Intent(getActivity(), BlacklistShangBaoActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}
}
