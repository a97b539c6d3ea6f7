/*
 * Base for the app's activities: onCreate creates a NetWorkHelp with this activity as its callback
 * and registers it in ActivityStackManager, and onDestroy undoes both. Subclasses call netPost,
 * netGet and showProgressHUD, which go to that helper, and get results through the
 * NetWorkHelpInterf callbacks. There, errors and failures become toasts and finishing hides the
 * HUD. It also adds analytics resume/pause hooks, an up arrow wired to back, and dialog and
 * keyboard helpers.
 */
package com.tordalia.xinzuhui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.net.NetWorkHelp;
import com.tordalia.oxygen.net.NetWorkHelpInterf;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.activity.CompleteInfomationActivity;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.manager.ActivityStackManager;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class BaseActivity extends ActionBarActivity implements NetWorkHelpInterf{
	public String TAG=getClass().getSimpleName();
	OFAlertDialog tipDialog;
	public NetWorkHelp mNetHelp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before any net, cancel or HUD call, since all of them go through mNetHelp.
		mNetHelp=new NetWorkHelp(this,this);
		ActivityStackManager.getActivityManager().addActivity(this);
	}
	
	/**
	 * The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
	 */
	protected void setActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void setTitles(int stringId){
		getSupportActionBar().setTitle(stringId);
	}

	public void setTitles(String stringId){
		getSupportActionBar().setTitle(stringId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent expects onResume and onPause to be paired in each activity.
		MobclickAgent.onResume(this);
	 }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the helper first, then removes this activity from the stack manager.
		mNetHelp.onDestroy();
		ActivityStackManager.getActivityManager().finishActivity(this);
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves exactly like the back key.
			onBackPressed();
			isSuccess = true;
			break;
		default:
			isSuccess = super.onOptionsItemSelected(item);
			break;
		}
		return isSuccess;
	}

	public void cancelNet(String threadName){
		mNetHelp.cancelwhichNet(threadName);
	}

	public void showProgressHUD(int titleResid,String threadName) {
		mNetHelp.showProgressHUD(getResources().getText(titleResid).toString(),threadName);
	}
	public void showProgressHUD(String threadName) {
		mNetHelp.showProgressHUD("", threadName);
	}
	
	public void showProgressHUD(String threadName, DialogInterface.OnCancelListener listener){
		mNetHelp.showProgressHUD("", threadName);
	}
	
	public void showProgressHUD(String title,String threadName) {
		mNetHelp.showProgressHUD(title,threadName);
	}
	
	public void dissmisProgressHUD(){
		mNetHelp.dismissHud();
	}
	/**
	 * Posts to the shared APP_URL; the four-argument overload takes an explicit URL instead.
	 */
	public void netPost(String netName,String params,Class<?> beanType){
		mNetHelp.netPost(netName, MyApplication.APP_URL, params, beanType);
	}
	
	public void netPost(String netName,String params,Class<?> beanType,Object object){
		mNetHelp.netPost(netName, MyApplication.APP_URL, params, beanType,object);
	}

	
	public void netPost(String netName, String url,String params,Class<?> beanType) {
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
		if (null != msg && null!=msg.responsebean) {
			// responsebean is cast to OFBaseBean, so a bean type passed to netPost that does not
			// extend it makes this throw ClassCastException.
			Toast.makeText(this, ((OFBaseBean) msg.responsebean).resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(NetMessageInfo msg) {
		if (null != msg) {
			Toast.makeText(this, msg.errorsId, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFinish(NetMessageInfo msg) {
		// Subclasses overriding this should call super, or the HUD stays open.
		dissmisProgressHUD();
	}
	@Override
	public void InterruptNet(String action) {
		
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id){
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment.
		return (T)findViewById(id);
	}
	
	public void showTipDialog(String message) {
		// A new dialog each call replaces tipDialog, so the listener dismisses the latest one.
		tipDialog = new OFAlertDialog(this);
		tipDialog.setTitles(R.string.notice);
		tipDialog.setMessage(message);
		tipDialog.setNegativeButton(null);
		tipDialog.setPositiveButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}
	
	public void showTipSelectDialog(String message,final Context context) {
		tipDialog=new OFAlertDialog(this);
		tipDialog.setTitles(R.string.notice);
		tipDialog.setMessage(message);
		tipDialog.setNegativeButton(R.string.not , new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		tipDialog.setPositiveButton(R.string.is, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The passed context is only the intent's source; the start comes from this
				// activity.
				intent.setClass(context, CompleteInfomationActivity.class);
				startActivity(intent);
				tipDialog.dismiss();
			}
		});
		if (!tipDialog.isShowing()) {
			tipDialog.show();
		}
	}

	public void hideKeyboard() {
		try{
			InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus; the resulting NullPointerException
			// is caught, making the call a no-op.
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					0);
		}catch(NullPointerException p){
		}
	}
}
