/*
 * Runs app startup behind a splash layout. It posts an init request to MyApplication.APP_URL,
 * stores the icon domain and path from its sysConfig, then tries automatic sign-in with the
 * username and password held in UserPrefenrence. Outcomes funnel into mMainHandler, which after a
 * 2000 ms delay opens MainActivity after a successful sign-in, or LoginActivity otherwise, and
 * finishes the splash. An init reply with result 511 shows an optional or forced update dialog,
 * while other init errors and network failures show a dialog whose OK exits the app. After sign-in
 * the push id is synced, and the message service starts once that succeeds.
 */
package com.tordalia.xinzuhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tordalia.oxygen.download.OFDownloadListener;
import com.tordalia.oxygen.download.OFDownloadTask;
import com.tordalia.oxygen.net.NetMessageInfo;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.xinzuhui.R;
import com.tordalia.xinzuhui.application.MyApplication;
import com.tordalia.xinzuhui.base.BaseActivity;
import com.tordalia.xinzuhui.bean.InitBean;
import com.tordalia.xinzuhui.bean.OFBaseBean;
import com.tordalia.xinzuhui.bean.UserSignInBean;
import com.tordalia.xinzuhui.manager.ActivityStackManager;
import com.tordalia.xinzuhui.net.PackagePostData;
import com.tordalia.xinzuhui.utils.PrefenrenceKeys;
import com.tordalia.xinzuhui.utils.PrefenrenceUtils;
import com.tordalia.xinzuhui.utils.UserPrefenrence;
import com.tordalia.xinzuhui.utils.Utils;

public class SplashActivity extends BaseActivity {

	/**
	 * Set by autoLogin so the sign-in reply handler can pass the same credentials to
	 * storeLoginBean.
	 */
	public String	mPhonenum;
	public String	mPassword;

	public static final int	GOTO_SELECTLOGIN = 0x00;
	public static final int	GOTO_MAIN = 0x01;

