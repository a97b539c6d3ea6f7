/*
 * Fragment counterpart of BaseActivity: it builds its NetWorkHelp in onActivityCreated with itself
 * as callback, releases it in onDestroy, and forwards request, cancel and HUD calls to it.
 * Failures show a long toast and finish dismisses the HUD, while success and error are empty for
 * subclasses.
 */
package com.tordalia.xinzuhui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.tordalia.xinzuhui.application.MyApplication;

public class BaseFragment extends Fragment implements NetWorkHelpInterf{
	protected NetWorkHelp mNetHelp;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created only once the host activity exists, so a net or HUD call before
		// onActivityCreated, or onDestroy without it, hits a null mNetHelp.
		mNetHelp=new NetWorkHelp(getActivity(),this);
	}

	@Override
	public void onDestroy() {
		mNetHelp.onDestroy();
		super.onDestroy();
	}
	
	public void cancelNet(String threadName){
		mNetHelp.cancelwhichNet(threadName);
	}
	
	public void showProgressHUD(int titleResid,String action) {
		mNetHelp.showProgressHUD(getResources().getText(titleResid).toString(),action);
	}
	public void showProgressHUD(String action) {
		mNetHelp.showProgressHUD("", action);
	}
	
	public void showProgressHUD(String title,String action) {
		mNetHelp.showProgressHUD(title,action);
	}
	
	public void dissmisProgressHUD(){
		mNetHelp.dismissHud();
	}
	
	public void netPost(String netName,String params,Class<?> beanType){
		mNetHelp.netPost(netName, MyApplication.APP_URL, params, beanType);
	}
	
	/**
	 * params comes before url here, the reverse of BaseActivity's overload.
	 */
	public void netPost(String netName,String params,String url,Class<?> beanType){
		mNetHelp.netPost(netName, url, params, beanType);
	}
	
	public void netGet(String netName,String url,Object object){
		mNetHelp.netGet(netName, url, object);
	}
	

	@Override
	public void uiSuccess(NetMessageInfo msg) {
	}

	@Override
	public void uiError(NetMessageInfo msg) {
	}

	@Override
	public void uiFailure(NetMessageInfo msg) {
		if (null != msg) {
			Toast.makeText(getActivity(), msg.errorsId, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void uiFinish(NetMessageInfo msg) {
		dissmisProgressHUD();
	}
	
	@Override
	public void InterruptNet(String action) {
		
	}
	
	public void hideKeyboard() {
		try{
			// A null focus view or a detached fragment both end in a NullPointerException, which
			// is swallowed.
			InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getApplicationWindowToken(),
					0);
		}catch(NullPointerException p){
		}
	}
	@SuppressWarnings("unchecked")
	protected <E extends View> E findView(View view,int id){
		return (E) view.findViewById(id);
	}
}