	/**
	 * Both targets open with NEW_TASK and CLEAR_TOP and finish the splash, so back does not return
	 * here.
	 */
	private Handler			mMainHandler = new Handler() {
											@Override
											public void handleMessage(Message msg) {
												switch (msg.what) {
													case GOTO_SELECTLOGIN:
														Intent intent1 = new Intent(Intent.ACTION_MAIN);
														intent1.setClass(SplashActivity.this.getApplication(), LoginActivity.class);
														intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent1);
														finish();
														break;
													case GOTO_MAIN:
														Intent intent = new Intent(Intent.ACTION_MAIN);
														intent.setClass(SplashActivity.this.getApplication(), MainActivity.class);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
														finish();
														break;
													default:
														break;
												}
											}
										};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.app_start, null);
		setContentView(view);
		netInit();
	}

	@Override
	public void onDestroy() {
		// Drops pending delayed navigation so a destroyed splash never starts another screen.
		mMainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Left empty so back cannot leave the splash while startup runs.
	 */
	@Override
	public void onBackPressed() {

	}

	private void netInit() {
		String param = PackagePostData.init();
		// Unlike the other requests, this one goes through mNetHelp with MyApplication.APP_URL
		// given explicitly.
		mNetHelp.netPost("init", MyApplication.APP_URL, param, InitBean.class);
	}

	public void syncPushId(String username) {
        // The push id is whatever Utils.getIMEI returns; the trailing 0 is passed as given.
        String pushId = Utils.getIMEI(SplashActivity.this);//获取IMEI
        String param = PackagePostData.syncPushId(MyApplication.getPref().userId, username, pushId, 0);
        netPost("syncPushId", param, OFBaseBean.class);
    }

	@Override
	public void uiSuccess(NetMessageInfo msg) {
		super.uiSuccess(msg);
		if ("init".equals(msg.threadName)) {
			InitBean bean = (InitBean) msg.responsebean;
			// Icon domain and path are stored before auto-login starts.
			PrefenrenceUtils.storeInitBean(this,bean.detail.sysConfig.VecIconDomain,bean.detail.sysConfig.VecIconPath);
			parseInit(bean);
		}else if ("userSignIn".equals(msg.threadName)) {
			UserSignInBean bean = (UserSignInBean) msg.responsebean;
			PrefenrenceUtils.storeLoginBean(bean, this, mPhonenum, mPassword);
			// Navigation to MainActivity is scheduled before the push sync, so it does not wait
			// for the syncPushId reply.
			mMainHandler.sendEmptyMessageDelayed(GOTO_MAIN, 2000);
			String username = UserPrefenrence.getSharedPreferences(SplashActivity.this).getString(PrefenrenceKeys.USERNAME, "");
			syncPushId(username);
		}else if ("syncPushId".equals(msg.threadName)) {
            MyApplication app = (MyApplication)getApplication();
            app.startMsgService();
        }
	}

	@Override
	public void uiError(NetMessageInfo msg) {
		// super.uiError is called only for the sign-in tag; init errors are handled entirely by
		// these dialogs.
		if ("init".equals(msg.threadName)) {
			InitBean bean = (InitBean) msg.responsebean;
			// 511：有新版本需要更新
			if (bean.result == 511) {
				int isForce = bean.detail.update.isForce;
				// isForce 0 offers a skippable update, and any other value forces it.
				if (isForce == 0) {
					showDownDialog(bean);
				} else {
					showForceDialog(bean);
				}
			} else {
				// Any other init error shows resultNote, and its OK button exits the app.
				showErrorDialog(bean.resultNote);
			}
		}else if ("userSignIn".equals(msg.threadName)) {
			super.uiError(msg);
			// A failed auto-login falls back to the login screen after the same 2000 ms delay.
			goToLogin();
		}
	}

	// 网络访问失败
	@Override
	public void uiFailure(NetMessageInfo msg) {
		// With a response bean present, its resultNote is shown; otherwise a fixed message saying
		// the connection timed out.
		if ((msg != null) && (msg.responsebean != null)) {
			showErrorDialog(((OFBaseBean) msg.responsebean).resultNote);
		} else {
			showErrorDialog("网络连接超时");
		}
	}



	private void parseInit(final InitBean initBean) {
		// Missing keys yield empty strings, which autoLogin tests with Utils.isStringEmpty and
		// routes to the login screen.
		String userName = UserPrefenrence.getSharedPreferences(SplashActivity.this).getString(PrefenrenceKeys.USERNAME, "");
		String passWord = UserPrefenrence.getSharedPreferences(SplashActivity.this).getString(PrefenrenceKeys.PASSWORD, "");
		autoLogin(userName, passWord);
	}

	private void autoLogin(String phoneNum, String password) {
		mPhonenum = phoneNum;
		mPassword = password;
		// Sign-in is attempted only when both values are non-empty.
		if (!Utils.isStringEmpty(phoneNum) && !Utils.isStringEmpty(password)) {
			netLogin(phoneNum, password);
		} else {
			goToLogin();
		}
	}

	private void goToLogin() {
		mMainHandler.sendEmptyMessageDelayed(GOTO_SELECTLOGIN, 2000);
	}

	private void netLogin(String phone, String password) {
		String param = PackagePostData.userSignIn(phone, password);
		netPost("userSignIn", param, UserSignInBean.class);
	}

	public void showForceDialog(final InitBean initBean) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		// Not cancelable and with a blank negative button, so the only way on is the update.
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.update_force_version));
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button is disabled after the first tap so the download starts once; the
				// dialog stays open and startup does not continue to sign-in.
				dialog.getOkButton().setEnabled(false);
				showDownlaodNofi(initBean);
			}
		});
		dialog.show();
	}

	public void showErrorDialog(String info) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.remind));
		dialog.setCancelable(false);
		dialog.setMessage(info);
		dialog.setNegativeButton("");
		dialog.setPositiveButtonListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exits the whole app through ActivityStackManager.
				ActivityStackManager.getActivityManager().AppExit();
			}
		});
		dialog.show();
	}

	private void showDownDialog(final InitBean initBean) {
		final OFAlertDialog dialog = new OFAlertDialog(this);
		dialog.setTitles(getString(R.string.update_tip));
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.update_new_version));
		dialog.setPositiveButtonListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The optional update starts the download and still continues startup with
				// auto-login.
				showDownlaodNofi(initBean);
				parseInit(initBean);
			}
		});
		dialog.setNegativeButton(R.string.skip, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				parseInit(initBean);
			}
		});
		dialog.show();
	}

	private void showDownlaodNofi(InitBean initBean) {
		String url = initBean.detail.update.filePath;
		OFDownloadTask task = new OFDownloadTask(this);
		// Arguments are the download URL and the file name "updata.apk".
		task.execute(new String[] {  url,"updata.apk"});
		task.setDownloadListener(new OFDownloadListener() {
			
			@Override
			public void onDownSucess(String filepath) {
				// Once the download completes, the file path is handed to Utils.update.
				Utils.update(getApplicationContext(),filepath);
			}
		});
	}
}
